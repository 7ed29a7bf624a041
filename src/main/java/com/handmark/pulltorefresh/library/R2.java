/*
 * Holds integer resource ids for the pull-to-refresh library, grouped by resource type into nested
 * holder classes that cannot be instantiated. The int fields are static final literals, so they
 * are compile-time constants and can be used where a constant expression is required, such as
 * switch cases. Attr also holds styleable index constants, each paired with an int array of
 * attribute ids. For example, PullToRefresh_ptrMode is 5 and selects the sixth entry of the
 * PullToRefresh array.
 */
package com.handmark.pulltorefresh.library;

/**
 * Final, with a private constructor, so it serves only as a namespace for the nested id classes.
 */
public final class R2 {
    private R2() {
    }

    /**
     * Animation ids, with consecutive values in name order.
     */
    public static final class Anim {
        public static final int slide_in_from_bottom = 2130772041;
        public static final int slide_in_from_top = 2130772042;
        public static final int slide_out_to_bottom = 2130772043;
        public static final int slide_out_to_top = 2130772044;

        private Anim() {
        }
    }

    /**
     * Index constants here are positions in the array that has the same prefix, not resource ids
     * themselves.
     */
    public static final class Attr {
        /**
         * Indexes 0 to 6 follow the order of the R.attr references in the PullToRefresh array
         * below. For example, PullToRefresh_ptrMode 5 lines up with R.attr.ptrMode.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrDrawable = 1;
        public static final int PullToRefresh_ptrHeaderBackground = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextColor = 4;
        public static final int PullToRefresh_ptrMode = 5;
        public static final int PullToRefresh_ptrShowIndicator = 6;
        /**
         * Not in name order: RecyclerView_android_orientation is 0 and
         * RecyclerView_android_descendantFocusability is 1. They point at the first two entries of
         * the RecyclerView array, which are literal values.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * Unlike the int fields, these arrays are built when the class is initialized and read
         * R.attr values, so they are not compile-time constants.
         */
        public static final int[] PullToRefresh = new int[]{R.attr.ptrAdapterViewBackground, R.attr.ptrDrawable, R.attr.ptrHeaderBackground, R.attr.ptrHeaderSubTextColor, R.attr.ptrHeaderTextColor, R.attr.ptrMode, R.attr.ptrShowIndicator};
        /**
         * Eleven entries, one for each index 0 to 10 above. The first two are literal ids and the
         * rest are R.attr references.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};

        private Attr() {
        }
    }

    /**
     * Drawable ids. Within each numbered frame series, the values are consecutive in name order.
     */
    public static final class Drawable2 {
        public static final int default_ptr_drawable = 2131231036;
        public static final int indicator_bg_bottom = 2131231192;
        public static final int indicator_bg_top = 2131231193;
        public static final int pull_end_animation = 2131231351;
        public static final int pull_end_image_frame_01 = 2131231352;
        public static final int pull_end_image_frame_02 = 2131231353;
        public static final int pull_end_image_frame_03 = 2131231354;
        public static final int pull_end_image_frame_04 = 2131231355;
        public static final int pull_end_image_frame_05 = 2131231356;
        public static final int pull_image = 2131231357;
        public static final int pull_refresh_arrow_down = 2131231358;
        public static final int pull_refresh_arrow_up = 2131231359;
        public static final int refresh_image = 2131231368;
        public static final int refreshing_animtaion = 2131231369;
        public static final int refreshing_center_animation = 2131231370;
        public static final int refreshing_image_01 = 2131231371;
        public static final int refreshing_image_02 = 2131231372;
        public static final int refreshing_image_frame_01 = 2131231373;
        public static final int refreshing_image_frame_02 = 2131231374;
        public static final int refreshing_image_frame_03 = 2131231375;
        public static final int refreshing_image_frame_05 = 2131231376;
        public static final int refreshing_image_frame_06 = 2131231377;
        public static final int refreshing_image_frame_07 = 2131231378;

        private Drawable2() {
        }
    }

    /**
     * Id constants, sorted both by name and by value.
     */
    public static final class Id {
        public static final int both = 2131296414;
        public static final int disabled = 2131296628;
        public static final int gridview = 2131296765;
        public static final int item_touch_helper_previous_elevation = 2131296919;
        public static final int nestedscrollview = 2131297202;
        public static final int pullDownFromTop = 2131297370;
        public static final int pullUpFromBottom = 2131297373;
        public static final int pull_to_refresh_frame_image = 2131297375;
        public static final int pull_to_refresh_image = 2131297376;
        public static final int pull_to_refresh_sub_text = 2131297378;
        public static final int pull_to_refresh_text = 2131297379;
        public static final int refreshing_image = 2131297417;
        public static final int scrollview = 2131297497;
        public static final int webview = 2131298020;

        private Id() {
        }
    }

    /**
     * Layout ids for the two header layouts.
     */
    public static final class Layout2 {
        public static final int pull_to_refresh_center_header = 2131493212;
        public static final int pull_to_refresh_header = 2131493213;

        private Layout2() {
        }
    }

    /**
     * Dimension ids with consecutive values in name order.
     */
    public static final class Dimen {
        public static final int indicator_corner_radius = 2131165999;
        public static final int indicator_internal_padding = 2131166000;
        public static final int indicator_right_padding = 2131166001;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166002;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131166003;
        public static final int item_touch_helper_swipe_escape_velocity = 2131166004;

        private Dimen() {
        }
    }
}
