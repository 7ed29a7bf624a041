/*
 * Reads and writes strings and booleans in the "mrn_default" storage channel, and hands out MRN's
 * cache directory. Each call fetches the channel's CIPStorageCenter instance afresh. A null
 * context or an empty key turns a setter into a no-op and makes a getter return its default.
 */
package com.meituan.android.mrn.common;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

/**
 * Static helpers over MRN's own storage channel, as ReactCIPStorageCenter is for React's.
 */
public class MRNCIPStorageCenter {
    /**
     * Every MRN value lives under this channel name, so values stored under any other name are not
     * seen here.
     */
    public static final String CIP_MRN = "mrn_default";

    public static CIPStorageCenter getMRNCIPStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CIP_MRN);
    }

    public static void setString(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        getMRNCIPStorageCenter(context).setString(key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return getMRNCIPStorageCenter(context).getString(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        getMRNCIPStorageCenter(context).setBoolean(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return getMRNCIPStorageCenter(context).getBoolean(key, defValue);
    }

    /**
     * MRN's cache directory, made when absent; null when storage gives no path.
     */
    public static File getCacheDir(Context context) {
        // Asks storage for the channel's "cache" path with CONFIG_NON_USER_CACHE. mkdirs runs on
        // every call and leaves an existing directory as it is.
        File file = CIPStorageCenter.requestFilePath(context, CIP_MRN, "cache", CIPStorageConfig.CONFIG_NON_USER_CACHE);
        if (file != null) {
            file.mkdirs();
        }
        return file;
    }
}
