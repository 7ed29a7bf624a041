/*
 * Holds the SharedPreferences names for saved version info, the APK location and its version code,
 * plus a shared key prefix; extending Observable lets observers register on it.
 */
package com.meituan.android.uptodate;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Observable;

public class UpdateController extends Observable {
    /** 版本信息sharedPreferences名称*/
    public static final String PREF_INFO = "update_info";
    /** 版本APK地址sharedPreferences名称*/
    public static final String PREF_APK = "update_apk";
    /** 版本APK versioncode sharedPreferences名称*/
    public static final String PREF_APK_VERSIONCODE = "update_apk_versioncode";
    /** 版本相关信息SP前缀*/
    public static final String PREF_PREFIX = "update_";

    /**
     * Static and not assigned in this class, so it starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
