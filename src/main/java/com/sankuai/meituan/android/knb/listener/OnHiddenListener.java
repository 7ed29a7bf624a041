/*
 * Single void callback that takes no arguments, named onHidden.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnHiddenListener {
    public void onHidden();
}
