/*
 * Base for locators that holds the shared lifecycle and the path a fix takes to the manager. A
 * subclass hands each MtLocation to updateLocation. That method remembers the fix, queues a
 * Runnable on the LocateHandler that calls the manager's onLocationGot, and notifies
 * LocationCache. reportPendingLocation re-sends the remembered fix the same way. onStart and
 * onStop forward to the HeadingSetting singleton and forget the remembered fix, while onDestroy
 * clears the manager and context so later updates do nothing. Every method first asks
 * PatchProxy.isSupport and, when it returns true, passes the call to accessDispatch instead of
 * running its own body.
 */
package com.meituan.mars.android.libmain.locator;

import android.content.Context;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.provider.HeadingSetting;
import com.meituan.mars.android.libmain.provider.LocationCache;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractLocator implements Locator {
    /**
     * Static redirect handle passed to each PatchProxy check in this class; through isSupport it
     * decides whether a method runs its own body or is dispatched.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Most recent fix given to updateLocation. onStart and onStop clear it, so
     * reportPendingLocation never re-sends a fix from an earlier run.
     */
    private MtLocation lastLocation;
    protected MtLocationManager locationManager;
    protected Context context;

    /**
     * onCreate is called inside this constructor, so a subclass override of onCreate runs before
     * the subclass constructor body has set its own fields. When the call is redirected, context
     * and locationManager stay unassigned.
     */
    public AbstractLocator(Context context, MtLocationManager locationManager) {
        Object[] objArr = new Object[2];

        objArr[0] = context;
        objArr[1] = locationManager;

        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "21f9c82aeda896954e6f32520fec517d", 6917529027641081856L);

        if (supported) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "21f9c82aeda896954e6f32520fec517d");
        } else {
            this.context = context;
            this.locationManager = locationManager;
            onCreate();
        }
    }

    public void onCreate() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bca99e3718c3cf4c06b25a7d60f8bfb2", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bca99e3718c3cf4c06b25a7d60f8bfb2");
        } else {
            // A null context only ends onCreate early with a log line; construction still
            // completes and nothing is thrown.
            if (context == null) {
                LogUtils.d(getClass().getName() + "create context is null");
                return;
            }
            LogUtils.d(getClass().getName() + " is created");
        }
    }

    @Override
    public void onStart() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37733a994fef069f885e90f8f4e192f1", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37733a994fef069f885e90f8f4e192f1");
        } else {
            LogUtils.d(getClass().getName() + " onStart");
            HeadingSetting.getInstance().onStart();
            // Forgetting the last fix at start means a reportPendingLocation call before the first
            // new fix sends nothing.
            lastLocation = null;
        }
    }

    @Override
    public void onStop() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14ad8d3733eea735902062d50c531f47", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14ad8d3733eea735902062d50c531f47");
        } else {
            LogUtils.d(getClass().getName() + " onStop");
            HeadingSetting.getInstance().onStop();
            lastLocation = null;
        }
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae52714422c8ae72db01a2e480267f83", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae52714422c8ae72db01a2e480267f83");
        } else {
            LogUtils.d(getClass().getName() + " is destroyed");
            // Once these are cleared, updateLocation returns without storing or reporting, and a
            // report already queued finds a null manager and is dropped.
            locationManager = null;
            context = null;
        }
    }

    @Override  // com.meituan.mars.android.libmain.locator.Locator
    public void reportPendingLocation() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94889dbe4c5d2ad574e65506cf70fc47", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94889dbe4c5d2ad574e65506cf70fc47");
        } else if (lastLocation != null) {
            LogUtils.d(getClass().getName() + " reportResult");
            reportLocation(lastLocation);
        }
    }

    public void updateLocation(MtLocation location) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "43924ed4cc3a2aeee7b4e2ad92365796", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "43924ed4cc3a2aeee7b4e2ad92365796");
        } else if (locationManager == null) {
        } else {
            // The fix is stored first so reportPendingLocation can replay it. The manager is
            // reached later through the posted Runnable, but LocationCache is notified right away
            // on the calling thread.
            lastLocation = location;
            reportLocation(location);
            LocationCache.getInstance().notifyLocation(location);
        }
    }

    private void reportLocation(final MtLocation location) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;

        boolean supported = PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "acd14ee2d4498bec34eb17e2d6ac143d", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "acd14ee2d4498bec34eb17e2d6ac143d");
            return;
        }

        // Posting makes onLocationGot run on the LocateHandler's thread, whatever thread called
        // updateLocation.
        LocateHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];

                ChangeQuickRedirect changeQuickRedirect1 = quickRedirect;

                boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "fb26ade132b4f59f8c375fa650808f67", 4611686018427387904L);

                if (supported) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "fb26ade132b4f59f8c375fa650808f67");
                } else if (locationManager == null) {
                } else {
                    // The manager is re-read when the Runnable runs, so a locator destroyed
                    // between posting and running drops the fix.
                    locationManager.onLocationGot(location);
                }
            }
        });
        return;
    }
}
