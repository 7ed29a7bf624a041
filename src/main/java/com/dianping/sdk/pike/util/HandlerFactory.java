/*
 * Builds response handlers for a client request with a given message class, service id and method
 * number. The overload decides the handler type: without HandlerOptions it builds a
 * SimpleResponseHandler, and with options it builds a TimeoutResponseHandler. Both overloads
 * attach the callback before returning.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.handler.ResponseHandler;
import com.dianping.sdk.pike.handler.SimpleResponseHandler;
import com.dianping.sdk.pike.handler.TimeoutResponseHandler;
import com.dianping.sdk.pike.handler.HandlerOptions;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.RawClient;

public class HandlerFactory {

    public static <R extends Packet> ResponseHandler<R> createHandler(RawClient client,
                                                               Class<R> messageClass,
                                                               String serviceId,
                                                               int method,
                                                               ResponseHandler.Callback2<R> callback) {
        // Only the client, message class, service id and method reach this handler, so no options
        // affect it.
        ResponseHandler<R> responseHandler = new SimpleResponseHandler<>(client, messageClass, serviceId, method);
        // The callback is set after construction rather than passed to the constructor, so both
        // overloads attach it the same way.
        responseHandler.setCallback(callback);
        return responseHandler;
    }

    public static <R extends Packet> ResponseHandler<R> createHandler(RawClient client,
                                                                      Class<R> messageClass,
                                                                      String serviceId,
                                                                      int method,
                                                                      ResponseHandler.Callback2<R> callback,
                                                                      HandlerOptions options) {
        // The options go straight to the TimeoutResponseHandler constructor and are not inspected
        // here.
        ResponseHandler<R> responseHandler = new TimeoutResponseHandler<>(client, messageClass, serviceId, method, options);
        responseHandler.setCallback(callback);
        return responseHandler;
    }
}
