/*
 * A single callback that receives the Throwable that was raised.
 */
package com.meituan.uuid;

/**
 * Told of an error raised while the UUID interface answers a request.
 */
public interface UUIDInterfaceErrorHandler {

    void onError(Throwable throwable);
}
