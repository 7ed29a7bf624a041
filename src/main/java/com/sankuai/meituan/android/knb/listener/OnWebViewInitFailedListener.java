/*
 * Callback whose onFailed receives the Throwable for the failure.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnWebViewInitFailedListener {
    void onFailed(Throwable throwable);
}
