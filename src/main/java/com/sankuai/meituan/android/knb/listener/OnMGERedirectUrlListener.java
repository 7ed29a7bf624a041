/*
 * Callback that receives a redirect URL string and returns nothing.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnMGERedirectUrlListener {
    public void mgeRedirectUrl(String url);
}
