/*
 * Finds storage entries that have gone unaccessed for a long time and reports them, run as an idle
 * task. execute builds three ScanUsageRunnable children, for the inner CIPS root, the rest of the
 * app data directory and the external app directory, and runs them one after another on the
 * calling thread. Each child walks its roots with CIPSScanner and keeps a bounded, score-ordered
 * set of stale files in two priority queues. It then reports each kept file and adds to two static
 * totals, which the parent resets before the children run and reports as a summary afterwards.
 * Per-scan limits come from the strategy controller, with defaults and a check against values
 * above 100.
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class CIPSUnusedReportTask extends CIPSIdleTaskManager.IdleTask {
    /**
     * Staleness floor in seconds (604800). A file whose last time lies closer to now than this, or
     * than the controller's larger value, is skipped.
     */
    private static final long UNUSED_MIN_INTERVAL = 7 * 24 * 3600;  // 7 days
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isEnable(ICIPSStrategyController controller) {
        // When a patch is registered through PatchProxy, the call goes to the patch and the body
        // below does not run; the same guard opens the other methods here.
        if (PatchProxy.isSupport(
                new Object[]{controller}, this,
                changeQuickRedirect, false, "5cd14d065bf5a900b986227019881d4b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(
                    new Object[]{controller}, this,
                    changeQuickRedirect, false, "5cd14d065bf5a900b986227019881d4b");
        }
        // Runs only when the strategy allows unused reports and a reporter is installed, since
        // every result leaves through CIPStorageContext.report.
        return controller.enableUnusedReport() && CIPStorageContext.reporter != null;
    }

    @Override
    public long minIntervalSec(ICIPSStrategyController controller) {
        if (PatchProxy.isSupport(
                new Object[]{controller}, this,
                changeQuickRedirect, false, "fa9996e01b845ee22f3cee5f27ee2d1c", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(
                    new Object[]{controller}, this,
                    changeQuickRedirect, false, "fa9996e01b845ee22f3cee5f27ee2d1c");
        }
        // Uses whichever interval is longer, so the controller can lengthen the base interval but
        // never shorten it.
        return Math.max(super.minIntervalSec(controller), controller.unusedReportMinInterval());
    }

    @Override
    public String taskName() {
        return "scan";
    }

    /**
     * Shared by all ScanUsageRunnable instances: each report call adds to these, and execute
     * resets them before the children run and reads them afterwards.
     */
    private static int zombieTotalCount;
    private static long zombieTotalSize;

    @Override
    public void execute(ICIPSStrategyController controller) {
        if (PatchProxy.isSupport(
                new Object[]{controller}, this,
                changeQuickRedirect, false, "d1205108be6ee83ab861c5743549ef51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{controller}, this,
                    changeQuickRedirect, false, "d1205108be6ee83ab861c5743549ef51");
            return;
        }
        // Cancellation is checked before the task list is built and again before any scan starts.
        throwIfCanceled();
        List<ScanUsageRunnable> tasks;
        try {
            tasks = genScanTask();
        } catch (Throwable ignore) {
            return;
        }

        throwIfCanceled();
        // The children are run directly rather than scheduled, and they call throwIfCanceled
        // themselves, so each starts with its cancel signal cleared.
        for (CIPSIdleTaskManager.IdleTask t : tasks) {
            t.resetCancelSignal();
        }
        zombieTotalSize = 0;
        zombieTotalCount = 0;
        for (ScanUsageRunnable task : tasks) {
            task.execute(controller);
        }

        // The summary event is sent only when at least one stale file was reported. Its size is
        // the sum of the reported files' sizes.
        if (zombieTotalCount > 0) {
            Map<String, Object> data = new HashMap<>(2);
            data.put("count", zombieTotalCount);
            data.put("size", zombieTotalSize);
            CIPStorageContext.report("cips.zombie-status", data);
        }
    }

    private List<ScanUsageRunnable> genScanTask() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, "2d9e1a71dacc5c504193836de0c3fa4c", 4611686018427387904L)) {
            return (List<ScanUsageRunnable>) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "2d9e1a71dacc5c504193836de0c3fa4c");
        }
        // storageRootPath(false) gives the inner CIPS root and storageRootPath(true) the external
        // one; either may be null, and then that root is left out of the filters.
        String path = CIPUtil.storageRootPath(false);
        File innerCIPSRoot = path == null ? null : new File(path);
        path = CIPUtil.storageRootPath(true);
        File externalCIPSRoot = path == null ? null : new File(path);

        // The parent of the cache directory is the app's data directory. The second scan walks it
        // but skips the CIPS root and the listed platform subdirectories, so it covers only
        // storage outside CIPS.
        File filesDir = CIPStorageContext.context.getCacheDir().getParentFile();
        Set<File> filter = new HashSet<>();
        if (innerCIPSRoot != null) {
            filter.add(innerCIPSRoot);
        }
        filter.add(new File(filesDir, "app_textures"));
        filter.add(new File(filesDir, "app_webview"));
        filter.add(new File(filesDir, "app_webviewcache"));
        filter.add(new File(filesDir, "cache"));
        filter.add(new File(filesDir, "code_cache"));
        filter.add(new File(filesDir, "lib"));

        File externalFileDir = CIPStorageContext.context.getExternalCacheDir();
        // The parent of the external cache directory is the app's external directory. The external
        // cache and external CIPS root are excluded from its scan.
        File externalFilesDir = externalFileDir == null ? null : new File(externalFileDir.getParent());
        Set<File> externalFilesFilter = new HashSet<>(2);
        if (externalFileDir != null) {
            externalFilesFilter.add(externalFileDir);
        }
        if (externalCIPSRoot != null) {
            externalFilesFilter.add(externalCIPSRoot);
        }

        final int innerCIPSInsideAdjustedTotal = maxInnerCIPSInsideAdjusted();
        final int innerCIPSInsideNoAdjustedTotal = maxInnerCIPSInsideNoAdjusted();
        final int innerCIPSOutside = maxInnerCIPSOutside();
        final double rate = maxInnerExternalRate();
        // External limits are the inner ones divided by the rate. With inner 20 and rate 2.0, the
        // limit is 10. A rate below 1 raises them: at rate 0.1, 20 becomes 200.
        final int externalCIPSInsideAdjustedTotal = (int) (innerCIPSInsideAdjustedTotal / rate);
        final int externalCIPSInsideNoAdjustedTotal = (int) (innerCIPSInsideNoAdjustedTotal / rate);
        // Values above 100 are reported as err_info here; for these two the result of the check is
        // not acted on.
        controlExceptionCheck("ExternalCIPSInsideAdjusted", externalCIPSInsideAdjustedTotal, innerCIPSInsideAdjustedTotal, rate);
        controlExceptionCheck("ExternalCIPSInsideNoAdjusted", externalCIPSInsideNoAdjustedTotal, innerCIPSInsideNoAdjustedTotal, rate);
        int externalCIPSOutside = (int) (innerCIPSOutside / rate);
        // If the external outside limit exceeds 100, it is reported and replaced by the inner
        // limit. For example, 20 / 0.1 = 200 is reported and 20 is used.
        if (controlExceptionCheck("ExternalCIPSOutside", externalCIPSOutside, innerCIPSOutside, rate)){
            externalCIPSOutside = innerCIPSOutside;
        }
        // The first scan uses separate limits for adjusted and not-adjusted files and has no
        // filter; the other two use one limit for both queues.
        return Arrays.asList(
                new ScanUsageRunnable(
                        false, null, true,
                        innerCIPSInsideAdjustedTotal,
                        innerCIPSInsideNoAdjustedTotal,
                        innerCIPSRoot),
                new ScanUsageRunnable(
                        false, filter,
                        false, innerCIPSOutside, innerCIPSOutside, filesDir),
                new ScanUsageRunnable(
                        true, externalFilesFilter,
                        false, externalCIPSOutside, externalCIPSOutside, externalFilesDir));
    }

    private int maxInnerCIPSInsideAdjusted() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, "e9155c3bada6140eea6d98a1cdfe0361", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "e9155c3bada6140eea6d98a1cdfe0361");
        }
        // A controller value of zero or less falls back to 20. A value above 100, such as 150, is
        // reported with base and rate 0 and also replaced by 20.
        int ret = CIPStorageContext.strategyController.unusedReportMaxInnerCIPSAdjusted();
        if (ret <= 0) {
            ret = 20;
        }
        return controlExceptionCheck("InnerCIPSInsideAdjusted", ret, 0, 0) ? 20 : ret;
    }

    /**
     * Returns true, after sending an err_info event with the key, value, base and rate, only when
     * value is above 100. Callers decide whether to substitute a fallback.
     */
    private static boolean controlExceptionCheck(String key, int value, int backup, double rate) {
        if (PatchProxy.isSupport(new Object[]{key, value, backup, rate}, null,
                changeQuickRedirect, true, "a77b67f0b781914531795291de6e3987", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, value, backup, rate}, null,
                    changeQuickRedirect, true, "a77b67f0b781914531795291de6e3987");
        }
        if (value > 100) {
            Map<String, Object> data = new HashMap<>();
            data.put("e_type", key);
            data.put("e_value", value);
            data.put("e_base", backup);
            data.put("e_rate", rate);
            CIPStorageContext.report("err_info", data);
            return true;
        }
        return false;
    }

    private int maxInnerCIPSInsideNoAdjusted() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, "2fabe9dcf7713ada13d837e8051cc3a4", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "2fabe9dcf7713ada13d837e8051cc3a4");
        }
        // Same pattern as the adjusted limit, with 15 as the default and the fallback.
        int ret = CIPStorageContext.strategyController.unusedReportMaxInnerCIPSNoAdjusted();
        if (ret <= 0) {
            ret = 15;
        }
        return controlExceptionCheck("InnerCIPSInsideNoAdjusted", ret, 0, 0) ? 15 : ret;
    }

    private int maxInnerCIPSOutside() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, "929e8ab98fad507e729776614f6c4f3c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "929e8ab98fad507e729776614f6c4f3c");
        }
        // Same pattern, with 20 as the default and the fallback; this limit is used for scans
        // outside the inner CIPS root.
        int ret = CIPStorageContext.strategyController.unusedReportMaxInnerOther();
        if (ret <= 0) {
            ret = 20;
        }
        return controlExceptionCheck("InnerCIPSOutside", ret, 0, 0) ? 20 : ret;
    }

    private double maxInnerExternalRate() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                    changeQuickRedirect, false, "1b3cf73a61028f25088d9b369b3c4732", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "1b3cf73a61028f25088d9b369b3c4732");
        }
        double ret = CIPStorageContext.strategyController.unusedReportMaxInnerExternalRate();
        // A rate of zero or less falls back to 2.0, which also keeps the divisions in genScanTask
        // from using a non-positive divisor.
        return ret > 0 ? ret : 2.0;
    }

    /**
     * Scans one or more roots and keeps, for each of the two access categories, at most a fixed
     * number of stale files ranked by score. It then reports each kept file.
     */
    private static class ScanUsageRunnable extends CIPSIdleTaskManager.IdleTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<File> rootDirs;
        private boolean isExternal;
        private boolean isInsideCIPS;
        private Set<File> filter;

        private int adjustedMax;
        private int notAdjustedMax;

        /**
         * Both queues are min-heaps ordered by score, so polling drops the lowest-scored entry and
         * the survivors are the highest-scored files.
         */
        private PriorityQueue<Pair<File, CIPSFileInfo>> adjustedResult;
        private PriorityQueue<Pair<File, CIPSFileInfo>> notAdjustedResult;

        public ScanUsageRunnable(boolean isExternal, Set<File> filter, boolean isInsideCIPS, int adjustedMax, int notAdjustedMax, File... rootDir) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isExternal ? (byte) 1 : (byte) 0), filter, new Byte(isInsideCIPS ? (byte) 1 : (byte) 0), adjustedMax, notAdjustedMax, rootDir}, this,
                    changeQuickRedirect, false, "ec1a4652a3b71ac8036298b654485a80", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isExternal ? (byte) 1 : (byte) 0), filter, new Byte(isInsideCIPS ? (byte) 1 : (byte) 0), adjustedMax, notAdjustedMax, rootDir}, this,
                        changeQuickRedirect, false, "ec1a4652a3b71ac8036298b654485a80");
                return;
            }
            // A null varargs array becomes an empty list, so execute scans nothing.
            this.rootDirs = rootDir == null ? Collections.<File>emptyList() : Arrays.asList(rootDir);
            this.isExternal = isExternal;
            if (filter == null) {
                this.filter = Collections.emptySet();
            } else {
                // The filter is copied, so later changes to the caller's set do not alter which
                // directories this scan skips.
                this.filter = new HashSet<>(filter);
            }
            this.isInsideCIPS = isInsideCIPS;
            this.adjustedMax = adjustedMax;
            this.notAdjustedMax = notAdjustedMax;

            Comparator<Pair<File, CIPSFileInfo>> comparator = new Comparator<Pair<File, CIPSFileInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                private long getScore(CIPSFileInfo o) {
                    if (PatchProxy.isSupport(
                            new Object[]{o}, this,
                            changeQuickRedirect, false, "6c8612cef8383d63e81e60fe3f092da3", 4611686018427387904L)) {
                        return (long) PatchProxy.accessDispatch(
                                new Object[]{o}, this,
                                changeQuickRedirect, false, "6c8612cef8383d63e81e60fe3f092da3");
                    }
                    // Score weighs last time by 60 and size by 40. A larger last time or size
                    // gives a higher score, and those entries are kept.
                    return 60 * o.lastTime() + 40 * o.size;
                }

                @Override
                public int compare(Pair<File, CIPSFileInfo> lhs, Pair<File, CIPSFileInfo> rhs) {
                    if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this,
                            changeQuickRedirect, false, "45b283915dfe1dd958caed91e69f57bd", 4611686018427387904L)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this,
                                changeQuickRedirect, false, "45b283915dfe1dd958caed91e69f57bd");
                    }
                    // The long difference is reduced to its sign rather than cast to int, so large
                    // score gaps cannot wrap into the wrong order.
                    long cmp = getScore(lhs.second) - getScore(rhs.second);
                    if (cmp > 0) {
                        return 1;
                    } else if (cmp == 0) {
                        return 0;
                    }
                    return -1;
                }
            };
            // The PriorityQueue(Comparator) constructor exists only from API level 24. Older
            // devices use the two-argument form with 11, the class's default initial capacity.
            if (Build.VERSION.SDK_INT >= 24) {
                adjustedResult = new PriorityQueue<>(comparator);
                notAdjustedResult = new PriorityQueue<>(comparator);
            } else {
                adjustedResult = new PriorityQueue<>(11, comparator);
                notAdjustedResult = new PriorityQueue<>(11, comparator);
            }
        }

        @Override
        public String taskName() {
            return "";
        }

        @Override
        public boolean isEnable(ICIPSStrategyController controller) {
            return true;
        }

        @Override
        public void execute(ICIPSStrategyController controller) {
            if (PatchProxy.isSupport(new Object[]{controller}, this,
                    changeQuickRedirect, false, "aeed160f4aadd40f2c247166da15801c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{controller}, this,
                        changeQuickRedirect, false, "aeed160f4aadd40f2c247166da15801c");
                return;
            }
            throwIfCanceled();
            // Both values are in seconds; now is derived from milliseconds so it can be compared
            // with lastTime.
            final long minScan = Math.max(UNUSED_MIN_INTERVAL, controller.unusedMinInterval());
            final long now = System.currentTimeMillis() / 1000;
            CIPSScanner.ScanObserver observer = new CIPSScanner.ScanObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean isScanDir(File dir) {
                    if (PatchProxy.isSupport(new Object[]{dir}, this,
                            changeQuickRedirect, false, "52666efe4bcb15bd642742eaf6c05970", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{dir}, this,
                                changeQuickRedirect, false, "52666efe4bcb15bd642742eaf6c05970");
                    }
                    // Directories in the filter are matched by File equality, which compares
                    // paths, and their subtrees are not descended.
                    return !filter.contains(dir);
                }

                @Override
                public void onDirScanOver(File dir, Map<File, CIPSFileInfo> result) {
                    if (PatchProxy.isSupport(new Object[]{dir, result}, this,
                            changeQuickRedirect, false, "8c22254ad92ed2790d5d125f9a36c6e4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dir, result}, this,
                                changeQuickRedirect, false, "8c22254ad92ed2790d5d125f9a36c6e4");
                        return;
                    }
                    throwIfCanceled();
                    for (Map.Entry<File, CIPSFileInfo> entry : result.entrySet()) {
                        CIPSFileInfo info = entry.getValue();
                        long needReportAccess = info.lastTime();
                        // The absolute gap is used, so a last time ahead of now also counts by its
                        // distance. For example, now 1,000,000 and last 300,000 give 700,000,
                        // which passes the default floor of 604,800.
                        long lastScan = Math.abs(now - needReportAccess);
                        if (lastScan < minScan) {
                            continue;
                        }
                        int sizeLimit;
                        PriorityQueue<Pair<File, CIPSFileInfo>> queue;
                        // Files whose access time is known to be adjusted go to one queue with its
                        // own limit; all others go to the second queue.
                        if (info.isSureAccessModified()) {
                            sizeLimit = adjustedMax;
                            queue = adjustedResult;
                        } else {
                            sizeLimit = notAdjustedMax;
                            queue = notAdjustedResult;
                        }
                        queue.offer(Pair.create(entry.getKey(), entry.getValue()));
                        // Each offer is followed by trimming back to the limit. For example, with
                        // limit 20, the 21st entry causes the lowest-scored one to be polled out.
                        while (queue.size() > sizeLimit) {
                            queue.poll();
                        }
                    }
                }
            };
            // All roots feed the same two queues, so the limits apply across every root of this
            // runnable, not per root.
            for (File root : rootDirs) {
                CIPSScanner.scan(root, true, observer);
            }
            // Reporting happens once after every root is scanned, the adjusted queue first; the
            // queues are not cleared afterwards.
            report(true);
            report(false);
        }

        private void report(boolean adjusted) {
            if (PatchProxy.isSupport(new Object[]{new Byte(adjusted ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "9af47c3db4aa8d10515dfbaed7f20c99", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(adjusted ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "9af47c3db4aa8d10515dfbaed7f20c99");
                return;
            }
            PriorityQueue<Pair<File, CIPSFileInfo>> result = adjusted ? adjustedResult : notAdjustedResult;
            // Iterating a PriorityQueue yields its elements in no defined order, so individual
            // reports are not sorted by score.
            for (Pair<File, CIPSFileInfo> pair : result) {
                CIPSFileInfo info = pair.second;
                Map<String, Object> data = new HashMap<>();
                String path;
                try {
                    // The canonical path resolves links and relative segments. If it cannot be
                    // resolved, the absolute path is reported instead.
                    path = pair.first.getCanonicalPath();
                } catch (IOException e) {
                    path = pair.first.getAbsolutePath();
                }
                data.put("path", path);
                data.put("size", info.size);
                data.put("access", info.lastTime());
                data.put("adjusted", adjusted);
                data.put("external", isExternal);
                data.put("inside_cips", isInsideCIPS);
                CIPStorageContext.report("cips.zombie", data);
                // These static totals are shared across runnables and feed the summary that the
                // outer execute sends after every child finishes.
                zombieTotalSize += info.size;
                zombieTotalCount++;
            }
        }
    }
}
