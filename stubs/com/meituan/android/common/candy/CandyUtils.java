/*
 * Stand-in for the security SDK's request signer (candy): the signing service is not rebuilt.
 * It signs nothing: each processor adds no header and gives no new URL, so the caller sends the
 * request as it stands.
 */
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

public class CandyUtils {
    /**
     * @param headers filled with the headers to add
     * @return the signed URL, or null to send the request unchanged
     */
    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent,
            String contentType, Map<String, String> headers, Map<String, String> requestHeaders) {
        return null;
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
            Map<String, String> headers) {
        return null;
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent,
            String contentType, Map<String, String> headers, String method, Map<String, String> requestHeaders) {
        return null;
    }
}
