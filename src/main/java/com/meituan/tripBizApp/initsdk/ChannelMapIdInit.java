/*
 * Reads the application's meta-data once and copies the channel into BaseConfig.channel. A missing
 * package or missing value leaves the channel as it was.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.android.base.BaseConfig;

/**
 * Sets the channel the app was shipped through.
 */
public class ChannelMapIdInit extends InitTask {

    public ChannelMapIdInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // The channel is the application's meta-data "channel"; without one it stays empty.
        try {
            Bundle meta = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf also copes with meta-data that is not a string. An integer value of
            // 1001 in the manifest becomes "1001".
            if (meta != null && meta.get("channel") != null) {
                BaseConfig.channel = String.valueOf(meta.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
