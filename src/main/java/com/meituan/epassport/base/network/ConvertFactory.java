/*
 * An enum singleton that builds one GsonConverterFactory on the first request and returns that
 * same factory afterwards.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.utils.GsonUtil;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * The converter that the passport APIs read and write JSON with, built once on GsonUtil's Gson.
 */
public enum ConvertFactory {
    INSTANCE;

    private GsonConverterFactory gsonConvertFactory;

    /**
     * Synchronized so that concurrent first calls cannot build two factories.
     */
    public synchronized GsonConverterFactory getGsonConvertFactory() {
        if (gsonConvertFactory == null) {
            gsonConvertFactory = GsonConverterFactory.create(GsonUtil.gson());
        }
        return gsonConvertFactory;
    }
}
