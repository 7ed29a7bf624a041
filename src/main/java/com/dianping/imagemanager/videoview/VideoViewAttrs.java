/*
 * Copies the control panel items' styleable attribute arrays and indices out of the app's
 * R.styleable into two holder classes, so item views can read their XML attributes without naming
 * R themselves. Each int[] is the attribute set handed to obtainStyledAttributes, and each int
 * beside it is an index into the TypedArray that call returns. An index is only meaningful with
 * its own array: ToggleImageItem_panelItemType must be read from a TypedArray obtained with
 * ToggleImageItem, not with PanelTextItem. The arrays are the same objects as the ones in R, not
 * copies. Both holders and the outer class have private constructors and are never instantiated.
 */
package com.dianping.imagemanager.videoview;

import com.meituan.tripBizApp.R;

/**
 * The styleable attributes of the video view's control panel items, as the items read them
 * (older items through {@link Styleable}, newer ones through {@link styleable}).
 */
public final class VideoViewAttrs {

    private VideoViewAttrs() {
    }

    /** Attributes of the visibility, toggle and text items. */
    public static final class Styleable {
        /**
         * Same array instance as R.styleable.PanelItemAttributes, since only the reference is
         * assigned.
         */
        public static final int[] PanelItemAttributes = R.styleable.PanelItemAttributes;
        public static final int PanelItemAttributes_panelItemVisibility = R.styleable.PanelItemAttributes_panelItemVisibility;
        public static final int PanelItemAttributes_panelItemVisibilityFullscreen = R.styleable.PanelItemAttributes_panelItemVisibilityFullscreen;
        public static final int[] ToggleImageItem = R.styleable.ToggleImageItem;
        public static final int ToggleImageItem_srcNegative = R.styleable.ToggleImageItem_srcNegative;
        public static final int ToggleImageItem_srcPositive = R.styleable.ToggleImageItem_srcPositive;
        public static final int ToggleImageItem_defaultStatus = R.styleable.ToggleImageItem_defaultStatus;
        public static final int ToggleImageItem_panelItemType = R.styleable.ToggleImageItem_panelItemType;
        public static final int[] PanelTextItem = R.styleable.PanelTextItem;
        public static final int PanelTextItem_panelItemType = R.styleable.PanelTextItem_panelItemType;
        public static final int[] TimeTextItem = R.styleable.TimeTextItem;
        public static final int TimeTextItem_timeTextType = R.styleable.TimeTextItem_timeTextType;

        private Styleable() {
        }
    }

    /** Attributes of the play button and the seek bar. */
    public static final class styleable {
        public static final int[] PlayControlItem = R.styleable.PlayControlItem;
        public static final int PlayControlItem_lightFlagWhenPlay = R.styleable.PlayControlItem_lightFlagWhenPlay;
        public static final int[] PanelSeekBar = R.styleable.PanelSeekBar;
        public static final int PanelSeekBar_seekBarType = R.styleable.PanelSeekBar_seekBarType;

        private styleable() {
        }
    }
}
