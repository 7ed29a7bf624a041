/*
 * Wraps each caller's callback in one that first removes its request from the running map and
 * delivers only if the entry was still there. abort removes the entry before asking the dispatcher
 * to abort. A result that still arrives after abort or release therefore finds nothing and is
 * dropped. The map is a ConcurrentHashMap, so exec, abort and the callbacks can touch it from
 * different threads.
 */
package com.meituan.tripBiz.library.mapi;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One screen's mapi service: sends through the app's TripRequestDispatcher and keeps the screen's
 * requests in flight, so that release() (when the screen is destroyed) aborts them and no result
 * reaches a dead screen.
 */
public class MapiHandler implements MApiService {
    private final TripRequestDispatcher dispatcher;
    /**
     * Maps each request to the wrapper, not the caller's callback. This lets abort hand the
     * dispatcher the same object it was given in exec.
     */
    private final Map<MapiRequest, HttpCallback<MapiRequest, MapiResponse>> running = new ConcurrentHashMap<>();

    public MapiHandler(TripRequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void exec(MapiRequest request, final HttpCallback<MapiRequest, MapiResponse> callback) {
        HttpCallback<MapiRequest, MapiResponse> tracked = new HttpCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest request, MapiResponse response) {
                // A null from remove means the request was already aborted or answered, so the
                // caller hears nothing. A null caller callback also just drops the result.
                if (running.remove(request) != null && callback != null) {
                    callback.onRequestFinish(request, response);
                }
            }

            @Override
            public void onRequestFailed(MapiRequest request, MapiResponse response) {
                if (running.remove(request) != null && callback != null) {
                    callback.onRequestFailed(request, response);
                }
            }
        };
        // Stored before dispatch, so a result that comes back at once still finds its entry.
        running.put(request, tracked);
        dispatcher.exec(request, tracked);
    }

    @Override
    public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean mayInterruptIfRunning) {
        HttpCallback<MapiRequest, MapiResponse> tracked = running.remove(request);
        // When the request is not tracked, for example because it already finished, the caller's
        // own callback goes to the dispatcher instead.
        dispatcher.abort(request, tracked != null ? tracked : callback, mayInterruptIfRunning);
    }

    /** Aborts every request of this screen that has not answered yet. */
    public void release() {
        // Iterates over a copy of the keys because abort removes entries from the map during the
        // loop.
        for (MapiRequest request : new ArrayList<>(running.keySet())) {
            abort(request, null, true);
        }
    }
}
