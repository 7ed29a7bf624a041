/*
 * Extends the base request type only to hold a request-options object behind a getter; its
 * protected constructor passes null and false for every parent argument.
 */
package com.dianping;

import com.dianping.dataservice.mapi.MapiBaseRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;

public class MapiRequestHolder<T> extends MapiBaseRequest {
    private MapiRequestOptions request;

    public MapiRequestOptions getRequest() {
        return this.request;
    }

    protected MapiRequestHolder() {
        super(null, null, null, null, false, null);
    }
}
