package com.meituan.android.uptodate.interfac;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * 更新状态回调监听器
 */
public interface OnViewStateChangeListener {

    /**
     * 状态改变后回调
     *
     * @param viewState
     *            状态
     * @param versionInfo
     *            版本信息对象
     * @param e
     *            异常
     */
    void onViewStateChange(int viewState, VersionInfo versionInfo, Exception e);

    /**
     * 升级过程中下载等网络操作进度回调
     *
     * @param current 当前进度
     * @param totalCount 总量
     */
    void onProgressUpdate(long current, long totalCount);

    /**
     * 是否开启签名校验
     */
    boolean checkSign();
}
