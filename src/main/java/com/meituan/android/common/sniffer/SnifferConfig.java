/*
 * Base class for user and environment values; every getter returns an empty string, never null,
 * unless a subclass overrides it.
 */
package com.meituan.android.common.sniffer;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class SnifferConfig {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 用户唯一标识
     */
    @NonNull
    public String getUserId(){
        return "";
    }

    /**
     * 当前城市id
     */
    public String getCityId(){
        return "";
    }

    public String getApkHash(){
        return "";
    }
}
