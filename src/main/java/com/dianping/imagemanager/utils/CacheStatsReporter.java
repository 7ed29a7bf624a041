/*
 * Sends image-cache metrics through MetricsReporter: scheduleReport sets up a daemon Timer that
 * calls reportNow once, 10 seconds later. reportNow then sends, in order, the max texture size,
 * external storage availability and cached bitmap statistics. The cache figures come from the
 * SharedPreferences held by ImageConfig2 and are removed after each run, so a later run finds no
 * isDualMem marker and sends nothing until new values are written. Every method first asks
 * PatchProxy whether a replacement is registered on changeQuickRedirect, and if one is, it hands
 * the call over and returns without running its own body.
 */
package com.dianping.imagemanager.utils;

import android.content.SharedPreferences;

import com.dianping.imagemanager.base.ImageConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class CacheStatsReporter {

    /**
     * Static, so it is shared by every instance and also by the anonymous TimerTask, whose run
     * method passes it to PatchProxy in the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the most recently scheduled task; each scheduleReport call replaces it.
     */
    private TimerTask reportTask;
    private Timer timer;

    public CacheStatsReporter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1d9500375986abc00733717bd8e388c3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1d9500375986abc00733717bd8e388c3");
            return;
        }
        this.reportTask = null;
    }

    public void scheduleReport(final boolean reportMaxTexture,
                               final boolean reportStorage,
                               final boolean reportCache) {
        // Booleans are boxed as bytes 1 or 0 so they fit in the Object[] passed to PatchProxy; for
        // example, (true, false, true) becomes {1, 0, 1}.
        Object[] patchArgs = {new Byte(reportMaxTexture ? (byte) 1 : (byte) 0), new Byte(reportStorage ? (byte) 1 : (byte) 0),
                new Byte(reportCache ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, false, "cb1119d46b4e4d34d00f647fc75b2682", 4611686018427387904L)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, false, "cb1119d46b4e4d34d00f647fc75b2682");
            return;
        }
        // The task captures the three flags at scheduling time and forwards them unchanged to
        // reportNow when it fires.
        this.reportTask = new TimerTask() {
            @Override
            public void run() {
                 if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4153b70e5d7c7aaae404f4f90f7b96b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4153b70e5d7c7aaae404f4f90f7b96b4");
            return;
        }
                reportNow(reportMaxTexture, reportStorage, reportCache);
            }
        };
        // Passing true makes the timer thread a daemon, so a pending report does not keep the
        // process alive; each call builds a fresh Timer and overwrites the previous reference.
        this.timer = new Timer(true);
        // A single delayed run of 10000 ms (10 seconds); no period is given, so the task does not
        // repeat.
        this.timer.schedule(this.reportTask, 10000L);
    }

    public void reportNow(boolean reportMaxTexture,
                          boolean reportStorage,
                          boolean reportCache) {
        Object[] patchArgs = {new Byte(reportMaxTexture ? (byte) 1 : (byte) 0), new Byte(reportStorage ? (byte) 1 : (byte) 0),
                new Byte(reportCache ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, false, "6b6633523132e6fe9f7b01ac36f2442e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, false, "6b6633523132e6fe9f7b01ac36f2442e");
            return;
        }
        // The three reports run in sequence inside one try, so an exception in an earlier one
        // skips the later ones; it is logged here instead of reaching the caller or the timer
        // thread.
        try {
            reportMaxTextureSize();
            reportExternalStorage();
            reportCachedStats();
        } catch (Exception e) {
            String message = e.toString();
            Logger2.error(CacheStatsReporter.class, "reportNow exception, e=" + message);
        }
    }

    public void reportMaxTextureSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "78d0d84f7a20e19c93feb57c67525665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "78d0d84f7a20e19c93feb57c67525665");
            return;
        }
        // The size is reported only when it is positive and marked as detected; the long
        // maxTextureSizeMetric is narrowed to int for the last argument.
        if (BitmapStats.maxTextureSize > 0 && BitmapStats.maxTextureSizeDetected) {
            MetricsReporter.report("maxtexturesize", BitmapStats.maxTextureSize,
                    0, 0, (int) BitmapStats.maxTextureSizeMetric);
        }
    }

    public void reportExternalStorage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5cd3d15c3ccb94049dc91ef75392b89a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5cd3d15c3ccb94049dc91ef75392b89a");
            return;
        }
        // Availability is sent as a status code: 200 when storage is available and -1 when it is
        // not.
        MetricsReporter.report("externalstorageavailable",
                ImageConfig2.getInstance().externalStorageAvailable ? 200 : -1,
                0, 0, 0);
    }

    public void reportCachedStats() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "de89b899d2cc360b8b7a70847782d565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "de89b899d2cc360b8b7a70847782d565");
            return;
        }
        // If the preferences are null or hold no isDualMem marker, the method returns before
        // reading or deleting anything.
        SharedPreferences prefs = ImageConfig2.getInstance().getPreferences();

        // 检查缓存统计信息
        if (prefs == null || !prefs.contains("isDualMem")) return;
        boolean isDualMem = prefs.getBoolean("isDualMem", false);
        // -1 is the default for a missing key and counts as "not recorded", so each count/usage
        // pair is sent only when both values are present; for example, activeBitmapCounts=12 with
        // no activeBitmapMemUsage sends nothing for the active cache.
        int activeCounts = prefs.getInt("activeBitmapCounts", -1);
        int activeMemUsage = prefs.getInt("activeBitmapMemUsage", -1);
        int lruCounts = prefs.getInt("lruBitmapCounts", -1);
        int lruMemUsage = prefs.getInt("lruBitmapMemUsage", -1);
        // Dual mode reports the active and LRU pairs under dualmemcache names. Single mode also
        // reads and reports a non-active pair, under singlememcache names. Each report uses status
        // 200, with the count and memory usage as the two middle values.
        if (isDualMem) {
            if (activeCounts != -1 && activeMemUsage != -1) {
                MetricsReporter.report("dualmemcacheactive",
                        200,
                        activeCounts,
                        activeMemUsage,
                        0);
            }
            if (lruCounts != -1 && lruMemUsage != -1) {
                MetricsReporter.report("dualmemcachelru",
                        200,
                        lruCounts,
                        lruMemUsage,
                        0);
            }
        } else {
            int nonActiveCounts = prefs.getInt("nonActiveBitmapCounts", -1);
            int nonActiveMemUsage = prefs.getInt("nonActiveBitmapMemUsage", -1);
            if (activeCounts != -1 && activeMemUsage != -1) {
                MetricsReporter.report("singlememcacheactive",
                        200,
                        activeCounts,
                        activeMemUsage,
                        0);
            }
            if (lruCounts != -1 && lruMemUsage != -1) {
                MetricsReporter.report("singlememcachelru",
                        200,
                        lruCounts,
                        lruMemUsage,
                        0);
            }
            if (nonActiveCounts != -1 && nonActiveMemUsage != -1) {
                MetricsReporter.report("singlememcachenonactive",
                        200,
                        nonActiveCounts,
                        nonActiveMemUsage,
                        0);
            }
        }
        // All seven keys are removed in one edit, including the non-active pair in dual mode, and
        // this happens even when no pair passed the -1 checks; commit writes synchronously on the
        // calling thread.
        prefs.edit()
                .remove("isDualMem")
                .remove("activeBitmapCounts").remove("activeBitmapMemUsage")
                .remove("lruBitmapCounts").remove("lruBitmapMemUsage")
                .remove("nonActiveBitmapCounts").remove("nonActiveBitmapMemUsage")
                .commit();
        return;
    }
}
