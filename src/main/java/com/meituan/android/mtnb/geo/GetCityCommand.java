/*
 * Answers getCity synchronously with status 0, message ok and a City holding the current and
 * located city ids and names. getCity reads them from the bridge's activity when it implements
 * OnGetCityListener, and otherwise from the listener the JsBridge supplies. With neither, the City
 * keeps its defaults: ids 0 and names null. CityResponse and City are the shapes returned.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetCityCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "3e280c4bf1208dad326f03366767ca8c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "3e280c4bf1208dad326f03366767ca8c");
        }
        // Status 10 is set before the lookup, so the result is final even when no listener
        // provides values.
        message.setStatus(10);
        CityResponse response = new CityResponse();
        response.status = 0;
        response.message = "ok";
        response.data = getCity();
        return response;
    }

    private City getCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f74e2655e3b2cd4af9fb4d0d977ba153", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f74e2655e3b2cd4af9fb4d0d977ba153");
        }
        City city = new City();
        // The activity is checked first; a null bridge fails this test and also the null check in
        // the else branch, so the default City is returned.
        if (getJsBridge() != null && getJsBridge().getActivity() instanceof OnGetCityListener) {
            OnGetCityListener listener = (OnGetCityListener) getJsBridge().getActivity();
            // Current and located city are kept apart: cityId and cityName come from the getCur
            // methods, locCityId and locCityName from the getLoc methods.
            city.cityId = listener.getCurCityId();
            city.locCityId = listener.getLocCityId();
            city.cityName = listener.getCurCityName();
            city.locCityName = listener.getLocCityName();
        } else {
            JsBridge jsBridge = getJsBridge();
            if (jsBridge != null) {
                OnGetCityListener listener = jsBridge.getCityListener();
                if (listener != null) {
                    city.cityId = listener.getCurCityId();
                    city.locCityId = listener.getLocCityId();
                    city.cityName = listener.getCurCityName();
                    city.locCityName = listener.getLocCityName();
                }
            }

        }
        return city;
    }

    /**
     * onExecute fills status 0 and message ok and always attaches a City, though its fields may
     * hold defaults.
     */
    class CityResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public City data;
    }

    class City {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int cityId;
        public int locCityId;
        public String cityName;
        public String locCityName;
    }
}
