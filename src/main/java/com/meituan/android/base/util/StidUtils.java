/*
 * Keeps a process-wide lookup of stid strings, keyed by deal id and by poi id, in two in-memory
 * maps on one lazily created instance. Callers store values with the add methods and read them
 * back with the get methods. A get returns an empty string when the id is null or empty or was
 * never added. Every method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect, and if so it runs that replacement instead of its own body.
 */
package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class StidUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Deal id to stid. A later add for the same id overwrites the earlier value, and HashMap also
     * accepts a null key or value.
     */
    private HashMap<String, String> dealStids;
    private HashMap<String, String> poiStids;

    /**
     * Private, so the holder's static field is the only instance and both maps exist before any
     * caller can reach them.
     */
    private StidUtils() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c9b664f74569d0b61a20c7be3f7b710", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c9b664f74569d0b61a20c7be3f7b710");
            return;
        }
        this.dealStids = new HashMap<>();
        this.poiStids = new HashMap<>();
    }

    public static StidUtils getInstance() {
        // The holder class is initialised on first access, so the instance is built lazily,
        // exactly once, under the JVM's class-initialisation locking.
        return StidUtilsHolder.instance;
    }

    public String getDealStid(String dealId) {
        Object[] objArr = {dealId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1c4a1a551250a6f5266544cf39cddd5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1c4a1a551250a6f5266544cf39cddd5");
        } else if (TextUtils.isEmpty(dealId) || !this.dealStids.containsKey(dealId)) {
            return "";
        } else {
            return this.dealStids.get(dealId);
        }
    }

    public void addDealStid(String dealId, String stid) {
        Object[] objArr = {dealId, stid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eea6a0ab5d715646d96624791f1b7dd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eea6a0ab5d715646d96624791f1b7dd0");
        } else {
            this.dealStids.put(dealId, stid);
        }
    }

    public String getPoiStid(String poiId) {
        Object[] objArr = {poiId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d40c84ee6f0c1922e96798c526207017", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d40c84ee6f0c1922e96798c526207017");
        } else if (TextUtils.isEmpty(poiId) || !this.poiStids.containsKey(poiId)) {
            return "";
        } else {
            return this.poiStids.get(poiId);
        }
    }

    public void addPoiStid(String poiId, String stid) {
        Object[] objArr = {poiId, stid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b673150a9e6e634be7d0acd5fe3fe3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b673150a9e6e634be7d0acd5fe3fe3c");
        } else {
            this.poiStids.put(poiId, stid);
        }
    }

    private static class StidUtilsHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final StidUtils instance;

        static {
            changeQuickRedirect = null;
            instance = new StidUtils();
        }

        public StidUtilsHolder() {
        }
    }
}
