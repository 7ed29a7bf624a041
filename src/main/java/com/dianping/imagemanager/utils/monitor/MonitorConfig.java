/*
 * Holds the thresholds and switches for four image-size warning rules that
 * PhotoMonitor.computeWarningFlags reads through the getters. The constructor fills every field
 * from the static defaults, and the class has no setters, so each instance carries the same
 * values. Each rule has an on/off flag and a limit, and the dimension rules also have a boolean
 * that picks whether one or both of width and height must trip.
 */
package com.dianping.imagemanager.utils.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorConfig {
    /**
     * Null unless a patch is installed; every PatchProxy check in this class passes it in.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 规则1：原图大小大于阈值（1400）
     * default : true
     */
    private boolean sizeCheck;
    private int sizeThreshold;
    private boolean matchAnyDimension;

    /**
     * 规则2：原图大小大于硬阈值（300kb）
     * default : true
     */
    private boolean checkFileSize;
    private int fileSizeLimit;
    private int animatedFileSizeLimit;

    /**
     * 规则3：原图明显大于容器大小（原图 > 容器3倍）
     * default : true
     */
    private boolean checkDimension;
    private int dimensionScale;
    private boolean matchAnyOversized;

    /**
     * 规则4：原图明显小于容器大小（原图 < 容器/3）
     * default : false
     */
    private boolean checkDownscale;
    private int downscaleFactor;
    private boolean matchAllDownscale;

    /**
     * Rule 1 compares this directly against the photo's width and height, so 1400 is in the same
     * units as DownloadPhotoResult.width.
     */
    private static int defaultSizeThreshold = 1400;
    /**
     * 300 * 1024 = 307200, compared with getFileSize() for static images; animated WebP and GIF
     * use the 500 * 1024 = 512000 limit below.
     */
    private static int defaultFileSizeLimit = 300 * 1024;
    private static int defaultAnimatedFileSizeLimit = 500 * 1024;
    private static int defaultDimensionScale = 3;
    private static int defaultDownscaleFactor = 3;

    public MonitorConfig() {
        // If PatchProxy reports support for this constructor, the dispatched code runs instead and
        // none of the default assignments below are made.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9ae4e64614330fe8fc1b73a9f11f8cf5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9ae4e64614330fe8fc1b73a9f11f8cf5");
            return;
        }
        sizeCheck = true;
        sizeThreshold = defaultSizeThreshold;
        matchAnyDimension = false;  // 任一维度大于阈值即报警

        checkFileSize = true;
        fileSizeLimit = defaultFileSizeLimit;
        animatedFileSizeLimit = defaultAnimatedFileSizeLimit;

        checkDimension = true;
        dimensionScale = defaultDimensionScale;
        matchAnyOversized = true;   // 两个维度都超大才报警

        checkDownscale = false;     // 规则4默认关闭
        downscaleFactor = defaultDownscaleFactor;
        matchAllDownscale = true;   // 两个维度都过小才报警
    }

    public boolean getSizeCheck() {
        return sizeCheck;
    }

    public boolean getCheckFileSize() {
        return checkFileSize;
    }

    public boolean getCheckDimension() {
        return checkDimension;
    }

    public boolean getCheckDownscale() {
        return checkDownscale;
    }

    public int getSizeThreshold() {
        return sizeThreshold;
    }

    public int getFileSizeLimit() {
        return fileSizeLimit;
    }

    public int getAnimatedFileSizeLimit() {
        return animatedFileSizeLimit;
    }

    public int getDimensionScale() {
        return dimensionScale;
    }

    public int getDownscaleFactor() {
        return downscaleFactor;
    }

    public boolean getMatchAnyDimension() {
        return matchAnyDimension;
    }

    public boolean getMatchAnyOversized() {
        return matchAnyOversized;
    }

    public boolean getMatchAllDownscale() {
        return matchAllDownscale;
    }

}
