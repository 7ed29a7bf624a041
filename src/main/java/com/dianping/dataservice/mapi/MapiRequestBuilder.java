package com.dianping.dataservice.mapi;

import com.dianping.nvnetwork.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A MAPI request whose outgoing request the service hands, in order, to the processors added here
 * (to sign it, say).
 */
public class MapiRequestBuilder extends BasicMapiRequest {

    /**
     * Rewrites the request as it goes out.
     */
    public interface RequestProcessor {
        Request processRequest(Request request);
    }

    private final List<RequestProcessor> processors = new ArrayList<>();

    public MapiRequestBuilder(String url, String method, java.io.InputStream body, MapiRequestOptions options) {
        super(url, method, body, options, null, null);
    }

    public static MapiRequest create(String url, MapiRequestOptions options) {
        return new MapiRequestBuilder(url, "GET", null, options);
    }

    /**
     * A form POST; form holds alternating names and values, which go UTF-8 encoded.
     */
    public static MapiRequest createWithParams(String url, String... form) {
        return new MapiRequestBuilder(url, "POST", MapiRequests.utf8Form(form), MapiRequestOptions.DISABLED);
    }

    public void addRequestProcessor(RequestProcessor processor) {
        processors.add(processor);
    }

    public Request process(Request request) {
        for (RequestProcessor processor : processors) {
            request = processor.processRequest(request);
        }
        return request;
    }
}
