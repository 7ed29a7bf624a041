/*
 * Default image loader cache settings, read by Config.Builder.
 */
package com.meituan.epassport.manage.utils.imageloader;

public class Constants {

    public static final String DEFAULT_DISK_CACHE_DIR = "";

    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int.
     */
    public static final int DEFAULT_DISK_CACHE_MAX_SIZE = 250 * 1024 * 1024; // 250MB

    public static final int DEFAULT_MEMORY_CACHE_MAX_SIZE = 250 * 1024 * 1024;

}
