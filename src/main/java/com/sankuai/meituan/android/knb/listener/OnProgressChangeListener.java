/*
 * Callback that receives an integer progress value.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnProgressChangeListener {
    public void onProgressChanged(int progress);
}
