/*
 * An IOException subtype that carries only a message, so callers catching IOException also catch
 * it.
 */
package com.meituan.dio.exception;

import java.io.IOException;

/**
 * Thrown when a dio stream is built over a null input stream.
 */
public class NullInputException extends IOException {

    public NullInputException(String message) {
        super(message);
    }
}
