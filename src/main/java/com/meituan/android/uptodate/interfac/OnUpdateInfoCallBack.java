package com.meituan.android.uptodate.interfac;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * 版本信息回调
 */
public interface OnUpdateInfoCallBack {

    /**
     * 版本信息回调
     *
     * @param versionInfo 版本信息
     */
    void onUpdateInfoBack(VersionInfo versionInfo);
}
