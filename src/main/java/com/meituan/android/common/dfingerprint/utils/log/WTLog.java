package com.meituan.android.common.dfingerprint.utils.log;

/**
 * The fingerprint SDK's log under its own name; the project's
 * {@link com.meituan.android.common.moon.Logw} does the work (same helper, second name).
 */
public class WTLog extends com.meituan.android.common.moon.Logw {
}
