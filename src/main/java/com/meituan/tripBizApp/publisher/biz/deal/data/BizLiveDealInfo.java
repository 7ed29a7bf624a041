/*
 * Holds a deal listing split into online and offline DealInfoModel lists. Its counts treat a
 * missing list as empty, and toString prints the object as JSON. @Keep keeps the class and its
 * fields from being removed or renamed by code shrinking, and the JSON field names depend on that.
 * Each computed method runs the same PatchProxy.isSupport check first and skips its own body when
 * that returns true.
 */
package com.meituan.tripBizApp.publisher.biz.deal.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.retrofit.GsonProvider;

import java.util.List;

@Keep
public class BizLiveDealInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Either list may be null when it was never set; the count methods map null to 0 instead of
     * throwing.
     */
    public List<DealInfoModel> onlineDeals;
    public List<DealInfoModel> offlineDeals;

    public List<DealInfoModel> getOnlineDeals(){
        return onlineDeals;
    }

    public List<DealInfoModel> getOfflineDeals(){
        return offlineDeals;
    }

    public int getOnlineCnt(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e71b005aac728efcbe21e5d964ee3fa4", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e71b005aac728efcbe21e5d964ee3fa4");
        }
        if(onlineDeals == null)return 0;
        return onlineDeals.size();
    }

    public int getOfflineCnt(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9ce5c741e311d9620a488858b992855", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9ce5c741e311d9620a488858b992855");
        }
        if(offlineDeals == null) return 0;
        return offlineDeals.size();
    }

    public int getTotalCount(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6d7765c2f2799fd50313a8973fd5ada", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6d7765c2f2799fd50313a8973fd5ada");
        }
        // Sums the two null-safe counts; for example, 3 online deals and a null offline list give
        // 3 + 0 = 3.
        return getOnlineCnt() + getOfflineCnt();
    }

    @Override
    public String toString(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a13ba010b4dfb72af6e91d4944afb621", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a13ba010b4dfb72af6e91d4944afb621");
        }
        // Returns the JSON form of this object built by the app's shared Gson, so every public field
        // appears in it.
        return GsonProvider.getGson().toJson(this);
    }
}
