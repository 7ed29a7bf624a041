/*
 * Provides a bridge module named cityHome. Its one bridge method, getCityHomeCity, passes the
 * JSONObject built by cityHomeCity to the callback's success; in this class that object is always
 * empty.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;

import org.json.JSONObject;

/**
 * 首页相关接口
 */
@PCSBModule(name = "cityHome", stringify = true)
@Keep
public class CityHomeModule {

    @Keep
    @PCSBMethod(name = "getCityHomeCity")
    public void getCityHomeCity(PicassoHost adapter, JSONObject json, BridgeCallback bridgeCallback) {
        bridgeCallback.success(cityHomeCity(adapter, json, bridgeCallback));
    }

    /**
     * This method carries no bridge annotation, so script reaches it only through getCityHomeCity,
     * and its return value is exactly what success receives.
     */
    public JSONObject cityHomeCity(PicassoHost adapter, JSONObject json, BridgeCallback bridgeCallback) {
        return new JSONObject();
    }
}
