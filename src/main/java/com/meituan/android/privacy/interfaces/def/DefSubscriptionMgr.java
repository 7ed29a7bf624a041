/*
 * Wraps the platform SubscriptionManager behind the MtSubscriptionManager interface, so callers
 * get SIM subscription data with fixed fallbacks when the service is unavailable. The constructor
 * looks the service up once and keeps it in the manager field. Each query then either hands off to
 * PatchProxy, when its isSupport check accepts the call, or forwards to that stored service. With
 * no service, queries return null, a new empty ArrayList, 0 or false instead of throwing. The
 * API-level annotations are declarations only: no method checks the running SDK version itself.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.meituan.android.privacy.interfaces.MtSubscriptionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DefSubscriptionMgr extends DefBaseMgr implements MtSubscriptionManager {

    /**
     * Static and shared by all instances, and passed into every PatchProxy check in this class, so
     * this one value decides for each method whether its own body runs or the dispatched one does.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the context is null, when the lookup throws, or when the constructor takes
     * the PatchProxy branch. Every query tests it before use.
     */
    private SubscriptionManager manager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public DefSubscriptionMgr(Context context, String accessFrom) {
        super(context, accessFrom);
        Object[] objArr = {context, accessFrom};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy accepts the call, accessDispatch runs instead and the service lookup
        // below is skipped entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09294ffe4692c765a43d796b16f523cd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09294ffe4692c765a43d796b16f523cd");
        } else if (this.mContext != null) {
            // Any exception from getSystemService is swallowed so construction never fails. The
            // instance then answers every query with its fallback value.
            try {
                this.manager = (SubscriptionManager) this.mContext.getSystemService("telephony_subscription_service");
            } catch (Exception e) {
            }
        }
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        // The int is boxed into the argument array because PatchProxy receives arguments as
        // Object[].
        Object[] objArr = {new Integer(subId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0b4b984c1dbdc6235bb2a879b90a6f0", 4611686018427387904L)) {
            return (SubscriptionInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0b4b984c1dbdc6235bb2a879b90a6f0");
        }
        // The subId is not checked here, and the platform result, including its null for an
        // inactive id, is returned as is. Exceptions from the platform call, such as a missing
        // permission, are not caught.
        return this.manager == null ? null : this.manager.getActiveSubscriptionInfo(subId);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int slotIndex) {
        Object[] objArr = {new Integer(slotIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "546eb33d4cd741ec3e7cbb9406a0ea81", 4611686018427387904L)) {
            return (SubscriptionInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "546eb33d4cd741ec3e7cbb9406a0ea81");
        }
        // The slot index is passed through as given. With no service the answer is null, the same
        // as for a slot without an active subscription, so callers cannot tell the two apart.
        return this.manager == null ? null : this.manager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd9dd6316104ef2e444c7d23cec39932", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd9dd6316104ef2e444c7d23cec39932");
        }
        // Only the missing-service case is turned into a new empty list. Whatever the platform
        // returns otherwise is passed through without copying or a null check.
        return this.manager == null ? new ArrayList() : this.manager.getActiveSubscriptionInfoList();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public int getActiveSubscriptionInfoCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "5f7282cc79a86878827896eaee86b30d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "5f7282cc79a86878827896eaee86b30d")).intValue();
        }
        // Zero doubles as the no-service answer, so a count of 0 does not prove the device has no
        // active SIM.
        if (this.manager != null) {
            return this.manager.getActiveSubscriptionInfoCount();
        }
        return 0;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 29)
    public boolean isActiveSubscriptionId(int subscriptionId) {
        Object[] objArr = {new Integer(subscriptionId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b11c128596824b2cca6057867cd95ffb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b11c128596824b2cca6057867cd95ffb")).booleanValue();
        }
        // True only when the service exists and confirms the id. A missing service reads as
        // inactive.
        if (this.manager == null || !this.manager.isActiveSubscriptionId(subscriptionId)) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @NonNull
    @RequiresApi(api = 29)
    public List<SubscriptionInfo> getOpportunisticSubscriptions() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "22e7314463aeb9c9083168ea43902e85", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "22e7314463aeb9c9083168ea43902e85");
        }
        // Each call without a service builds a fresh ArrayList, so in that case the result belongs
        // to the caller and can be modified.
        return this.manager == null ? new ArrayList() : this.manager.getOpportunisticSubscriptions();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @NonNull
    @RequiresApi(api = 29)
    public List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid) {
        Object[] objArr = {groupUuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d15b9589be5e5372b7ef7d100d2390b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d15b9589be5e5372b7ef7d100d2390b");
        }
        // groupUuid is not null-checked here despite the annotation. It reaches the platform call
        // unchanged.
        return this.manager == null ? new ArrayList() : this.manager.getSubscriptionsInGroup(groupUuid);

    }
}
