/*
 * Exposes two native routines from the page_monitor library, loaded once when the class is first
 * initialized.
 */
package com.sankuai.pagemonitor.util;

/**
 * jni相关工具类
 */
public final class JniTool {
    static {
        // Runs on first use of the class; if the library is missing, this throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("page_monitor");
    }

    /**
     * native 编码
     */
    public static native void encode(byte[] headersJsonString);

    /**
     * native 解码
     */
    public static native void decode(byte[] buffer);
}
