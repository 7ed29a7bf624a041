/*
 * Builds a request whose parameters come from a string array supplied by the subclass along with
 * its URL. createRequest reads the inherited flags, so they must be set before it is called. It
 * requires protocolType 1 and applies cacheEnabled. It then attaches processors in this order:
 * custom interception, signing, the cache type check and the mock fields.
 */
package com.dianping.apimodel;

import com.dianping.MapiRequestHolder;
import com.dianping.babel.CacheType;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ArrayParamApiModel extends ApiModel {
    public static ChangeQuickRedirect patchRedirect3;

    public abstract String getUrl();
    public abstract String[] getParams();

    @Override
    public MapiRequest createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f96286db955b70610a5bcd2e913aebd1", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f96286db955b70610a5bcd2e913aebd1");
        }
        String url = getUrl();
        BasicMapiRequest mapiRequest;
        // Any other protocolType, including 0 for an int field never assigned, throws
        // IllegalArgumentException before any processor is attached.
        if (protocolType == 1) {
            mapiRequest = (BasicMapiRequest) MapiRequestHolder.create(url, archive, getParams());
        } else {
            throw new IllegalArgumentException("protocolType not specified");
        }
        mapiRequest.setCacheable(cacheEnabled);
        if (customInterceptor) {
            // This anonymous processor passes each request to MockUrlInterceptor.interceptRequest
            // and returns whatever that yields.
            mapiRequest.addRequestProcessor(new BasicMapiRequest.RequestProcessor() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Request processRequest(Request request) {
                    Object[] objArr = {request};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3db7e034ba582ad45cf6c596d0ffc68", 4611686018427387904L)) {
                        return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3db7e034ba582ad45cf6c596d0ffc68");
                    }
                    return MockUrlInterceptor.interceptRequest(request);
                }
            });
        }
        if (signed) {
            mapiRequest.addRequestProcessor(MockUrlInterceptor.createSignProcessor());
        }
        // The check runs once, when createRequest runs, not per request, so the cache processor is
        // attached only if CacheType reports enabled at that moment.
        if (CacheType.isEnabled()) {
            mapiRequest.addRequestProcessor(MockUrlInterceptor.createBabelProcessor());
        }
        if (hasParams()) {
            // The local url from getUrl() shadows the inherited field here, so this.url is needed
            // to pass the field's value to the mock processor.
            mapiRequest.addRequestProcessor(MockUrlInterceptor.createMockProcessor(param, this.url, paramArray));
        }
        return mapiRequest;
    }
}
