/*
 * Checks whether a loaded image breaks any of the size rules, and hands warnings off for logging
 * on a background thread. computeWarningFlags scores a photo against a MonitorConfig and returns a
 * bit mask. When the caller passes no config, it uses a lazily created shared default.
 * shouldSample thins reports to about one load in a hundred unless sampling is turned off. report
 * queues a PhotoWarningTask on a single named executor.
 */
package com.dianping.imagemanager.utils.monitor;

import com.dianping.imagemanager.utils.ImageInfoUtils;
import com.dianping.imagemanager.utils.ThreadUtils;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PhotoMonitor {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Built with one core and one max thread, a queue bounded at 128 and DiscardOldestPolicy, so a
     * burst of reports drops the oldest pending ones instead of throwing at the caller.
     */
    private static Executor executor = com.sankuai.android.jarvis.b.a("dpimage-picmonitor", 1, 1, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), new ThreadUtils.NamedThreadFactory("dpimage-picmonitor"),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private static MonitorConfig sharedConfig;

    private static final Random random = new Random();

    public static boolean debugEnabled = false;
    public static boolean sampleEnabled = true;

    /**
     * Created with default values on the first call and reused afterwards; it is reached only when
     * computeWarningFlags receives a null config.
     */
    private static MonitorConfig getSharedConfig() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "78488f5cb83b3fa63492b3c1d763264b", 4611686018427387904L)) {
            return (MonitorConfig) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "78488f5cb83b3fa63492b3c1d763264b");
        }
        if (sharedConfig == null) {
            sharedConfig = new MonitorConfig();
        }
        return sharedConfig;
    }

    /**
     * 计算异常Flag
     *
     * @return flags
     */
    public static int computeWarningFlags(int vWidth, int vHeight, DownloadPhotoResult photo, MonitorConfig config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(vWidth), new Integer(vHeight), photo, config}, null, patchRedirect, true, "8920822e60df442f3681fc86102bad97", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(vWidth), new Integer(vHeight), photo, config}, null, patchRedirect, true, "8920822e60df442f3681fc86102bad97");
        }
        // A missing photo, or a zero width or height, returns 0 at once, so no rule runs.
        if (photo == null) {
            return 0;
        }
        if (photo.width == 0 || photo.height == 0) {
            return 0;
        }
        if (config == null) {
            config = getSharedConfig();
        }
        // bit 1: sizeCheck
        // bit 2: checkFileSize
        // bit 4: checkDimension
        // bit 8: checkDownscale
        int flags = 0;

        if (config.getSizeCheck()) {
            boolean wExceed = photo.width > config.getSizeThreshold();
            boolean hExceed = photo.height > config.getSizeThreshold();
            // With the default matchAnyDimension of false, one side over the threshold is enough:
            // a 1500x1000 photo sets bit 1 because 1500 > 1400, even though 1000 is not.
            boolean sizeCheckResult = config.getMatchAnyDimension() ? (wExceed && hExceed) : (wExceed || hExceed);
            if (sizeCheckResult) {
                flags = flags | 1;
            }
        }

        if (config.getCheckFileSize()) {
            // Animated WebP and GIF are judged against the larger animated limit and every other
            // type against fileSizeLimit; either case sets the same bit 2.
            if (photo.getImageType() == ImageInfoUtils.ImageInfo.ANIMATED_WEBP || photo.getImageType() == ImageInfoUtils.ImageInfo.GIF) {
                if (photo.getFileSize() > config.getAnimatedFileSizeLimit()) {
                    flags = flags | 2;
                }
            } else if (photo.getFileSize() > config.getFileSizeLimit()) {
                flags = flags | 2;
            }
        }

        if (config.getCheckDimension()) {
            // A view side of 0 or less makes that side false, so an unmeasured view cannot trip
            // rule 3 or rule 4. Example: a 300x200 view with scale 3 gives limits of 900 and 600.
            // A 1500x1000 photo exceeds both, and because matchAnyOversized defaults to true both
            // must, so bit 4 is set.
            boolean wExceed = vWidth > 0 && photo.width > config.getDimensionScale() * vWidth;
            boolean hExceed = vHeight > 0 && photo.height > config.getDimensionScale() * vHeight;
            boolean dimensionCheckResult = config.getMatchAnyOversized() ? (wExceed && hExceed) : (wExceed || hExceed);
            if (dimensionCheckResult) {
                flags = flags | 4;
            }
        }

        if (config.getCheckDownscale()) {
            // vWidth / factor is integer division: a 300-wide view with factor 3 needs a photo
            // narrower than 100, and a view less than 3 wide gives 0, so no width can pass.
            boolean wExceed = vWidth > 0 && photo.width < vWidth/config.getDownscaleFactor();
            boolean hExceed = vHeight > 0 && photo.height < vHeight/config.getDownscaleFactor();
            boolean downscaleCheckResult = config.getMatchAllDownscale() ? (wExceed && hExceed) : (wExceed || hExceed);
            if (downscaleCheckResult) {
                flags = flags | 8;
            }
        }

        // Bits combine: the 1500x1000 photo in a 300x200 view above returns 1 | 4 = 5, plus 2 if
        // its file is over its size limit.
        return flags;
    }

    /**
     * 判断本次图片加载要不要进行采样上报
     *
     * @return 是否采样
     */
    public static boolean shouldSample() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "54e199399dd7d60b5298387126e88897", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "54e199399dd7d60b5298387126e88897");
        }
        // nextInt(1000) < 10 holds for 10 of 1000 equally likely values, about 1%; with
        // sampleEnabled false, every load is sampled.
        return !sampleEnabled || random.nextInt(1000) < 10;
    }

    /**
     * 异步上报异常情况
     *
     * @param task {@link PhotoWarningTask}
     */
    public static void report(final PhotoWarningTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, patchRedirect, true, "6addc48110f97c347557a89cd586b72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, null, patchRedirect, true, "6addc48110f97c347557a89cd586b72b");
            return;
        }
        // Returns at once; the task builds and logs its JSON on the executor thread, so the caller
        // never waits for it.
        executor.execute(task);
    }

}
