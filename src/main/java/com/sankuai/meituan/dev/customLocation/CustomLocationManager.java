/*
 * Restores a saved location from per-app storage and pushes it into a MasterLocator, tracking
 * progress in a static state. restore reads the saved coordinates and state; a saved state of 2
 * makes applyLocation build a Location, set the state to 1 and hand it to the locator.
 * confirmLocation then moves 1 to 2, and only state 2 makes isCustomLocationEnabled true, so
 * callers must confirm after restore. When PatchProxy.isSupport is true, each method goes to
 * PatchProxy.accessDispatch and skips its body.
 */
package com.sankuai.meituan.dev.customLocation;

import android.content.Context;
import android.location.Location;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomLocationManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 until restore reads a saved state, 1 after applyLocation set the locator, 2 once
     * confirmLocation accepted it; volatile so other threads read the latest write.
     */
    private static volatile int customLocationState = 0;
    private static double latitude = 0.0f;
    private static double longitude = 0.0f;
    public static void restore(Context context, MasterLocator masterLocator){
        if(PatchProxy.isSupport(new Object[]{context, masterLocator}, null, changeQuickRedirect, true, "eaa666c503d0270b0807b7f3de736735", 4611686018427387904L)){PatchProxy.accessDispatch(new Object[]{context, masterLocator}, null, changeQuickRedirect, true, "eaa666c503d0270b0807b7f3de736735");return;}

        CIPStorageCenter instance = getStorageCenter(context);
        // A null context gives no storage, so restore leaves the coordinates and state untouched.
        if (instance == null) {
            return;
        }

        latitude = instance.getDouble("MasterLocatorProxy_latitude", 0.0f);
        longitude = instance.getFloat("MasterLocatorProxy_longitude", 0.0f);
        customLocationState = instance.getInteger("MasterLocatorProxy_customlocation", 0);
        if(2 == customLocationState){ // 状态为2时需要还原自定义位置
            applyLocation(masterLocator);
        }
    }

    public static boolean isCustomLocationEnabled(){
        return customLocationState == 2;
    }

    /**
     * Builds a new Location on each call from the last restored coordinates, which are 0.0/0.0
     * before restore, with a fixed 10 m accuracy.
     */
    public static Location getCustomLocation() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9ce04fead2a18a48d8e29bf27995ba52", 4611686018427387904L)){return (android.location.Location)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9ce04fead2a18a48d8e29bf27995ba52");}

        Location gpsLocation = new Location("mark");
        gpsLocation.setLatitude(latitude);
        gpsLocation.setLongitude(longitude);
        gpsLocation.setAccuracy(10.0f);
        return gpsLocation;
    }

    private static CIPStorageCenter getStorageCenter(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "83ff7b8c8c169ae4204f414699333f2b", 4611686018427387904L)){return (com.meituan.android.cipstorage.CIPStorageCenter)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "83ff7b8c8c169ae4204f414699333f2b");}

        if (context == null) {
            return null;
        }
        // The storage name is the package name plus a suffix, e.g. com.example.app gives
        // com.example.appMasterLocatorProxy_config.
        return CIPStorageCenter.instance(context, context.getPackageName() + "MasterLocatorProxy_config");
    }

    private static void applyLocation(MasterLocator masterLocator){
        if(PatchProxy.isSupport(new Object[]{masterLocator}, null, changeQuickRedirect, true, "129d5a0ebdf9e83e94cb5645a10b835c", 4611686018427387904L)){PatchProxy.accessDispatch(new Object[]{masterLocator}, null, changeQuickRedirect, true, "129d5a0ebdf9e83e94cb5645a10b835c");return;}
        if (masterLocator == null) {
            return;
        }
        Location gpsLocation = getCustomLocation();
        if(gpsLocation == null){
            return;
        }
        // The state drops to 1 here even when restore read 2, so the location counts as enabled
        // only after confirmLocation runs again.
        customLocationState = 1;
        masterLocator.setLocation(gpsLocation);
    }

    public static void confirmLocation(){
        if(customLocationState == 1) {
            customLocationState = 2;
        }
    }
}
