package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Holds two separate maps, deal id to stid and poi id to stid, in one shared instance reached
 * through getInstance.
 */
public class StidUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashMap<String, String> dealStids;
    private HashMap<String, String> poiStids;

    private StidUtils() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect supports this method, the dispatched body runs instead and the maps are
        // not created here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c9b664f74569d0b61a20c7be3f7b710", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c9b664f74569d0b61a20c7be3f7b710");
            return;
        }
        this.dealStids = new HashMap<>();
        this.poiStids = new HashMap<>();
    }

    public static StidUtils getInstance() {
        return StidUtilsHolder.instance;
    }

    public String getDealStid(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1c4a1a551250a6f5266544cf39cddd5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1c4a1a551250a6f5266544cf39cddd5");
        } else if (TextUtils.isEmpty(str) || !this.dealStids.containsKey(str)) {
            return "";
        } else {
            return this.dealStids.get(str);
        }
    }

    public void addDealStid(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eea6a0ab5d715646d96624791f1b7dd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eea6a0ab5d715646d96624791f1b7dd0");
        } else {
            // A later add for the same id replaces the earlier stid; an empty id is stored but
            // getDealStid never reads it back.
            this.dealStids.put(str, str2);
        }
    }

    public String getPoiStid(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d40c84ee6f0c1922e96798c526207017", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d40c84ee6f0c1922e96798c526207017");
        } else if (TextUtils.isEmpty(str) || !this.poiStids.containsKey(str)) {
            return "";
        } else {
            return this.poiStids.get(str);
        }
    }

    public void addPoiStid(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b673150a9e6e634be7d0acd5fe3fe3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b673150a9e6e634be7d0acd5fe3fe3c");
        } else {
            this.poiStids.put(str, str2);
        }
    }

    /**
     * The instance is built only when getInstance first touches this holder, and class
     * initialization runs the static block once.
     */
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
