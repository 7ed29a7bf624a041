/*
 * Adds caller-supplied headers, query parameters and form-body parameters to an outgoing NV
 * network request before passing it down the interceptor chain. inject stores the injected data
 * and the chain's request in fields, then runs header, query and body injection in that order.
 * Each step reads mRequest, rebuilds it through newBuilder when its map is non-empty, and writes
 * it back, so later steps work on the request produced by earlier ones. Body injection happens
 * only for POST form requests, and it swaps the input stream for one holding the original text
 * plus the new pairs.
 */
package com.meituan.android.yoda.model.interceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;


/**
 * <p>请求拦截定制实现：Request参数注入</p>
 */
public class NVInterceptor {
    /**
     * Robust patch hook: when set and PatchProxy.isSupport accepts the call, each method below
     * hands its arguments to PatchProxy.accessDispatch and returns that result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request being built during the current inject call; each injection step may replace it, and
     * the final value is what chain.proceed receives.
     */
    private Request mRequest;
    /**
     * Header, query and body maps for the current call; assigned at the start of inject, before
     * any helper reads it.
     */
    private InterceptorHandler.InjectedData mInjectedData;

    public Response inject(Interceptor.Chain chain, InterceptorHandler.InjectedData data) {
        Object[] args = {chain, data};
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b769ab7187edcb28d35bae8cbce9d1e7",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, false, "b769ab7187edcb28d35bae8cbce9d1e7");
        }
        // Both fields must be set before the helpers run, because the helpers take no arguments
        // and read only this state.
        mInjectedData = data;
        mRequest = chain.request();
        injectHeaders();
        injectQueryParams();
        injectBody();
        // The chain receives the last rebuilt request, or the untouched original when all three
        // maps are empty or none of the steps apply.
        return chain.proceed(mRequest);
    }

    /**
     * 向NV中注入header
     */
    private void injectHeaders() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9c6383d8566fd4fd2ca0062fc8a9b249",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9c6383d8566fd4fd2ca0062fc8a9b249");
            return;
        }
        // An empty header map skips the rebuild and leaves mRequest as it is.
        if (mInjectedData.headerParamMap.size() > 0) {
            Request.Builder builder = mRequest.newBuilder();
            for (Map.Entry<String, String> entry : mInjectedData.headerParamMap.entrySet()) {
                builder.addHeaders(entry.getKey(), entry.getValue());
            }
            mRequest = builder.build();
        }
    }

    /**
     * 向NV中注入query参数
     */
    private void injectQueryParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da4b98bc81d9fea1b7faab29caee44e2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "da4b98bc81d9fea1b7faab29caee44e2");
            return;
        }
        if (mInjectedData.queryParamMap.size() > 0) {
            String url = mRequest.url();
            // A null URL leaves the request unchanged even when query parameters are present.
            if (url != null) {
                StringBuilder builder = new StringBuilder(url);
                if (!url.contains("?")) {
                    builder.append("?");
                } else if (!(builder.lastIndexOf("&") == builder.length() - 1)) {
                    builder.append("&");
                }
                for (Map.Entry<String, String> entry : mInjectedData.queryParamMap.entrySet()) {
                    builder.append(entry.getKey()).append('=').append(entry.getValue()).append("&");
                }
                // Every pair was followed by '&', and the map is non-empty here, so this removes
                // exactly the trailing separator left by the last pair.
                builder.deleteCharAt(builder.length() - 1);
                mRequest = mRequest.newBuilder().url(builder.toString()).build();
            }
        }
    }

    /**
     * 向NV中注入body参数
     */
    private void injectBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "00a082af5c1a24ecd11625504dc8b6eb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "00a082af5c1a24ecd11625504dc8b6eb");
            return;
        }
        // Requires both a non-empty body map and a request that passes canInjectIntoBody (POST,
        // has an input stream, form-urlencoded Content-Type).
        if (mInjectedData.bodyParamsMap.size() > 0 && canInjectIntoBody(mRequest)) {
            String originalBodyString = bodyToString(mRequest);// 拿到原始的body string
            // Joins old body and new pairs with '&' unless the old text already ends with one; for
            // example body x=1 with {a=2} gives x=1&a=2.
            originalBodyString += (originalBodyString.endsWith("&") ? "" : '&') + mapToString(mInjectedData.bodyParamsMap);
            // bodyToString has already read the original stream, so the combined text is wrapped
            // in a fresh ByteArrayInputStream, encoded with the platform default charset.
            mRequest = mRequest.newBuilder().input(new ByteArrayInputStream(originalBodyString.getBytes())).build();
        }
    }

    /**
     * 判断是否可以注入body，只有带body的POST请求且Content-Type为application/x-www-form-urlencoded
     * 的才是可以注入的
     */
    private boolean canInjectIntoBody(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b086c9fa5a16882c13310db9b8cf2d9a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b086c9fa5a16882c13310db9b8cf2d9a");
        }
        // Each missing piece rules out injection: a null request, a method other than POST
        // (compared ignoring case), a null input stream, or a null header map.
        if (request == null) {
            return false;
        }
        if (!"POST".equalsIgnoreCase(request.method())) {
            return false;
        }
        if (request.input() == null) {
            return false;
        }
        if (request.headers() == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : request.headers().entrySet()) {
            if (entry == null) {
                continue;
            }
            // Header names match case-insensitively and values match by substring, so
            // 'application/x-www-form-urlencoded; charset=utf-8' qualifies. A non-matching
            // Content-Type is skipped rather than rejected, so a later one can still return true.
            if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                String value = entry.getValue();
                if (value == null) {
                    continue;
                }
                value = value.toLowerCase();
                if (!value.contains("application/x-www-form-urlencoded")) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        // Reached when no header named Content-Type contains the form type, including when there
        // is no such header at all.
        return false;
    }

    /**
     * Reads the request's input stream into a string using the platform default charset. The byte
     * array is sized from available() and filled by a single read call.
     */
    private String bodyToString(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4efcab25dcec918cd79a15693c7ded49",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "4efcab25dcec918cd79a15693c7ded49");
        }
        try {
            InputStream inputStream = request.input();
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return new String(bytes);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Joins entries as key=value separated by '&' in the map's iteration order; an empty map gives
     * an empty string. For {a=1, b=2} iterated in that order the result is a=1&b=2.
     */
    private String mapToString(HashMap<String, String> paramsMap) {
        Object[] args = {paramsMap};
        ChangeQuickRedirect redirect = NVInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1415ec7ff4f9920218942d2399bf68f1",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "1415ec7ff4f9920218942d2399bf68f1");
        }
        if (paramsMap.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                stringBuilder.append(entry.getKey()).append('=').append(entry.getValue()).append("&");
            }
            // Removes the '&' appended after the last pair.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        } else {
            return "";
        }
    }
}
