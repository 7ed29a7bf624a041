// Stand-in for the location SDK's loader over its core locator (MasterLocator stand-in): no device
// gives fixes here, so it hands on what the locator hears, as the strategy adopts it.
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

/**
 * While started, delivers each fix of the locator that the strategy adopts; when the config's
 * "locationTimeout" (ms) passes with none, delivers null once.
 */
public class LocationLoader extends Loader<Location> implements LocationInfo.LocationInfoListener, Runnable {
    private final MasterLocator masterLocator;
    private final LocationStrategy strategy;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private boolean delivered;

    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy strategy) {
        super(context);
        this.masterLocator = masterLocator;
        this.strategy = strategy;
    }

    @Override
    protected void onStartLoading() {
        delivered = false;
        LoadConfig config = strategy.getConfig();
        if (config != null && config.get("locationTimeout") != null) {
            handler.postDelayed(this, Long.parseLong(config.get("locationTimeout")));
        }
        if (!listening) {
            listening = true;
            masterLocator.addListener(this, true);
        } else if (masterLocator.getLocation() != null) {
            onLocationGot(new LocationInfo(masterLocator.getLocation(), true, SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onStopLoading() {
        handler.removeCallbacks(this);
    }

    @Override
    public boolean onLocationGot(LocationInfo info) {
        if (!isStarted() || !strategy.adopt(info)) {
            return false;
        }
        delivered = true;
        handler.removeCallbacks(this);
        deliverResult(info.location);
        return true;
    }

    /** The timeout: no adopted fix came in time. */
    @Override
    public void run() {
        if (isStarted() && !delivered) {
            delivered = true;
            deliverResult(null);
        }
    }
}
