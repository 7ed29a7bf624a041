/*
 * Adds injected headers, query parameters and form-body parameters to an OkHttp request inside an
 * interceptor, then proceeds with the modified request. inject stores the data and the chain's
 * request in fields and runs header, query and body injection in order. Each step replaces
 * mRequest with a rebuilt copy when its map is non-empty. Query parameters go through
 * HttpUrl.Builder and body pairs through FormEncodingBuilder, so OkHttp handles their encoding.
 * Body injection is limited to POST requests whose body subtype is x-www-form-urlencoded.
 */
package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import okio.Buffer;

/**
 * <p>为OkHttp对象请求添加拦截器，注入参数</p>
 */
public final class OkHttpInterceptor {
    /**
     * When set and accepted by PatchProxy.isSupport, each method returns the dispatched result and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request rebuilt step by step during one inject call and finally handed to chain.proceed.
     */
    private Request mRequest;
    private InterceptorHandler.InjectedData mInjectedData;

    public Response inject(Interceptor.Chain chain, InterceptorHandler.InjectedData injectedData) throws IOException {
        Object[] args = {chain, injectedData};
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bcdcbe96192f9d430cae3baf9e130432",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, false, "bcdcbe96192f9d430cae3baf9e130432");
        }
        // The fields must be assigned before the helpers run; the helpers read only this state and
        // take no arguments.
        mInjectedData = injectedData;
        mRequest = chain.request();
        injectHeader();
        injectQueryParams();
        injectBody();
        // Any IOException from the rest of the chain propagates to the caller of inject.
        return chain.proceed(mRequest);
    }

    private void injectHeader() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "41ec6a4d0f42565b799322aff78d8e7d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "41ec6a4d0f42565b799322aff78d8e7d");
            return;
        }
        if (mInjectedData.headerParamMap.size() > 0) {
            Request.Builder builder = mRequest.newBuilder();
            for (Map.Entry<String, String> entry : mInjectedData.headerParamMap.entrySet()) {
                // addHeader adds a value alongside any existing header of the same name rather
                // than replacing it.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            mRequest = builder.build();
        }
    }

    private void injectQueryParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e15e501b7781508556cc89b0195d5d4a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e15e501b7781508556cc89b0195d5d4a");
            return;
        }
        if (mInjectedData.queryParamMap.size() > 0) {
            HttpUrl.Builder urlBuilder = mRequest.httpUrl().newBuilder();
            for (Map.Entry<String, String> entry : mInjectedData.queryParamMap.entrySet()) {
                // Each pair is appended after any existing query; for example /p?x=2 with {a=1}
                // gives /p?x=2&a=1.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            // 用新的url重新构建request
            mRequest = mRequest.newBuilder().url(urlBuilder.build()).build();
        }
    }

    private void injectBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b12a852bd84036237ca288b6d13e685",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8b12a852bd84036237ca288b6d13e685");
            return;
        }
        // Needs a non-empty body map and a POST request whose body is form-urlencoded.
        if (mInjectedData.bodyParamsMap.size() > 0 && canInjectIntoBody(mRequest)) {
            // 将注入的参数编码为表单
            FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : mInjectedData.bodyParamsMap.entrySet()) {
                formBodyBuilder.add(entry.getKey(), entry.getValue());
            }
            // 拿到原始的body string
            String originalBodyString = bodyToString(mRequest.body());
            // The '&' is added only when the original body is non-empty. An empty original with
            // {a=1} gives a=1, and x=1 with {a=1} gives x=1&a=1.
            originalBodyString += (originalBodyString.length() > 0 ? "&" : "") + bodyToString(formBodyBuilder.build());
            // post() sets the method to POST and replaces the body. The new body always declares
            // form-urlencoded with a UTF-8 charset, whatever the original content type's
            // parameters were.
            mRequest = mRequest.newBuilder().post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), originalBodyString)).build();
        }
    }

    private boolean canInjectIntoBody(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3a6c7bffa3468b5df46ab6f3bf680a9",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a3a6c7bffa3468b5df46ab6f3bf680a9");
        }
        if (request == null) {
            return false;
        }

        // The method comparison is case-sensitive, so only the exact string POST passes.
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }

        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return false;
        }

        // Only the lower-cased subtype is compared, so parameters such as charset are ignored and
        // application/x-www-form-urlencoded; charset=UTF-8 passes.
        MediaType mediaType = requestBody.contentType();
        if (mediaType == null) {
            return false;
        }
        if (mediaType.subtype() == null) {
            return false;
        }
        if(!TextUtils.equals(mediaType.subtype().toLowerCase(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Writes the body into an okio Buffer and decodes it as UTF-8. A null body or a write failure
     * gives an empty string, which injectBody treats as having no original content.
     */
    private String bodyToString(RequestBody body) {
        Object[] args = {body};
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ede9161fdd068225cea94a6ac98081c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "8ede9161fdd068225cea94a6ac98081c");
        }
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

}
