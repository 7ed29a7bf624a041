package com.meituan.android.uptodate.interfac;

/**
 * 版本信息回调，增加错误信息通知
 */
public interface OnUpdateInfoCallBack2 extends OnUpdateInfoCallBack {

    /**
     * 异常错误信息回调
     *
     * @param exception 异常
     */
    void onError(Exception exception);
}
