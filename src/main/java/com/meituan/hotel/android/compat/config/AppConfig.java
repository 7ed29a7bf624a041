/*
 * Contract for reading the running app's version name, implemented by AppConfigImpl.
 */
package com.meituan.hotel.android.compat.config;

public interface AppConfig {
    String getVersionName();
}
