/*
 * Static helpers that route key-value reads, writes and cache-directory lookups through one CIP
 * storage instance named by CIP_DEFAULT, so all callers here share one store. setString and
 * getString do nothing or return the default for a null context or empty key. The directory
 * methods create the returned path before handing it back.
 */
package com.facebook.react.common;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

public class ReactCIPStorageCenter {
    public static final String CIP_DEFAULT = "rn_default";
    @Deprecated
    public static final String KEY_SERVER_HOST = "debug_http_host";

    public static void setString(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        getRNCIPStorageCenter(context).setString(key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return getRNCIPStorageCenter(context).getString(key, defValue);
    }

    public static CIPStorageCenter getRNCIPStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CIP_DEFAULT);
    }

    public static File getCacheDir(Context context) {
        File file = CIPStorageCenter.requestFilePath(context, CIP_DEFAULT, "cache", CIPStorageConfig.CONFIG_NON_USER_CACHE);
        // A null path from the storage library is returned as is, so callers must check for null.
        if (file != null) {
            file.mkdirs();
        }
        return file;
    }

    public static File getExternalCacheDir(Context context) {
        File file = CIPStorageCenter.requestExternalFilePath(context, CIP_DEFAULT, "cache", CIPStorageConfig.CONFIG_NON_USER_CACHE);
        if (file != null) {
            file.mkdirs();
        }
        return file;
    }

}
