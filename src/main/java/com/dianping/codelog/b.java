package com.dianping.codelog;

/**
 * {@link CodeLogApp}'s tagged logs under the shrunk name that their callers use.
 */
public class b {

    private b() {
    }

    /** A normal log under the tag. */
    public static void a(Class<?> cls, String tag, String msg) {
        CodeLogApp.infoWithTag(cls, tag, msg);
    }

    /** An error log under the tag. */
    public static void b(Class<?> cls, String tag, String msg) {
        CodeLogApp.errorWithTag(cls, tag, msg);
    }
}
