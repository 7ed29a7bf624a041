/*
 * Forwards a throwable to DynReporter's shared instance as an exception report labelled "caught".
 */
package com.meituan.android.loader.impl;

/**
 * Reports a throwable that the loader caught and went on after.
 */
public class ThrowableReporter {

    public static void report(Throwable throwable) {
        DynReporter.getInstance().exceptionReport(throwable, "caught");
    }
}
