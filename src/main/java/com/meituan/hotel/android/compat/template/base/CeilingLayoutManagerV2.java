/*
 * Abstract RecyclerView layout manager base holding typed state for ceiling views, ceiling
 * positions, view types and scroll offsets, all set up in the constructor; subclasses still
 * provide generateDefaultLayoutParams, which RecyclerView.LayoutManager leaves abstract.
 */
package com.meituan.hotel.android.compat.template.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

/**
 * 吸顶下推悬浮LayoutManager
 */
public abstract class CeilingLayoutManagerV2  extends RecyclerView.LayoutManager {
    public static ChangeQuickRedirect patchRedirect;
    private SparseArray<Object> ceilingViews;
    private Set<Integer> ceilingPositions;
    private int scrollOffset;
    private int lastScrollOffset;
    private int ceilingPosition;
    private int lastCeilingPosition;
    private int ceilingLevel;
    private Set<Object> ceilingViewTypes;
    public CeilingLayoutManagerV2() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7116c656bc9aa677062f8fed31b8b98f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7116c656bc9aa677062f8fed31b8b98f");
            return;
        }
        this.ceilingViews = new SparseArray<Object>();
        this.ceilingPositions = new HashSet<Integer>();
        this.scrollOffset = 0;
        this.lastScrollOffset = 0;
        // The -1 start values lie below every adapter position; offsets and level begin at zero.
        this.ceilingPosition = -1;
        this.lastCeilingPosition = -1;
        this.ceilingLevel = 0;
        this.ceilingViewTypes = new HashSet<Object>();
        // With auto-measure on, RecyclerView can measure wrap_content sizes from the children it
        // lays out.
        this.setAutoMeasureEnabled(true);
    }
}
