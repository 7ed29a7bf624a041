/*
 * Holds one process-wide set of media-picker options as a lazily created singleton. getInstance
 * returns the shared object, and getResetInstance puts every option back to its default on that
 * same object before returning it, so a reset is also seen by anyone already holding the
 * reference. onlyShowImages and onlyShowVideos read showType. Each patched method first asks
 * PatchProxy.isSupport and, when it answers true, forwards the call through accessDispatch instead
 * of running its own body.
 */
package com.dianping.parrot.kit.album;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SHOW_IMAGE = 1;
    public static final int SHOW_VIDEO = 2;
    public static final int SHOW_ALL = 3;

    public boolean mediaTypeExclusive;
    // Whether to show only one media type if choosing medias are only images or videos.
    public boolean showSingleMediaType;
    // Orientation
    public int orientation;
    // count showing
    public boolean countable;
    // Maximum selectable count
    public int maxSelectable;
    // capture showing
    public boolean capture;
    // The column count of the grid
    public int spanCount;
    // Expected size for grid item
    public int gridExpectedSize;
    // Downsample ratio for thumbnail
    public float thumbnailScale;
    // show type
    public int showType;

    /**
     * Only showType is set here; the other fields keep Java defaults (false, 0, 0.0f) until reset
     * runs, so getInstance alone yields maxSelectable 0 and spanCount 0, not the reset values of 1
     * and 3.
     */
    private SelectionConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9e48968b3183e244315a0bf3a587cb8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9e48968b3183e244315a0bf3a587cb8");
            return;
        }
        showType = SHOW_IMAGE;
    }

    /**
     * InstanceHolder is initialised only on its first access, so the instance is built lazily, and
     * JVM class initialisation guarantees it is created once.
     */
    public static SelectionConfig getInstance() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cdcca1845254e3f9da04bc2ee92c599d", 4611686018427387904L)) {
            return InstanceHolder.INSTANCE;
        } else {
            return ((SelectionConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cdcca1845254e3f9da04bc2ee92c599d"));
        }
    }

    public static SelectionConfig getResetInstance() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "44fc97657ce1124ba8d6b51daedb0cc1", 4611686018427387904L)) {
            SelectionConfig config = getInstance();
            // Changes the shared instance in place; no new object is created, so earlier callers
            // of getInstance see these defaults too.
            config.reset();
            return config;
        } else {
            return ((SelectionConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "44fc97657ce1124ba8d6b51daedb0cc1"));
        }
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "322351ba3adc3195e2c119a02da4d916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "322351ba3adc3195e2c119a02da4d916");
            return;
        }
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        orientation = 0;
        countable = false;
        // Together with spanCount 3 below, the defaults give single-item picking in a three-column
        // grid showing images only.
        maxSelectable = 1;
        capture = false;
        spanCount = 3;
        gridExpectedSize = 0;
        thumbnailScale = 0.5f;
        showType = SHOW_IMAGE;
    }

    /**
     * With showType SHOW_ALL (3), both this and onlyShowVideos return false.
     */
    public boolean onlyShowImages() {
        return showType == SHOW_IMAGE;
    }

    public boolean onlyShowVideos() {
        return showType == SHOW_VIDEO;
    }

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final SelectionConfig INSTANCE = new SelectionConfig();

        public InstanceHolder() {}
    }
}
