/*
 * Keeps two per-key integer tallies, an occurrence count and a running sum, each in its own map
 * keyed by Integer. Callers bump counts with increment, accumulate amounts with addValue, read the
 * maps through the getters, and can overlay entries from another map with the merge methods. Every
 * method except the two getters first asks PatchProxy whether a patch handles the call, and if so
 * returns without touching the maps.
 */
package com.dianping.networklog.stats;

import android.annotation.SuppressLint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RequestStats {

    // Set by the Robust hotfix framework; when a patch is present, calls are dispatched to it.
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Key to the number of increment calls for that key, unless mergeCounts has overwritten the
     * entry.
     */
    private Map<Integer, Integer> countsByKey;
    /**
     * Key to the total of all values passed to addValue for that key, unless mergeSums has
     * overwritten the entry.
     */
    private Map<Integer, Integer> sumsByKey;

    @SuppressLint("UseSparseArrays")
    public RequestStats() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f9ce37679b204863a19148bbd3ffd138", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f9ce37679b204863a19148bbd3ffd138");
            return;
        }
        this.countsByKey = new HashMap();
        this.sumsByKey = new HashMap();
    }

    /**
     * Returns the map itself, not a copy, so later increments are visible through it.
     */
    public Map<Integer, Integer> getCounts() {
        return this.countsByKey;
    }

    public void increment(Integer key) {
        int newValue;
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "4cd1481219eb1ebf269573e0a1a70122", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "4cd1481219eb1ebf269573e0a1a70122");
            return;
        }
        // A missing key counts from zero, so the first increment of key 7 stores 1 and a second
        // stores 2.
        if (this.countsByKey.containsKey(key)) {
            newValue = this.countsByKey.get(key).intValue();
        } else {
            newValue = 0;
        }
        this.countsByKey.put(key, Integer.valueOf(newValue + 1));
    }

    public void addValue(Integer key, int value) {
        int newValue;
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, patchRedirect, false, "dd42f0bc0225d75b7194a86fceaa4d24", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, patchRedirect, false, "dd42f0bc0225d75b7194a86fceaa4d24");
            return;
        }
        // Example: addValue(3, 40) then addValue(3, 25) leaves key 3 at 65, and a negative value
        // lowers the sum.
        if (this.sumsByKey.containsKey(key)) {
            newValue = this.sumsByKey.get(key).intValue();
        } else {
            newValue = 0;
        }
        this.sumsByKey.put(key, Integer.valueOf(newValue + value));
    }

    public void mergeCounts(Map<Integer, Integer> counts) {
        if (PatchProxy.isSupport(new Object[]{counts}, this, patchRedirect, false, "e6754dc1e04fca12c9e4f55f096d354e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{counts}, this, patchRedirect, false, "e6754dc1e04fca12c9e4f55f096d354e");
        } else if (counts != null) {
            // putAll replaces rather than adds, so a local count of 5 and an incoming 2 for the
            // same key leaves 2.
            this.countsByKey.putAll(counts);
        }
    }

    public Map<Integer, Integer> getSums() {
        return this.sumsByKey;
    }

    public void mergeSums(Map<Integer, Integer> sums) {
        if (PatchProxy.isSupport(new Object[]{sums}, this, patchRedirect, false, "f6690e640054f849d0251bf093b24353", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{sums}, this, patchRedirect, false, "f6690e640054f849d0251bf093b24353");
        } else if (sums != null) {
            // Same replacement rule as mergeCounts, and a null map is ignored.
            this.sumsByKey.putAll(sums);
        }
    }
}
