package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.p;
import com.squareup.okhttp.s;
import com.squareup.okhttp.t;
import com.squareup.okhttp.u;
import com.squareup.okhttp.x;
import com.squareup.okhttp.y;
import com.squareup.okhttp.z;

import java.io.IOException;
import java.util.Map;

import okio.c;

/**
 * <p>为OkHttp对象请求添加拦截器，注入参数</p>
 */
public final class OkHttpInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten by every inject call, so an instance holds data for only one call at a time.
     */
    private x mRequest;
    private InterceptorHandler.InjectedData mInjectedData;

    /**
     * Runs headers, then query, then body. Each step reassigns mRequest, and the final value goes
     * to chain.a. All three maps in injectedData must be non-null, though they may be empty.
     */
    public z inject(t.a chain, InterceptorHandler.InjectedData injectedData) throws IOException {
        Object[] args = {chain, injectedData};
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bcdcbe96192f9d430cae3baf9e130432",
                4611686018427387904L)) {
            return (z) PatchProxy.accessDispatch(args, this, redirect, false, "bcdcbe96192f9d430cae3baf9e130432");
        }
        mInjectedData = injectedData;
        mRequest = chain.a();
        injectHeader();
        injectQueryParams();
        injectBody();
        return chain.a(mRequest);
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
            x.a builder = mRequest.h();
            for (Map.Entry<String, String> entry : mInjectedData.headerParamMap.entrySet()) {
                builder.b(entry.getKey(), entry.getValue());
            }
            mRequest = builder.a();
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
            s.a urlBuilder = mRequest.a().p();
            for (Map.Entry<String, String> entry : mInjectedData.queryParamMap.entrySet()) {
                urlBuilder.a(entry.getKey(), entry.getValue());
            }
            // 用新的url重新构建request
            mRequest = mRequest.h().a(urlBuilder.c()).a();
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
        // Runs only when the map is non-empty and canInjectIntoBody accepts the request.
        if (mInjectedData.bodyParamsMap.size() > 0 && canInjectIntoBody(mRequest)) {
            // 将注入的参数编码为表单
            p formBodyBuilder = new p();
            for (Map.Entry<String, String> entry : mInjectedData.bodyParamsMap.entrySet()) {
                formBodyBuilder.a(entry.getKey(), entry.getValue());
            }
            // 拿到原始的body string
            String originalBodyString = bodyToString(mRequest.g());
            // '&' is added only when the original body is non-empty, so an empty body yields just
            // the injected part. For example, 'x=1' plus 'a=1' gives 'x=1&a=1'.
            originalBodyString += (originalBodyString.length() > 0 ? "&" : "") + bodyToString(formBodyBuilder.a());
            // The rebuilt body is always declared as form-urlencoded with UTF-8, the only type
            // canInjectIntoBody accepts.
            mRequest = mRequest.h().a(y.create(u.a("application/x-www-form-urlencoded;charset=UTF-8"), originalBodyString)).a();
        }
    }

    private boolean canInjectIntoBody(x request) {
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

        // Unlike the NV path, this comparison is case-sensitive, so only exactly 'POST' passes.
        if (!TextUtils.equals(request.e(), "POST")) {
            return false;
        }

        y requestBody = request.g();
        if (requestBody == null) {
            return false;
        }

        u mediaType = requestBody.contentType();
        if (mediaType == null) {
            return false;
        }
        if (mediaType.a() == null) {
            return false;
        }
        // Only a value equal to 'x-www-form-urlencoded' after lowercasing qualifies. JSON or
        // plain-text bodies are left untouched.
        if(!TextUtils.equals(mediaType.a().toLowerCase(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    private String bodyToString(y body) {
        Object[] args = {body};
        ChangeQuickRedirect redirect = OkHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ede9161fdd068225cea94a6ac98081c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "8ede9161fdd068225cea94a6ac98081c");
        }
        try {
            c buffer = new c();
            // A null body, or an IOException while writing it, returns an empty string. injectBody
            // then sends only the injected parameters.
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.r();
        } catch (IOException e) {
            return "";
        }
    }

}
