/*
 * Checked exception thrown by CommonInfoCheckExecutor.excute when neither the supplied checker nor
 * the default checker yields a result for the key.
 */
package com.meituan.android.contacts.strategy;

public class CommonInfoCheckerNotFoundException extends Exception {
    public CommonInfoCheckerNotFoundException() {
    }

    public CommonInfoCheckerNotFoundException(String message) {
        super(message);
    }

    public CommonInfoCheckerNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonInfoCheckerNotFoundException(Throwable cause) {
        super(cause);
    }
}
