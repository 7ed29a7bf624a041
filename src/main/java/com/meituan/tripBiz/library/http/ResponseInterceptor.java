/*
 * Lets the rest of the chain run, then normalizes the response: a 2xx response with a body passes
 * unchanged, a non-2xx response with a body is rebuilt with an error from MapiErrorFactory, and a
 * response without a body keeps only status code and error.
 */
package com.meituan.tripBiz.library.http;

import com.dianping.dataservice.mapi.impl.MapiErrorFactory;
import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义 NVNetwork response 拦截器，主要处理回调结果的封装
 */

public class ResponseInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "20bde9a4484d7b146943b68da85f6556",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "20bde9a4484d7b146943b68da85f6556");
        }
        Request request = chain.request();
        Response response = chain.proceed(request);
        return processResponse(response);
    }

    public Response processResponse(Response response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e2a6ed147a8c783b39844f6d8962cd15",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e2a6ed147a8c783b39844f6d8962cd15");
        }
        Response result = null;
        // A null result skips validation, so the fallback below builds a response with no headers
        // or body.
        if (response.result() != null) {
            result = validateResponse(response);
        }

        // Both branches of validateResponse return a Response object, so this fallback is reached
        // only when result() is null.
        return result != null
                ? result
                : new Response.Builder()
                .statusCode(response.statusCode())
                .error(response.error())
                .build();
    }

    private Response validateResponse(Response response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a0ed3d3e6b5b8466a08c56db31593d51",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a0ed3d3e6b5b8466a08c56db31593d51");
        }
        // Integer division buckets the status: 200 and 299 give 2 and pass through unchanged,
        // while 404 gives 4 and -1 gives 0, taking the error branch.
        if (response.statusCode() / 100 == 2) {
            return (response != null)
                    ? response
                    : null;
        } else {
            // Status, headers and body are kept; only the error is replaced by one created from
            // the status code.
            return new Response.Builder()
                    .statusCode(response.statusCode())
                    .headers(response.headers())
                    .result(response.result())
                    .error(MapiErrorFactory.createError(response.statusCode(), null))
                    .build();
        }
    }


}
