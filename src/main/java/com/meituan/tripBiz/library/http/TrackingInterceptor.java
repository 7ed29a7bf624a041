/*
 * Records each request's URL and response body with the tracking Recorder while passing the
 * response on. intercept fills a RequestInfo with the URL and lets the chain proceed, and
 * recordResponse decodes the body through extractBody, storing an exception's message instead if
 * decoding throws. The body of a successful 200 response is first tried as gzip through gunzip and
 * falls back to plain UTF-8 text when that fails.
 */
package com.meituan.tripBiz.library.http;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.hplus.overwatch.track.Track;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.net.RequestInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class TrackingInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef500868da8e67d6d072927f7e466ae2",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "ef500868da8e67d6d072927f7e466ae2");
        }
        final Request request = chain.request();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = request.url();
        return recordResponse(requestInfo, chain.proceed(request));
    }

    private Response recordResponse(RequestInfo requestInfo, Response response) {
        Object[] args = {requestInfo, response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0babd3fbdd75c4f00546dfb3c3d9f31c",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "0babd3fbdd75c4f00546dfb3c3d9f31c");
        }
        String body;
        try {
            // A null result() makes the String constructor or gunzip throw NullPointerException,
            // which is caught here, so body becomes that exception's message.
            body = extractBody(response);
        } catch (Exception e) {
            body = e.getMessage();
        }
        requestInfo.body = body;
        // The body is decoded on every call, but it reaches Recorder only while the tracking
        // switch is on.
        if (Track.getInstance().getTrackSwitch()) {
            Recorder.request(requestInfo);
        }
        // The caller receives a Response built from response.newBuilder() rather than the instance
        // passed in.
        return response.newBuilder().build();
    }

    private String extractBody(Response response) throws UnsupportedEncodingException {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c335c29986b1a9c8349f98309a0de2a3",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c335c29986b1a9c8349f98309a0de2a3");
        }
        String body = null;
        // A null response leaves the body null.
        if (response != null) {
            if (response.isSuccess() && response.statusCode() == 200) {
                try {
                    body = new String(gunzip(response.result()), "UTF-8");
                } catch (IOException io) {
                    body = new String(response.result(), "UTF-8");
                }
            } else {
                // Responses that are unsuccessful or not exactly 200 are never tried as gzip.
                body = new String(response.result(), "UTF-8");
            }
        }
        return body;
    }

    private byte[] gunzip(byte[] compressed) throws IOException {
        Object[] args = {compressed};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1736aa035c2596d08020f4a3da3f636f",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "1736aa035c2596d08020f4a3da3f636f");
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed));
        // The output starts at 16384 bytes and grows as needed, while the input is read 4096 bytes
        // at a time until read returns -1 at end of stream.
        ByteArrayOutputStream os = new ByteArrayOutputStream(16384);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = in.read(buffer)) > 0) {
            os.write(buffer, 0, bytesRead);
        }
        in.close();
        os.close();
        return os.toByteArray();
    }
}
