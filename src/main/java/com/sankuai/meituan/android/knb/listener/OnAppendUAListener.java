/*
 * No-argument callback that supplies a string for the user agent.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnAppendUAListener {
    String onAppendUA();
}
