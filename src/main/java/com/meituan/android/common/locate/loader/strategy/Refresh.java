/*
 * Decides, for a deprecated refresh load strategy, whether each incoming location result is
 * accepted and whether it ends the search. The constructor stamps a creation time, and
 * getCreateTime pulls that back by the configured refresh initial time to form a cutoff. Both
 * adopt overloads reject cached results obtained at or before that cutoff, and the LocationInfo
 * overload also rejects results whose extras mark them as offline. The constructor and the first
 * four methods hand the call to PatchProxy when it reports support, and then skip their own body.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.reporter.StrategyConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Strategy that only adopts locations that were not cached before it was created.
 */
@Deprecated
public class Refresh extends BaseLocationStrategy {

    // Robust hot-patch redirect; each method defers to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    private long createTime;

    public Refresh() {
        super(LocationLoaderFactory.LoadStrategy.refresh);
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = Refresh.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "86d90075360f07cf7cf0cea0382ec222",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "86d90075360f07cf7cf0cea0382ec222");
            return;
        }
        // Milliseconds since boot, so locationGotTime must come from the same clock for the cutoff
        // comparisons in adopt to hold.
        createTime = SystemClock.elapsedRealtime();
    }

    private long getCreateTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = Refresh.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b38770105c0441302d9e80eaa90b04e",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false,
                    "9b38770105c0441302d9e80eaa90b04e");
        }
        // Cutoff is the creation time minus the configured initial time, floored at 0: created at
        // 10000 with an initial time of 3000 gives 7000, while an initial time of 12000 gives 0
        // rather than -2000.
        return Math.max(0, createTime - StrategyConfig.getRefreshInitialTime());
    }

    @Override
    public boolean adopt(MtLocationInfo mtInfo) {
        Object[] args = {mtInfo};
        ChangeQuickRedirect redirect = Refresh.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0987ae1c9745890f35e972e3f8b7b113",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "0987ae1c9745890f35e972e3f8b7b113");
        }

        LogUtils.d("Refresh isCacheMtLocation : " + mtInfo.isCachedLocation);
        LogUtils.d("Refresh locationGotTime : " + mtInfo.locationGotTime +
                " createTime : " + getCreateTime() + " InitialTime:" + StrategyConfig.getRefreshInitialTime());

        // A result is refused only when it is both cached and obtained at or before the cutoff;
        // with a cutoff of 7000, a cached fix got at 6500 is refused, one got at 7200 is adopted,
        // and any non-cached fix is adopted.
        if (mtInfo.isCachedLocation && (mtInfo.locationGotTime <= getCreateTime())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean adopt(LocationInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = Refresh.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "07189b0041860fc97cc3d0b267662bfa",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "07189b0041860fc97cc3d0b267662bfa");
        }

        LogUtils.d("Refresh isCachedLocation : " + info.isCachedLocation);
        LogUtils.d("Refresh locationGotTime : " + info.locationGotTime +
                " createTime : " + getCreateTime() + " InitialTime:" + StrategyConfig.getRefreshInitialTime());

        // A missing location, missing extras or missing "from" key skips the offline check
        // entirely and falls through to the cache rule.
        if (info.location != null) {
            Bundle extras = info.location.getExtras();
            // 这里不接受离线结果
            if (extras != null) {
                String from = extras.getString("from");
                // Any "from" value beginning with "offline" is refused regardless of age or cache
                // state.
                if (from != null && from.startsWith("offline")) {
                    return false;
                }
            }
        }

        if (info.isCachedLocation && (info.locationGotTime <= getCreateTime())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean goodEnough(LocationInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = Refresh.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e7598403e86043017dccfe06f80f446d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e7598403e86043017dccfe06f80f446d");
        }
        // Only a provider equal to "mark" counts; a null provider yields false because equals is
        // called on the literal.
        return "mark".equals(info.location.getProvider());
    }

    @Override
    public boolean goodEnough(MtLocationInfo mtInfo) {
        // MtLocationInfo results are never good enough, so they alone can't end the search under
        // this strategy.
        return false;
    }

    @Override
    public String getName() {
        return "Refresh";
    }
}
