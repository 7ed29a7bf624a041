/*
 * Application subclass whose SDK setup hook hands off to AppInitializer, passing itself, unless a
 * patch takes the call.
 */
package com.meituan.tripBizApp;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.BaseApplication;

/**
 * Keep stops code shrinking from removing or renaming this application class.
 */
@Keep
public class TripBizApplication extends BaseApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initSDK() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7229bf88a2cc56fb52e7f7fc6165960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7229bf88a2cc56fb52e7f7fc6165960");
            return;
        }
        new AppInitializer().initSdks(this);
    }
}
