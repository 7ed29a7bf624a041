/*
 * Sorts DebugItemView objects into ascending priority order for the fragment's custom-item list.
 * When PatchProxy reports a redirect through changeQuickRedirect, compare returns the dispatched
 * result and skips its own comparison.
 */
package com.meituan.tripdebug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class TripDevelopModeFragmentNew$1 implements Comparator {
    public final TripDevelopModeFragmentNew fragment;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TripDevelopModeFragmentNew$1(TripDevelopModeFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object first, Object second) {
        DebugItemView firstItem = (DebugItemView) first;
        DebugItemView secondItem = (DebugItemView) second;
        // Uses > and == rather than subtraction, so extreme priorities cannot overflow. For
        // priorities 3 and 1 it returns 1, so the priority-1 item sorts first; equal priorities
        // return 0.
        return PatchProxy.isSupport(new Object[]{firstItem, secondItem}, this, changeQuickRedirect, false, "737d7940a3ca3eed2e257a0440de6e04", 4611686018427387904L, new Class[]{DebugItemView.class, DebugItemView.class}, Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[]{firstItem, secondItem}, this, changeQuickRedirect, false, "737d7940a3ca3eed2e257a0440de6e04", new Class[]{DebugItemView.class, DebugItemView.class}, Integer.TYPE)).intValue() : (firstItem.getPriority() > secondItem.getPriority() ? 1 : (firstItem.getPriority() == secondItem.getPriority() ? 0 : -1));
    }
}
