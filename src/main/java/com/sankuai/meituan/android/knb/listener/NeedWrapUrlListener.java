/*
 * Single-method callback that returns a boolean decision for a URL string.
 */
package com.sankuai.meituan.android.knb.listener;

public interface NeedWrapUrlListener {
    public boolean needWrapUrl(String url);
}
