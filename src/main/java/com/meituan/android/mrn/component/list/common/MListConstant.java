/*
 * Holds shared constants for a list component: integer orientation codes, string names for the
 * three layout-manager kinds, a momentum delay, and string keys whose values match list option and
 * scroll event names. The nested annotation types let Android lint check that only the declared
 * orientation or layout values are passed where they are used.
 */
package com.meituan.android.mrn.component.list.common;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MListConstant {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Since this is -1, it can never be mistaken for HORIZONTAL (0) or VERTICAL (1).
     */
    public static final int DEFAULT_INT = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * With SOURCE retention, the annotation is dropped after compilation, so only lint reports an
     * int other than 0 or 1, and nothing is checked at runtime.
     */
    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {

    }

    //List type
    public static final String LAYOUT_MANAGER_LINEAR = "linear";
    public static final String LAYOUT_MANAGER_GRID = "grid";
    public static final String LAYOUT_MANAGER_STAGGER = "stagger";

    /**
     * Like OrientationMode, this is checked only by lint at build time; at runtime any string can
     * still be passed.
     */
    @StringDef({LAYOUT_MANAGER_LINEAR, LAYOUT_MANAGER_GRID, LAYOUT_MANAGER_STAGGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManagerType {
    }

    public static final long MOMENTUM_DELAY = 20L;

    public static final String NESTED_SCROLL_ENABLED = "nestedScrollEnabled";

    public static final String TEMPLATE_ID = "tplId";

    public static final String ORIENTATION = "orientation";
    public static final String LFOR = "lfor";
    public static final String LIF = "lif";
    public static final String LIFN = "lifn";
    public static final String LNOT = "lnotif";

    public static final String DATA = "data";
    public static final String DSL = "dsl";
    public static final String TITLE = "title";
    public static final String ON_END_REACHED = "onEndReached";
    public static final String ON_END_REACHED_THRESHOLD = "onEndReachedThreshold";
    public static final String ON_SCROLL = "onScroll";
    public static final String REVERSE_LAYOUT = "reverseLayout";
    public static final String STICKY_SECTION_HEADERS_ENABLED = "stickySectionHeadersEnabled";
    public static final String SEND_MOMENTUM = "sendMomentumEvents";
    public static final String SCROLL_ENABLED = "scrollEnabled";
    public static final String COLUMN_COUNT = "numColumns";
    public static final String ON_VIEWABLE_ITEMS_CHANGED = "onViewableItemsChanged";
    public static final String MOMENTUM_BEGIN = "onMomentumScrollBegin";
    public static final String MOMENTUM_END = "onMomentumScrollEnd";
    public static final String SCROLL_BEGIN = "onScrollBeginDrag";
    public static final String SCROLL_END = "onScrollEndDrag";
}
