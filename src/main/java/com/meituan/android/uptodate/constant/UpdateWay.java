/*
 * Two int codes for how an update is applied: 0 for a diff patch, 1 for a full package.
 */
package com.meituan.android.uptodate.constant;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 升级的方式
 */
public class UpdateWay {

    /**
     * patch 升级
     */
    public static final int DIFF_PATCH = 0;

    /**
     * 全量安装包
     */
    public static final int FRONT_FULL = 1;

    public static ChangeQuickRedirect changeQuickRedirect;
}
