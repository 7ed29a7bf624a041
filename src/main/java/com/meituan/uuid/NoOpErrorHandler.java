/*
 * Error handler that silently ignores every throwable passed to onError.
 */
package com.meituan.uuid;

/**
 * Implementation of UUIDInterfaceErrorHandler which does nothing
 */
public class NoOpErrorHandler implements UUIDInterfaceErrorHandler {
    @Override
    public void onError(Throwable throwable) {
    }
}
