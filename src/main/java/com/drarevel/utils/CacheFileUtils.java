package com.drarevel.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

public class CacheFileUtils
{

    /**
     * Both paths use the "drarevel_" prefix and the non-user cache config, so internal and external
     * files follow one scheme.
     */
    public static File getFilePath(Context context, String subPath)
    {
        return CIPStorageCenter.requestFilePath(context, "drarevel_", subPath, CIPStorageConfig.CONFIG_NON_USER_CACHE);
    }

    public static File getExternalFilePath(Context context, String subPath)
    {
        return CIPStorageCenter.requestExternalFilePath(context, "drarevel_", subPath, CIPStorageConfig.CONFIG_NON_USER_CACHE);
    }
}
