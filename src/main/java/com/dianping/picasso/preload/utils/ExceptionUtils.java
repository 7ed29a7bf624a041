package com.dianping.picasso.preload.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of a throwable for the preload log: its stack trace, causes included.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String throwable2string(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
