/*
 * Sets up the location library's background services: it stores the network requester globally,
 * starts crash reporting, log upload, config updating, the Megrez setup and the collector, and
 * finally queues a delayed geo-hash load. Each step from log setup to the collector has its own
 * try/catch, so a failure there is logged and the later steps still run. The initialized flag is
 * set only after every step has been reached, so a repeat call on the same instance returns at
 * once.
 */
package com.meituan.mars.android.libmain;

import android.content.Context;

import com.meituan.mars.android.collector.CollectorStarter;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.megrez.MegrezInitializer;
import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.RequesterHolder;
import com.meituan.mars.android.libmain.updater.ConfigUpdater;
import com.meituan.mars.android.libmain.utils.CrashReporter;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MarsInitializer {
    /**
     * Guards one instance only: the field is not static, so a second MarsInitializer would run
     * every step again.
     */
    private boolean initialized = false;

    public MarsInitializer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6354c82091797ad0568cbe2df1c30d00", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6354c82091797ad0568cbe2df1c30d00");
        }
    }

    public void init(Context context, NetworkRequester networkRequester) {
        // When PatchProxy reports a redirect for this call, the redirected code runs instead and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, networkRequester}, this, patchRedirect, false, "cf8636ed4cd2accb904073dbeb55c0f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, networkRequester}, this, patchRedirect, false, "cf8636ed4cd2accb904073dbeb55c0f7");
            return;
        }
        if (initialized) {
            return;
        }
        // These first two steps are outside any try/catch, so an exception from either ends init
        // early and leaves initialized false, so a later call retries.
        RequesterHolder.setRequester(networkRequester);
        CrashReporter.init(context, networkRequester);

        try {
            Alog.init(context, networkRequester);
            Alog.scheduleUpload(0L);
        } catch (Throwable throwable) {
            LogUtils.log(throwable);
        }

        try {
            ConfigUpdater.getInstance().withNetworkRequester(networkRequester).startUpdate(context);
        } catch (Throwable throwable) {
            LogUtils.log(throwable);
        }

        try {
            // The config is read here, after the updater has only been started; this call does not
            // wait for that update to finish.
            MegrezInitializer.init(context, ConfigProvider.getInstance(context).getConfig());
        } catch (Throwable throwable) {
            LogUtils.log(throwable);
        }
        try {
            CollectorStarter.startCollector(context, networkRequester);
        } catch (Throwable throwable) {
            LogUtils.log(throwable);
        }
        // Only posts a task, so the geo-hash load itself runs later on LocateHandler and its
        // result is not seen by init.
        scheduleGeoHashLoad(context);
        // Set last, after all steps were attempted; a caught failure in any step still counts as
        // initialized.
        initialized = true;
    }

    /**
     * Posts LocationUtils.loadGeoHash to LocateHandler with a 10000 ms delay, i.e. about 10
     * seconds after init returns; the context is captured as final for the Runnable.
     */
    private void scheduleGeoHashLoad(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "23cb3f48a8ffb83714434711d903f7c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "23cb3f48a8ffb83714434711d903f7c1");
            return;
        }
        // Load geo_hash
        LocateHandler.getInstance().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b4a9ccabbdf9512dbf41fd3aeeb64c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b4a9ccabbdf9512dbf41fd3aeeb64c2");
                    return;
                }
                LocationUtils.loadGeoHash(context);
            }
        }, 10000L);
    }

    public static ChangeQuickRedirect patchRedirect;
}
