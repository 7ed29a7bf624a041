/*
 * Feeds DiffUtil a comparison between two lists of sections, where each position is one item
 * counted across all sections in order. Both sizes come from summing getAllCount. Each compared
 * position is walked back to the section holding it, and item identity is then decided by that
 * section's runtime class, while content equality compares the two sections as a whole. Every
 * method first offers its call to PatchProxy and, when it is dispatched, returns that result
 * without running its own body.
 */
package com.meituan.android.mrn.component.list;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.util.DiffUtil;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.list.node.Section;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Objects;

/**
 * DiffUtil callback over two section lists. Both sizes count every item of every section, not the
 * sections themselves, and a position is compared through the section that holds it.
 */
public class MDiffCallBack extends DiffUtil.Callback {

    /**
     * Static, so whatever it holds governs the dispatch checks of every MDiffCallBack instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's own lists rather than copies, so changes made to them during a diff
     * change the sizes and sections seen.
     */
    private volatile ArrayList<Section> mOldDatas;
    private volatile ArrayList<Section> mNewDatas;
    /**
     * Guards only the counting loop; getSection reads the lists without it.
     */
    private Object mSectionOperationLock;

    public MDiffCallBack(ArrayList<Section> oldDatas, ArrayList<Section> newDatas) {
        if (PatchProxy.isSupport(new Object[]{oldDatas, newDatas}, this, changeQuickRedirect, false, "8aa01026a36aa6cb2c60cfe8b600c916", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{oldDatas, newDatas}, this, changeQuickRedirect, false, "8aa01026a36aa6cb2c60cfe8b600c916");
            return;
        }
        mOldDatas = new ArrayList<>();
        mNewDatas = new ArrayList<>();
        // One lock per callback, so it serialises counting only among calls on this instance.
        mSectionOperationLock = new Object();
        // Either list may be null, which counts as zero items; getSection would then throw, and
        // the compare methods return false.
        mOldDatas = oldDatas;
        mNewDatas = newDatas;
    }

    @Override
    public int getOldListSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8308c6edfaf5df4cfc167bd8e563800d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8308c6edfaf5df4cfc167bd8e563800d");
        }
        // Sections with getAllCount 3 and 2 give an old size of 5.
        return getSubSectionCount(mOldDatas);
    }

    @Override
    public int getNewListSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ddaf8ef5c164e11baad723d3099d1104", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ddaf8ef5c164e11baad723d3099d1104");
        }
        return getSubSectionCount(mNewDatas);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (PatchProxy.isSupport(new Object[]{oldItemPosition, newItemPosition}, this, changeQuickRedirect, false, "1f8c77d0dafb74d908747e082e142570", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{oldItemPosition, newItemPosition}, this, changeQuickRedirect, false, "1f8c77d0dafb74d908747e082e142570");
        }
        try {
            // Items in sections of the same runtime class count as the same item, and any
            // exception, such as an out-of-range position, is logged and reported as different.
            return getSection(mOldDatas, oldItemPosition).getClass().equals(getSection(mNewDatas, newItemPosition).getClass());
        } catch (Exception e) {
            FLog.i("[MDiffCallBack@areItemsTheSame]", "", e);
            // False makes DiffUtil treat the two positions as different items, not as one changed
            // item.
            return false;
        }

    }

    /**
     * java.util.Objects needs API 19, hence the KITKAT requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT )
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (PatchProxy.isSupport(new Object[]{oldItemPosition, newItemPosition}, this, changeQuickRedirect, false, "71fa9f15dd8cef5f90860a45c28955a7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{oldItemPosition, newItemPosition}, this, changeQuickRedirect, false, "71fa9f15dd8cef5f90860a45c28955a7");
        }
        try {
            // Contents are compared per section, not per item: if Section.equals says two sections
            // differ, every position in them reports changed, and two null sections count as
            // equal.
            return Objects.equals(getSection(mOldDatas, oldItemPosition), getSection(mNewDatas, newItemPosition));
        } catch (Throwable e) {
            // Catches Throwable, wider than the Exception caught for item identity.
            FLog.i("[MDiffCallBack@areItemsTheSame]", "", e);
            return false;
        }
    }

    private int getSubSectionCount(ArrayList<Section> sections) {
        if (PatchProxy.isSupport(new Object[]{sections}, this, changeQuickRedirect, false, "12c14b905422c81112379977d7be7482", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{sections}, this, changeQuickRedirect, false, "12c14b905422c81112379977d7be7482");
        }
        // A null list skips the loop and falls through to return 0.
        synchronized (mSectionOperationLock) {
            if (sections != null) {
                int count = 0;
                for (int i = 0, size = sections.size(); i < size; i++) {
                    count += sections.get(i).getAllCount();
                }
                return count;
            }
        }
        return 0;
    }

    /**
     * The section holding the item at position, counted as getSubSectionCount counts: with
     * getAllCount 3 and 2, position 4 is in the second section. Past the end it throws.
     */
    private Section getSection(ArrayList<Section> sections, int position) {
        int i = 0;
        // For a non-negative position, sections with getAllCount 0 are always skipped; a negative
        // position stops at the first section. The reduced position is the offset inside the found
        // section but is not returned.
        while (position >= sections.get(i).getAllCount()) {
            position -= sections.get(i++).getAllCount();
        }
        return sections.get(i);
    }

}
