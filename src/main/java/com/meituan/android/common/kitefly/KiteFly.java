/*
 * Global uploader state in static volatile fields that any thread may set. deploy parses the
 * pickup JSON with Gson and publishes it through TypeConfig.configBean. flush stores the uploader
 * text unparsed, null included.
 */
package com.meituan.android.common.kitefly;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.kitefly.utils.Logw;

/**
 * The log uploader's switches and settings. No log server is reachable in this build: Babel
 * writes each log at once, so the uploader keeps its settings and has nothing waiting to send.
 */
public class KiteFly {

    /** Debug logging of the uploader itself. */
    public static volatile boolean isDebug;
    /** Sends the uploads to the mock server instead of the log server. */
    public static volatile boolean isMock;
    /** The last "uploader" config, as the config service gave it. */
    public static volatile String uploaderConfig;

    private KiteFly() {
    }

    /**
     * Takes the "pickup" settings: the categories and black list of the log types
     * ({@link TypeConfig}). Settings that do not parse leave the current ones.
     */
    public static void deploy(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            ConfigBean bean = new Gson().fromJson(config, ConfigBean.class);
            // Gson gives null for the JSON literal null, so such text also keeps the current bean.
            if (bean != null) {
                TypeConfig.configBean = bean;
            }
        } catch (RuntimeException e) {
            // A syntax or type error is logged under FLY_DEBUG and not passed to the caller.
            Logw.e("FLY_DEBUG", "KiteFly deploy", e);
        }
    }

    /** Takes the "uploader" settings; logs were already written as they came, so none wait. */
    public static void flush(String config) {
        uploaderConfig = config;
    }
}
