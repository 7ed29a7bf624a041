/*
 * Eagerly made process-wide singleton with volatile fields, so values the fetch thread sets are
 * seen by readers on other threads. config starts as a default Config and is replaced whole, not
 * merged, when the server answers.
 */
package com.meituan.android.common.performance.common;

import com.google.gson.annotations.SerializedName;

/**
 * The monitor's settings: the report token and the configuration that the server sends. Caches
 * are reported only once the server configuration has arrived.
 */
public class Configuration {

    private static final Configuration sInstance = new Configuration();

    private volatile String token;
    private volatile boolean isGetServerConfig;
    private volatile Config config = new Config();

    public static Configuration getInstance() {
        return sInstance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getIsGetServerConfig() {
        return isGetServerConfig;
    }

    public void setIsGetServerConfig(boolean isGetServerConfig) {
        this.isGetServerConfig = isGetServerConfig;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The switches the server sends; until then ANR collection is on and the FPS threshold is left
     * to the module's default (a threshold of 0 or less is ignored).
     */
    public static class Config {
        /**
         * Gson keeps this default when the JSON has no anr key, because Config has a no-argument
         * constructor that runs the field initializers.
         */
        @SerializedName("anr")
        public boolean anr = true;
        @SerializedName("fpsThreshold")
        public long fpsThreshold;

        public boolean isAnr() {
            return anr;
        }

        public long getFpsThreshold() {
            return fpsThreshold;
        }
    }

    /**
     * The answer of the configuration request.
     */
    public static class ConfigResult {
        /**
         * -1 stays when the answer carries no status.
         */
        @SerializedName("status")
        public int status = -1;
        /**
         * Null when the answer has no data; the manager then keeps the current config.
         */
        @SerializedName("data")
        public Config data;
    }
}
