/*
 * Abstract RecyclerView layout manager base whose constructor only sets up state for tracking
 * ceiling views, positions, view types and scroll offsets; subclasses must still supply
 * generateDefaultLayoutParams, which RecyclerView.LayoutManager leaves abstract.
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
public abstract class CeilingLayoutManager extends RecyclerView.LayoutManager {
    public static ChangeQuickRedirect patchRedirect;
    private SparseArray<Object> ceilingViews;
    private Set<Integer> ceilingPositions;
    private int scrollOffset;
    private int lastScrollOffset;
    private int ceilingPosition;
    private int lastCeilingPosition;
    private int ceilingLevel;
    private Set<Object> ceilingViewTypes;

    public CeilingLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "152a46bea48c6881808a6339e2b1ddda", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "152a46bea48c6881808a6339e2b1ddda");
            return;
        }
        this.ceilingViews = new SparseArray();
        this.ceilingPositions = new HashSet();
        this.scrollOffset = 0;
        this.lastScrollOffset = 0;
        // Both ceiling positions start at -1, below any adapter position, while offsets and level
        // start at zero.
        this.ceilingPosition = -1;
        this.lastCeilingPosition = -1;
        this.ceilingLevel = 0;
        this.ceilingViewTypes = new HashSet();
        // Auto-measure lets RecyclerView size itself from its laid-out children when a dimension
        // is wrap_content.
        this.setAutoMeasureEnabled(true);
    }
}
