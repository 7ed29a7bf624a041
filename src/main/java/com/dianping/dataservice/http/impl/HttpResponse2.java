/*
 * Holds one finished HTTP exchange: the result and error go to ServicePair, while the status code
 * and header list are kept here and exposed through ResponseHeaders. getCount returns the stored
 * status code, which HttpServiceImpl sets to a negative error code when a request fails.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.a;
import com.dianping.dataservice.http.ResponseHeaders;
import com.dianping.dataservice.impl.ServicePair;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HttpResponse2 extends ServicePair implements ResponseHeaders {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int statusCode;
    private List<a> headers;

    public HttpResponse2(int statusCode, Object result, List<a> headers, Object error) {
        super(result, error);
        Object[] objArr = new Object[]{new Integer(statusCode), result, headers, error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, the call is dispatched to it and
        // returns early, leaving statusCode and headers unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60a28bd1fadf734be16aded6b8f41d2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60a28bd1fadf734be16aded6b8f41d2b");
            return;
        }
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public int getCount() {
        return this.statusCode;
    }

    @Override
    public List<a> getHeaders() {
        return this.headers;
    }
}
