/*
 * Tracks how deep a user scrolled into a paged list and reports the deepest position per page name
 * when the list stops being seen. The depth map holds one record per list item, and the
 * userVisible flag is shared by the visibility callbacks, refresh and onStop. Each of these calls
 * reportDepth only while the flag is true. reportDepth reads the adapter's leading items, keeps
 * the largest depth for each page name and hands that map to StatisticsUtils.trackDepth.
 */
package com.sankuai.android.spawn.base;

import android.widget.ListAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最大曝光深度PagedItemListFragment
 *
 * @param <D> 列表数据结构
 * @param <I> 列表item类型
 */
public abstract class DepthTrackPagedItemListFragment<D, I> extends PagedItemListFragment<D, I> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Records keyed by the adapter's item objects, so lookups in reportDepth depend on the items'
     * equals and hashCode.
     */
    private HashMap<I, DepthInfo> depthMap;
    /**
     * Starts true and is set false when the fragment is hidden or marked not visible, so a
     * fragment the user cannot see does not report.
     */
    private boolean userVisible;
    private ArrayList<I> trackedItems;

    public DepthTrackPagedItemListFragment() {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes through
        // PatchProxy.accessDispatch and the body is skipped; every method here opens with the same
        // guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5856541ac094d4313c5cbbfe743cd4e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5856541ac094d4313c5cbbfe743cd4e", new Class[0], Void.TYPE);
            return;
        }
        this.depthMap = new HashMap<>();
        this.userVisible = true;
        this.trackedItems = new ArrayList<>();
    }

    @Override
    public final void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae9b9f9e33865b4544127b8e13dad526", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae9b9f9e33865b4544127b8e13dad526", new Class[0], Void.TYPE);
            return;
        }
        // Reporting has to come before the clear, because the clear drops the records the report
        // reads; super.refresh then reloads the list with an empty map.
        if (this.userVisible) {
            reportDepth();
        }
        this.depthMap.clear();
        super.refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef99250368d1cc8d9373ceadb21cdc9e", 6917529027641081856L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef99250368d1cc8d9373ceadb21cdc9e", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change from visible to not visible reports; a second false hint finds userVisible
        // already false and reports nothing.
        if (!isVisibleToUser) {
            if (this.userVisible) {
                reportDepth();
            }
            this.userVisible = false;
            return;
        }
        this.userVisible = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "478f4ffa2f0e9636c8a632af40111bb3", 6917529027641081856L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "478f4ffa2f0e9636c8a632af40111bb3", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Handles hiding the same way as a false user-visible hint.
        if (hidden) {
            if (this.userVisible) {
                reportDepth();
            }
            this.userVisible = false;
            return;
        }
        this.userVisible = true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "354d2c2fa346600a9c04f2410b5e9676", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "354d2c2fa346600a9c04f2410b5e9676", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // userVisible is left unchanged here, so a later hide while the flag is still true reports
        // again.
        if (this.userVisible) {
            reportDepth();
        }
    }

    // Collects the deepest tracked position per page among the exposed items and reports it.
    private void reportDepth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bf1c5dfe5be4f0e447e4d08f7fb8334", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bf1c5dfe5be4f0e447e4d08f7fb8334", new Class[0], Void.TYPE);
            return;
        }
        ListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            // Only the first items are examined: with 10 items and maxExposedCount 4, positions 0
            // to 3 are read.
            int min = Math.min(listAdapter.getCount(), maxExposedCount);
            HashMap<String, Integer> hashMap = new HashMap<>();
            // Items with no record are skipped. For example, A on page "x" at depth 3, B on "x" at
            // depth 5 and C on "y" at depth 2 give {x=5, y=2}.
            for (int i = 0; i < min; i++) {
                Object item = listAdapter.getItem(i);
                DepthInfo depthInfo = this.depthMap.get(item);
                if (depthInfo != null) {
                    String pageName = depthInfo.pageName;
                    Integer maxDepth = hashMap.get(pageName);
                    if (maxDepth == null) {
                        hashMap.put(pageName, depthInfo.depth);
                    } else if (maxDepth.intValue() < depthInfo.depth) {
                        hashMap.put(pageName, depthInfo.depth);
                    }
                }
            }
            // A second PatchProxy guard can take over the reporting step on its own.
            if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, false, "94fa6fdb4a99ec1b94b105b4d44ad7d8", 6917529027641081856L, new Class[]{HashMap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, false, "94fa6fdb4a99ec1b94b105b4d44ad7d8", new Class[]{HashMap.class}, Void.TYPE);
            } else {
                // The map is passed even when it is empty, which happens when none of the examined
                // items has a record.
                StatisticsUtils.trackDepth("列表页", null, null, hashMap);
            }
        }
    }

    /**
     * Holds one item's depth and the page name its depth is grouped under when reporting.
     */
    static final class DepthInfo {
        public int depth;
        public String pageName;

        public DepthInfo() {
        }
    }
}
