/*
 * Stand-in for the location SDK's data collector, which gathers Wi-Fi, cell and GPS records and
 * reports them to the maker's location server. Its core (LocationCollector and the collector's
 * locators and stores) is not in the sources, and the server can't be had: nothing is collected.
 */
package com.meituan.mars.android.collector;

import android.content.Context;

import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class CollectorStarter {
    public static void startCollector(Context context, NetworkRequester requester) {
        LogUtils.d("CollectorStarter no collector in this build");
    }
}
