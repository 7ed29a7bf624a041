/*
 * Unchecked exception type, built with or without a detail message.
 */
package com.sankuai.meituan.multiprocess;

public class MultiProcessException extends RuntimeException {
    public MultiProcessException() {
    }

    public MultiProcessException(String msg) {
        super(msg);
    }
}
