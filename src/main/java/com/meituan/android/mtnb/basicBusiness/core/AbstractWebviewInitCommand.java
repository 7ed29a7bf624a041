/*
 * Builds a WebViewCookie payload for the webview init command, then keeps pushing location and
 * city updates through the same command. onExecute fills the cookie with the subclass's uuid,
 * login token and a network label, registers two listeners through the abstract add methods, and
 * returns the cookie synchronously. Later, the listeners each build a fresh WebViewCookie, holding
 * either latitude, longitude and fix time or just a city id, and send it through toNotify with a
 * new JsNativeCommandResult. Subclasses decide where location and city events come from and when
 * the listeners fire.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractWebviewInitCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void addCityListener(CityListener cityListener);

    public abstract void addLocationListener(LocationListener locationListener);

    public abstract String getLoginToken();

    public abstract String getUuid();

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "544f4ed3fd9bc733c7adea4e51edbf2b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "544f4ed3fd9bc733c7adea4e51edbf2b");
        }
        WebviewInitResponseHandler.WebViewCookie webViewCookie = new WebviewInitResponseHandler.WebViewCookie();
        webViewCookie.setUuid(getUuid());
        webViewCookie.setToken(getLoginToken());
        // Any exception while reaching the activity, context or system services is swallowed, so
        // the cookie is still returned, only without a network value.
        try {
            webViewCookie.setNetwork(getNetWorkType(getJsBridge().getActivity().getApplicationContext()));
        } catch (Exception unused) {
        }
        // New listener instances are handed over on every execution; whether earlier ones are kept
        // or replaced depends on the subclass's add methods.
        addLocationListener(new LocationListenerImpl());
        addCityListener(new CityListenerImpl());
        return webViewCookie;
    }

    /**
     * The label is "unknown" when no connection is active and connected, and "wifi" for a WIFI
     * type. A MOBILE connection gives "wap" while a default proxy host is set, and otherwise a
     * generation label from getFastMobileNetwork. Any other type name, for example ETHERNET,
     * yields null, which onExecute passes straight to setNetwork.
     */
    private String getNetWorkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94490002709ddfd283db7d73965d7425", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94490002709ddfd283db7d73965d7425");
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "unknown";
        }
        String typeName = activeNetworkInfo.getTypeName();
        if (typeName.equalsIgnoreCase("WIFI")) {
            return "wifi";
        }
        if (!typeName.equalsIgnoreCase("MOBILE")) {
            return null;
        }
        // Example: on a mobile link where Proxy.getDefaultHost() returns a host, the result is
        // "wap" and the telephony service is never consulted; an empty or null host falls through
        // to the generation lookup.
        return !TextUtils.isEmpty(Proxy.getDefaultHost()) ? "wap" : getFastMobileNetwork(context);
    }

    // Maps the telephony network type to a coarse generation label.
    private String getFastMobileNetwork(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ce3cab6c3665be2a011c9759b3eb773", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ce3cab6c3665be2a011c9759b3eb773");
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // Any code not listed below goes to the default branch and is reported as "2g", the same
        // label given explicitly to NETWORK_TYPE_UNKNOWN.
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "4g";
            default:
                return "2g";
        }
    }

    /**
     * Subclasses call this once they know a city id; onExecute supplies a CityListenerImpl as the
     * receiver.
     */
    public interface CityListener {
        void onHaveCity(long cityId);
    }

    /**
     * Subclasses call this with each location fix; onExecute supplies a LocationListenerImpl as
     * the receiver.
     */
    public interface LocationListener {
        void onLocationGot(Location location);
    }

    /**
     * Declared as an inner class so it can reach the enclosing command's toNotify; every fix
     * becomes a separate notification.
     */
    class LocationListenerImpl implements LocationListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocationListenerImpl() {
            Object[] objArr = {AbstractWebviewInitCommand.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b53b31a79768ed45431b3a37808bcd28", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b53b31a79768ed45431b3a37808bcd28");
            }
        }

        @Override
        public void onLocationGot(Location location) {
            Object[] objArr = {location};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9306bf5cf559e51bcab784bdbfe7f5dc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9306bf5cf559e51bcab784bdbfe7f5dc");
            } else if (location != null) {
                WebviewInitResponseHandler.WebViewCookie webViewCookie = new WebviewInitResponseHandler.WebViewCookie();
                webViewCookie.setLat("" + location.getLatitude());
                webViewCookie.setLon("" + location.getLongitude());
                webViewCookie.setTime("" + location.getTime());
                // A fresh JsNativeCommandResult is built for every update, so none of them reuses
                // the result object from the original onExecute call.
                AbstractWebviewInitCommand.this.toNotify(new JsNativeCommandResult(), webViewCookie);
            }
        }
    }

    class CityListenerImpl implements CityListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CityListenerImpl() {
            Object[] objArr = {AbstractWebviewInitCommand.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ff24fea07e2c8a9fc1870a4d5d72404", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ff24fea07e2c8a9fc1870a4d5d72404");
            }
        }

        @Override
        public void onHaveCity(long cityId) {
            Object[] objArr = {new Long(cityId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dfa18c0e82cf09eba71acf5a2a46f66", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dfa18c0e82cf09eba71acf5a2a46f66");
                return;
            }
            // Every id is forwarded as given, zero or negative included; no filtering happens
            // here.
            WebviewInitResponseHandler.WebViewCookie webViewCookie = new WebviewInitResponseHandler.WebViewCookie();
            webViewCookie.setCi(cityId);
            AbstractWebviewInitCommand.this.toNotify(new JsNativeCommandResult(), webViewCookie);
        }
    }
}
