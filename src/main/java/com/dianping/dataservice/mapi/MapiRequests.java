package com.dianping.dataservice.mapi;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.http.FormBody2;

import java.nio.charset.StandardCharsets;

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
     * form holds alternating names and values; the values go UTF-8 encoded.
     */
    public static <T> MapiRequest<T> post(String url, DecodingFactory<T> decoder, String... form) {
        return new BasicMapiRequest<T>(url, "POST", utf8Form(form), MapiRequestOptions.DISABLED, decoder, null);
    }

    /**
     * A MAPI form body whose values go UTF-8 encoded. FormBody2 encodes each character as
     * ISO-8859-1, so each value is handed to it as its UTF-8 bytes, one character a byte ("爱" goes
     * as %E7%88%B1).
     */
    static FormBody2 utf8Form(String... form) {
        String[] utf8 = form.clone();
        for (int i = 1; i < utf8.length; i += 2) {
            utf8[i] = utf8[i] == null ? null : new String(utf8[i].getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        }
        return new FormBody2(utf8);
    }
}
