/*
 * Wraps a TripMApiService so that every request sent through exec goes out with this dispatcher as
 * its callback, and the results are routed back to the caller's handler. exec stores the request
 * and handler in the pending map and then starts the request. onRequestStart and onRequestProgress
 * forward to that handler when it also takes progress. onRequestFinish and onRequestFailed remove
 * the entry, so each handler gets a result at most once. When tracking is on, a finished request's
 * URL and decoded body are recorded before the handler runs. abort uses the map to decide which
 * callback to name to the inner service.
 */
package com.meituan.tripBiz.library.mapi;

import android.content.Context;
import android.util.Log;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.android.hplus.overwatch.track.Track;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.net.RequestInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class TripRequestDispatcher implements ProgressCallback<MapiRequest, MapiResponse>, MApiService {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Maps each in-flight request to the handler that receives its results. A second exec of the
     * same request object replaces the earlier handler. ConcurrentHashMap rejects null values,
     * which is why exec swaps a null handler for an empty one.
     */
    private ConcurrentHashMap<MapiRequest, HttpCallback<MapiRequest, MapiResponse>> pending;
    /**
     * Inner service that runs the requests; calls made through exec report back to this
     * dispatcher, not to the caller's handler.
     */
    private TripMApiService service;

    public TripRequestDispatcher(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b90b4d954f7d9402304bd6f9d892edf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b90b4d954f7d9402304bd6f9d892edf");
            return;
        }
        // Anonymous subclass that overrides only transferRequest, passing it to super behind its
        // own patchRedirect hook.
        this.service = new TripMApiService(context) {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.dianping.dataservice.mapi.impl.DefaultMApiService
            public Request transferRequest(Request request) {
                Object[] objArr = {request};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "baef83023888e01b2b7b09a061e743cb", 4611686018427387904L)) {
                    return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "baef83023888e01b2b7b09a061e743cb");
                }
                return super.transferRequest(request);
            }
        };
        // 4 is only a sizing hint; the map grows with the number of pending requests.
        this.pending = new ConcurrentHashMap<>(4);
    }

    @Override
    public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> handler) {
        HttpCallback<MapiRequest, MapiResponse> target;
        Object[] objArr = {request, handler};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "452c27be90c8e793c852070d2bc5a574", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "452c27be90c8e793c852070d2bc5a574");
            return;
        }
        if (handler == null) {
            // without a caller handler, results are dropped
            target = new HttpCallback<MapiRequest, MapiResponse>() {

                @Override
                public void onRequestFailed(MapiRequest request, MapiResponse response) {
                }

                @Override
                public void onRequestFinish(MapiRequest request, MapiResponse response) {
                }
            };
        } else {
            target = handler;
        }
        // The entry must exist before exec starts the request. Otherwise a callback arriving early
        // would find no handler and would only be logged.
        this.pending.put(request, target);
        // Passes this dispatcher, not the handler, so every callback goes through the routing
        // methods below.
        this.service.exec(request, this);
    }

    @Override
    public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> handler, boolean flag) {
        Object[] objArr = {request, handler, new Byte(flag ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b82e07b5408698b95d26afe041628012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b82e07b5408698b95d26afe041628012");
        } else if (this.pending.remove(request, handler)) {
            this.service.abort(request, this, flag);
        } else {
            this.service.abort(request, handler, flag);
        }
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a86ca891c7d6fdf6c2f798097493260", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a86ca891c7d6fdf6c2f798097493260");
            return;
        }
        // Uses get, not remove, because the entry must stay for the final finish or fail callback.
        HttpCallback<MapiRequest, MapiResponse> target = this.pending.get(request);
        // only pending handlers that also take progress receive this; others get nothing.
        if (target instanceof ProgressCallback) {
            ((ProgressCallback) target).onRequestStart(request);
        }
    }

    @Override
    public void onRequestProgress(MapiRequest request, int count, int total) {
        Object[] objArr = {request, new Integer(count), new Integer(total)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce24838de0d84da81284422dc800f5f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce24838de0d84da81284422dc800f5f7");
            return;
        }
        HttpCallback<MapiRequest, MapiResponse> target = this.pending.get(request);
        if (target instanceof ProgressCallback) {
            ((ProgressCallback) target).onRequestProgress(request, count, total);
        }
    }

    @Override
    public void onRequestFinish(MapiRequest request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c815425f7b1aca9d681c1cb0b0b010e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c815425f7b1aca9d681c1cb0b0b010e");
            return;
        }
        // remove makes delivery one-shot: a later finish or fail for the same request finds no
        // handler and is only logged.
        HttpCallback<MapiRequest, MapiResponse> handler = this.pending.remove(request);
        if (handler != null) {
            // The switch is checked on every response; when it is off, the body is never decoded.
            if (Track.getInstance().getTrackSwitch()) {
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.url = request.url();
                try {
                    // Any exception while reading the body is kept out of the result path. Its
                    // message is recorded as the body, so the request is still logged and the
                    // handler still runs.
                    requestInfo.body = readBody(response);
                } catch (Exception ex) {
                    requestInfo.body = ex.getMessage();
                }
                Recorder.request(requestInfo);
            }
            // The recorder sees the response before the caller's handler acts on it.
            handler.onRequestFinish(request, response);
            return;
        }
        // Reached when no handler is pending for the request, for example when a result for it was
        // already delivered.
        Log.w("mapi_seal", "Sealed leak on " + request);
    }

    @Override
    public void onRequestFailed(MapiRequest request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53d91ead045a58bf5f48c0096b67be3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53d91ead045a58bf5f48c0096b67be3e");
            return;
        }
        // Failures are not passed to Recorder; only the handler is told.
        HttpCallback<MapiRequest, MapiResponse> handler = this.pending.remove(request);
        if (handler != null) {
            handler.onRequestFailed(request, response);
        } else {
            Log.w("mapi_seal", "Sealed leak on " + request);
        }
    }

    /**
     * null response gives null. When the status is 200 the raw body bytes are gunzipped and decoded as
     * UTF-8. Any other status decodes the raw bytes. UTF-8 is always supported, so the declared
     * exception does not arise.
     */
    private String readBody(MapiResponse response) throws UnsupportedEncodingException {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80630a342b6c802f77fa9d82634185b9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80630a342b6c802f77fa9d82634185b9");
        }
        String body = null;
        if (response != null) {
            if (response.getCount() == 200) {
                // successful bodies are gzipped; fall back to the raw bytes if not
                try {
                    body = new String(gunzip(response.getRawBody()), "UTF-8");
                } catch (IOException ex) {
                    // Only an IOException from gunzip, such as bytes without a gzip header, falls
                    // back to the raw bytes. A NullPointerException from a null raw body is not
                    // caught here and reaches the catch in onRequestFinish.
                    body = new String(response.getRawBody(), "UTF-8");
                }
            } else {
                body = new String(response.getRawBody(), "UTF-8");
            }
        }
        return body;
    }

    /**
     * Decompresses the whole array in memory, reading up to 4096 bytes at a time into an output
     * buffer that starts at 16384 bytes and grows as needed. For example, 10000 decompressed bytes
     * could arrive as reads of 4096, 4096 and 1808, followed by -1.
     */
    private byte[] gunzip(byte[] data) throws IOException {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c7459cfd9b919fa1805d969b5b6bc6a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c7459cfd9b919fa1805d969b5b6bc6a");
        }
        GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] buffer = new byte[4096];
        while (true) {
            int read = gzipStream.read(buffer);
            // End of stream gives -1, and a result of 0 also ends the loop.
            if (read > 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray still
                // returns every byte written.
                gzipStream.close();
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            }
        }
    }
}
