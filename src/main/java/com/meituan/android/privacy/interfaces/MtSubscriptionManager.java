/*
 * Declares read-only queries about SIM subscriptions that mirror
 * android.telephony.SubscriptionManager. Every method carries the Phone.read permission tag and a
 * minimum API level: 22 for the basic lookups and Q for the group and opportunistic queries, so
 * callers must check Build.VERSION.SDK_INT before each call.
 */
package com.meituan.android.privacy.interfaces;

import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;

import java.util.List;

public interface MtSubscriptionManager {
    @RequiresApi(api = 22)
    @RequiresPermission("Phone.read")
    SubscriptionInfo getActiveSubscriptionInfo(int subId);

    @RequiresApi(api = 22)
    @RequiresPermission("Phone.read")
    int getActiveSubscriptionInfoCount();

    @RequiresApi(api = 22)
    @RequiresPermission("Phone.read")
    SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int simSlotIndex);

    @RequiresApi(api = 22)
    @RequiresPermission("Phone.read")
    List<SubscriptionInfo> getActiveSubscriptionInfoList();

    @NonNull
    @RequiresPermission("Phone.read")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    List<SubscriptionInfo> getOpportunisticSubscriptions();

    @NonNull
    @RequiresPermission("Phone.read")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid);

    @RequiresPermission("Phone.read")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    boolean isActiveSubscriptionId(int subId);
}
