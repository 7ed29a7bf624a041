/*
 * Lets React Native JavaScript query the app's city state through a native module registered under
 * MODULE_NAME. Each method fetches CityProvider.instance for the module's application context,
 * reads a city id or a CityInfo record, and resolves the promise with a string or a map; any throw
 * is turned into a rejection. As in every method here, a redirect reported by PatchProxy takes the
 * call over before the body runs.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.hotel.android.compat.bean.CityInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Native module whose methods all resolve plain strings or WritableMaps that JS can read.
 */
public class CityProviderModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNCityProviderModule";
    /**
     * Static patch hook shared by all methods; each passes it with its own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CityProviderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Runs after super, so the patch check needs no early return.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "085bba35e8fb2f00f4030e4199d36704", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "085bba35e8fb2f00f4030e4199d36704");
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getLocationCityID(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "072967ac2ceff701a096c92ac5439fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "072967ac2ceff701a096c92ac5439fe3");
            return;
        }

        try {
            // The id is sent as its decimal string, so a located city 10 resolves to "10".
            promise.resolve(String.valueOf(CityProvider.instance(getReactApplicationContext()).getLocateCityId()));
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    @ReactMethod
    public void getSelectedCityID(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "d0d7fa048ee884e42b78b8668aefe696", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "d0d7fa048ee884e42b78b8668aefe696");
            return;
        }

        try {
            // Same string form as getLocationCityID, but reads the selected city rather than the
            // located one.
            promise.resolve(String.valueOf(CityProvider.instance(getReactApplicationContext()).getCityId()));
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * id arrives as a decimal string because the two getters above hand ids to JS that way.
     */
    @ReactMethod
    public void getCity(String id, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{id, promise}, this, changeQuickRedirect, false, "51a487df506eefb53f4831b0dd9bb038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, promise}, this, changeQuickRedirect, false, "51a487df506eefb53f4831b0dd9bb038");
            return;
        }

        try {
            // Long.parseLong("10") gives 10L; a null or non-numeric id throws
            // NumberFormatException, and a null CityInfo throws on the first field read, so both
            // cases end in a rejection.
            CityInfo cityBean = CityProvider.instance(getReactApplicationContext()).getCityInfo(Long.parseLong(id));
            WritableMap cityMap = Arguments.createMap();
            // id goes back as a string while lat and lng stay doubles, matching the string ids the
            // other methods return.
            cityMap.putString("id", String.valueOf(cityBean.id));
            cityMap.putString("name", cityBean.name);
            cityMap.putDouble("lat", cityBean.lat);
            cityMap.putDouble("lng", cityBean.lng);
            cityMap.putString("pinyin", cityBean.pinyin);
            cityMap.putBoolean("isForeign", cityBean.isForeign);
            promise.resolve(cityMap);
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }
}
