/*
 * Holds shared constants for the cips storage: directory names, a logging tag, a frequency window
 * size, initialization result codes and one static read/write lock.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CIPConstant {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DIR_COMMON = "common";
    public static final String DIR_LRU = "lru";
    public static final String DIR_USER_RELATED_DEFAULT = "user";
    public static final int FREQUENCY_WINDOW = 30;
    public static final int INIT_RESULT_FAILED = 400;
    public static final int INIT_RESULT_SO_APK_SUCCEED = 100;
    public static final int INIT_RESULT_SO_FAILED = 300;
    public static final int INIT_RESULT_SO_NOT_LOAD = 0;
    public static final int INIT_RESULT_SO_SUCCEED = 350;
    public static final int INIT_RESULT_SUCCEED = 500;
    public static final String ROOT_DIR_COMMONSTORAGE = "cips";
    public static final String TAG = "cips_tag";
    /**
     * Because the field is static, every caller shares the same lock instance. Reads may overlap,
     * while a write holds it exclusively.
     */
    public static final ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();
}
