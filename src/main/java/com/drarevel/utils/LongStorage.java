package com.drarevel.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class LongStorage
{

    private CIPStorageCenter storage;

    /**
     * The namespace gets a "drarevel_" prefix, so "a" and "drarevel_a" open different stores; type is
     * passed through unchanged.
     */
    public static LongStorage open(Context context, String namespace, int type)
    {
        return new LongStorage(context, "drarevel_"+namespace, type);
    }

    private LongStorage(Context context, String namespace, int type)
    {
        storage = CIPStorageCenter.instance(context, namespace, type);
    }

    public long getLong(String key, long defaultValue)
    {
        return storage.getLong(key, defaultValue);
    }

    public boolean setLong(String key, long value)
    {
        return storage.setLong(key, value);
    }
}
