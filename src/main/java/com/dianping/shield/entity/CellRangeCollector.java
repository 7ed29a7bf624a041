/*
 * Sorts cell ranges into two lists by their fixed flag, keeping only each range's start and end as
 * an integer pair. Callers add ranges one at a time and then read the public lists directly, in
 * the order they were added.
 */
package com.dianping.shield.entity;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CellRangeCollector {

    /**
     * Start and end pairs of ranges whose fixed flag was true, in the order they were added.
     */
    public ArrayList<Pair<Integer, Integer>> fixedRanges;

    public ArrayList<Pair<Integer, Integer>> flexibleRanges;

    public static ChangeQuickRedirect changeQuickRedirect;

    public CellRangeCollector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e55e54177cbcf1187a54b808005ca05", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e55e54177cbcf1187a54b808005ca05");
            return;
        }

        fixedRanges = new ArrayList<>();
        flexibleRanges = new ArrayList<>();
    }

    /**
     * When a patch redirect accepts this call, it handles the range instead and neither list
     * changes.
     */
    public void addRange(CellRange cellRange) {
        if (PatchProxy.isSupport(new Object[]{cellRange}, this, changeQuickRedirect, false, "ef4721a0a9785c39648459712ca8fb3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cellRange}, this, changeQuickRedirect, false, "ef4721a0a9785c39648459712ca8fb3c");
            return;
        }

        if (cellRange.fixed) {
            fixedRanges.add(new Pair<Integer, Integer>(cellRange.start, cellRange.end));
        } else {
            flexibleRanges.add(new Pair<Integer, Integer>(cellRange.start, cellRange.end));
        }
    }

}
