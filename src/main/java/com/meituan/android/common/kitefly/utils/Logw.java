package com.meituan.android.common.kitefly.utils;

/**
 * The SDKs' debug log under the name that the log uploader calls it by; the project's
 * {@link com.meituan.android.common.moon.Logw} does the work (same helper, second name).
 */
public class Logw extends com.meituan.android.common.moon.Logw {
}
