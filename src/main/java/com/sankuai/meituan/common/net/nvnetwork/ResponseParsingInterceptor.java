/*
 * Tags each request with a cat command built from its host and path, and decides from the
 * request's Content-Type and "parse" headers whether the response should be parsed. It then passes
 * the request on and replaces the response's status code. intercept only delegates to proceed,
 * which prepares the request and hands the chain's response to convertResponse. A 2xx response
 * with no body gets NetResponseParser's network error code. A 2xx response marked for parsing gets
 * the code from NetResponseParser.parseResponseBody, with its body decoded using the response
 * charset or UTF-8.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.NetResponseParser;
import com.squareup.okhttp.MediaType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;


public class ResponseParsingInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "730f035472e325cb62d986eb21845a9c", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "730f035472e325cb62d986eb21845a9c");
        }
        return proceed(chain);
    }

    private Response proceed(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "768d4338b6a8f3aa4c91edcc830ae536", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "768d4338b6a8f3aa4c91edcc830ae536");
        }
        Request originalRequest = chain.request();
        String url = originalRequest.url();
        if (!TextUtils.isEmpty(url)) {
            URL urlObj = null;
            try {
                urlObj = new URL(url);
            } catch (MalformedURLException e) {
                // A malformed URL is sent without a cat command.
            }
            if (urlObj != null) {
                // For a URL with host h and path /a/b the cat command is "h/a/b"; the scheme, port
                // and query are left out.
                originalRequest = originalRequest.newBuilder().catCommand(urlObj.getHost() + urlObj.getPath()).build();
            }
        }
        // 首先判断contentType
        // 1: default, 2: thrift, 3: html
        int responseType = 1;
        // Only a "parse" header equal to "false", ignoring case, turns parsing off; any other
        // non-empty value keeps it on.
        boolean parseResponseIfNeed = true;
        HashMap<String, String> headers = originalRequest.headers();
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                // The match is on the whole header value, so a thrift type with parameters
                // appended falls through to the html check; any type containing "html", ignoring
                // case, counts as html.
                if (contentType.equalsIgnoreCase("application/x-thrift")) {
                    responseType = 2;
                } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                    responseType = 3;
                }
            }
            String parse = headers.get("parse");
            if (!TextUtils.isEmpty(parse)) {
                parseResponseIfNeed = !parse.equalsIgnoreCase("false");
            }
        }
        // Only the default type with parsing left on is parsed; thrift and html responses keep
        // their status code apart from the empty-body check.
        return convertResponse(chain.proceed(originalRequest), parseResponseIfNeed && responseType == 1);
    }

    private Response convertResponse(Response response, boolean parseEnabled) {
        if (PatchProxy.isSupport(new Object[]{response, new Byte(parseEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ca461a504bb66c63563f512b8afd9aff", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response, new Byte(parseEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ca461a504bb66c63563f512b8afd9aff");
        }
        int statusCode = response.statusCode();
        byte[] result = response.result();
        // For example a 204 with an empty body gives 204 / 100 = 2 and is replaced; if the
        // replacement code is not 2xx, the parse step below is skipped.
        if ((result == null || result.length == 0) && 2 == statusCode / 100) {
            statusCode = NetResponseParser.getNetworkErrorCode();
        }
        if (2 == statusCode / 100 && parseEnabled) {
            String contentType = (String) response.headers().get("Content-Type");
            MediaType mediaType = null;
            if (!TextUtils.isEmpty(contentType)) {
                // okhttp's MediaType.parse gives null for a value it cannot read, which leaves
                // UTF-8 in place.
                mediaType = MediaType.parse(contentType);
            }
            Charset charset = Charset.forName("UTF-8");
            if (mediaType != null) {
                // Returns the declared charset, or the UTF-8 default when the type declares none.
                charset = mediaType.charset(charset);
            }
            statusCode = NetResponseParser.parseResponseBody(result, charset, (String) response.headers().get("Content-Encoding"));
        }
        // Only the status code is set on the rebuilt response.
        return response.newBuilder().statusCode(statusCode).build();
    }
}
