/*
 * Rewrites a single retrofit request before it continues down the chain: injected headers are
 * added, injected query pairs are appended to the URL, and injected form fields are appended to a
 * POST form body. inject must run first because it stores the data and the original request in
 * fields that the three private steps read. Each step replaces mRequest with a rebuilt copy, so
 * the steps run in a fixed order, each seeing the previous result. One instance holds one
 * request's state, and InterceptorHandler makes a new one per call.
 */
package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class MTRetrofitInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private InterceptorHandler.InjectedData mInjectedData;
    /**
     * Current version of the request; replaced by each step and finally passed to chain.proceed.
     */
    private Request mRequest;

    public RawResponse inject(com.sankuai.meituan.retrofit2.Interceptor.Chain chain, InterceptorHandler.InjectedData data) throws IOException {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain, data}, this, changeQuickRedirect2, false, "a91284c35b90c9b34f0b99b731a9b968", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain, data}, this, changeQuickRedirect2, false, "a91284c35b90c9b34f0b99b731a9b968");
        }
        this.mInjectedData = data;
        this.mRequest = chain.request();
        injectHeaders();
        injectQueryParams();
        injectBody();
        // Proceeds with the rewritten request, not the one originally returned by chain.request().
        return chain.proceed(this.mRequest);
    }

    private void injectHeaders() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c8476dcef0e40a4aa06a4202e176411a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c8476dcef0e40a4aa06a4202e176411a");
        } else if (this.mInjectedData.headerParamMap.size() > 0) {
            Request.Builder builder = this.mRequest.newBuilder();
            for (Map.Entry<String, String> header : this.mInjectedData.headerParamMap.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue()).build();
            }
            this.mRequest = builder.build();
        }
    }

    private void injectQueryParams() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "43fc8f8c03c6c0d7682f173d9aa059fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "43fc8f8c03c6c0d7682f173d9aa059fd");
        } else if (this.mInjectedData.queryParamMap.size() > 0) {
            String url = this.mRequest.url();
            // A null URL leaves the request unchanged, so the query pairs are not sent.
            if (url != null) {
                StringBuilder urlBuffer = new StringBuilder(url);
                if (!url.contains("?")) {
                    urlBuffer.append("?");
                } else if (urlBuffer.lastIndexOf("&") != urlBuffer.length() - 1) {
                    urlBuffer.append("&");
                }
                for (Map.Entry<String, String> param : this.mInjectedData.queryParamMap.entrySet()) {
                    urlBuffer.append(param.getKey());
                    urlBuffer.append('=');
                    urlBuffer.append(param.getValue());
                    urlBuffer.append("&");
                }
                // drop the trailing '&'
                urlBuffer.deleteCharAt(urlBuffer.length() - 1);
                this.mRequest = this.mRequest.newBuilder().url(urlBuffer.toString()).build();
            }
        }
    }

    private void injectBody() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7b5151c81180d77fd57b193de78869eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7b5151c81180d77fd57b193de78869eb");
        } else if (this.mInjectedData.bodyParamsMap.size() > 0 && canInjectIntoBody(this.mRequest)) {
            // FormBody serves only to produce the key=value text for the injected fields, which is
            // then read back as a string and joined to the original.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> param : this.mInjectedData.bodyParamsMap.entrySet()) {
                formBodyBuilder.add(param.getKey(), param.getValue());
            }
            String originBody = bodyToString(this.mRequest.body());
            // The '&' joiner is added only after a non-empty original. For example, original x=1
            // plus injected a=2 gives x=1&a=2, and an empty original gives just a=2.
            String newBody = originBody + (originBody.length() > 0 ? "&" : "") + bodyToString(formBodyBuilder.build());
            // The combined text becomes a new body with a fixed form content type, so any charset
            // named by the original content type is replaced by UTF-8.
            this.mRequest = this.mRequest.newBuilder().body(RequestBodyBuilder.build(newBody.getBytes(), "application/x-www-form-urlencoded;charset=UTF-8")).build();
        }
    }

    private boolean canInjectIntoBody(Request request) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect2, false, "c3d745df3c6452c10510e8384eaef01e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect2, false, "c3d745df3c6452c10510e8384eaef01e")).booleanValue();
        } else if (request == null) {
            return false;
        } else {
            // Exact, case-sensitive match: only the method string POST qualifies, and
            // TextUtils.equals also accepts a null method without throwing.
            if (!TextUtils.equals(request.method(), "POST")) {
                return false;
            }
            RequestBody requestBody = request.body();
            if (requestBody == null) {
                return false;
            }
            String contentType = requestBody.contentType();
            // Substring test, so content types carrying extra parameters, such as a charset
            // suffix, still match.
            if (contentType == null || !contentType.contains("x-www-form-urlencoded")) {
                return false;
            }
            return true;
        }
    }

    /**
     * Serializes a body by writing it into memory and decoding the bytes as UTF-8. On IOException
     * it prints the trace and returns an empty string, and injectBody then writes only the
     * injected fields.
     */
    private String bodyToString(RequestBody requestBody) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{requestBody}, this, changeQuickRedirect2, false, "5114ae244b63ae74b100d6430a836e66", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{requestBody}, this, changeQuickRedirect2, false, "5114ae244b63ae74b100d6430a836e66");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            requestBody.writeTo(out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
