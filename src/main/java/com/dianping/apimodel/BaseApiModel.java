/*
 * Builds a request for a single URL, using the request option in method, which the constructor
 * sets to NORMAL. createRequest needs protocolType 1 and creates the request from getUrl(), method
 * and the inherited decoder. It records the API URL and the cache flag, then attaches processors
 * for custom interception, signing, cache type and mock fields, in that order.
 */
package com.dianping.apimodel;

import com.dianping.babel.CacheType;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseApiModel<T> extends ApiModel {
    public static ChangeQuickRedirect patchRedirect2;
    /**
     * This field is public and can be reassigned after construction. createRequest reads whatever
     * value it holds when called.
     */
    public MapiRequestOptions method;
    public abstract String getUrl();

    public BaseApiModel(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect2;
        // When a patch handles the constructor, it returns early and the NORMAL default below is
        // not applied by this code.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc78999b6874c38b567f6f5a9b05dd34", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc78999b6874c38b567f6f5a9b05dd34");
            return;
        }
        method = MapiRequestOptions.NORMAL;
    }

    @Override
    public MapiRequest<T> createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect2;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "820c7e0edc70bb7abbed40f38570631c", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "820c7e0edc70bb7abbed40f38570631c");
        }
        String url = getUrl();
        BasicMapiRequest mapiRequest;
        // A protocolType that was never set stays 0, so it reaches the throw below.
        if (protocolType == 1) {
            mapiRequest = (BasicMapiRequest) BasicMapiRequest.create(url, method, archive);
        } else {
            throw new IllegalArgumentException("protocolType not specified");
        }
        mapiRequest.setApiUrl(getUrl());
        // This takes the inherited cacheEnabled flag through setCacheEnabled, whereas the
        // array-parameter variant passes the same flag to setCacheable.
        mapiRequest.setCacheEnabled(cacheEnabled);
        if (customInterceptor) {
            mapiRequest.addRequestProcessor(new BasicMapiRequest.RequestProcessor() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Request processRequest(Request request) {
                    Object[] objArr = {request};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a74a80bf923943664a68032683465ad", 4611686018427387904L)) {
                        return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a74a80bf923943664a68032683465ad");
                    }
                    return MockUrlInterceptor.interceptRequest(request);
                }
            });
        }
        if (signed) {
            mapiRequest.addRequestProcessor(MockUrlInterceptor.createSignProcessor());
        }
        if (CacheType.isEnabled()) {
            mapiRequest.addRequestProcessor(MockUrlInterceptor.createBabelProcessor());
        }
        if (hasParams()) {
            // The inherited param, url and paramArray go to the mock processor. The local url
            // above shadows the field, hence this.url.
            mapiRequest.addRequestProcessor(MockUrlInterceptor.createMockProcessor(param, this.url, paramArray));
        }

        return mapiRequest;
    }
}
