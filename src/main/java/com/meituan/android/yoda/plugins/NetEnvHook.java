/*
 * YodaPlugins.getURL(int) maps the number to a base URL; any other number means online.
 */
package com.meituan.android.yoda.plugins;

/**
 * Tells the verification SDK which server environment to call: 1 online, 2 staging, 3 dev,
 * 4 and 5 test.
 */
public interface NetEnvHook {

    int getNetEnv();
}
