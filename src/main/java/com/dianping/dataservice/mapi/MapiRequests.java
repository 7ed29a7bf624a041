package com.dianping.dataservice.mapi;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.http.FormBody2;

/**
 * Builds the usual MAPI requests: GETs with a cache option, form POSTs that never use the cache.
 */
public class MapiRequests {

    public static <T> MapiRequest<T> get(String url, MapiRequestOptions options, DecodingFactory<T> decoder) {
        return BasicMapiRequest.create(url, options, decoder);
    }

    public static MapiRequest create(String url, MapiRequestOptions options) {
        return BasicMapiRequest.create(url, options, null);
    }

    /**
     * form holds alternating names and values.
     */
    public static <T> MapiRequest<T> post(String url, DecodingFactory<T> decoder, String... form) {
        return new BasicMapiRequest<T>(url, "POST", new FormBody2(form), MapiRequestOptions.DISABLED, decoder, null);
    }
}
