/*
 * Passing the exception to super makes it the cause, so stack traces show it; the final field also
 * keeps it at hand as an Exception.
 */
package com.dianping.starman2.util;

import java.io.IOException;

/**
 * Carries an exception that an interceptor threw through OkHttp's chain, which passes on only
 * IOExceptions; Response2 reports the original one.
 */
public class NetworkException extends IOException {

    public final Exception originalException;

    public NetworkException(Exception originalException) {
        super(originalException);
        this.originalException = originalException;
    }
}
