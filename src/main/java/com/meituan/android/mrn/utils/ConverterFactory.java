/*
 * Creates one Gson converter factory on first request and returns that same instance ever after.
 */
package com.meituan.android.mrn.utils;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * MRN's default converter for its Retrofit services: one shared Gson converter.
 */
public class ConverterFactory {
    private static volatile Converter.Factory sInstance;

    public static Converter.Factory getInstance() {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built factory, and the second check inside the lock stops two threads from each creating
        // one.
        if (sInstance == null) {
            synchronized (ConverterFactory.class) {
                if (sInstance == null) {
                    sInstance = GsonConverterFactory.create();
                }
            }
        }
        return sInstance;
    }
}
