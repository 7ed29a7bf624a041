/*
 * Exposes the host app's configuration to React Native JavaScript as promise-returning methods on
 * a native module registered under MODULE_NAME. Each getter reads one value from the shared
 * AppProvider.instance() and resolves the caller's promise with it, or rejects it with whatever
 * the provider threw. getAppInfo gathers all those values, plus fixed platform and React Native
 * version strings, into one map so JS can read them in a single call. Before its own body, every
 * method, the constructor included, asks PatchProxy whether a redirect exists for it and, if so,
 * hands the call over to PatchProxy.accessDispatch.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * React Native native module; JavaScript finds it by the string getName returns, not by the Java
 * class name.
 */
public class AppProviderModule extends ReactContextBaseJavaModule {
    /**
     * JS code looks the module up by this exact string, so renaming it breaks every JS caller.
     */
    public static final String MODULE_NAME = "MRNAppProviderModule";
    /**
     * Static hook shared by all instances and all methods; each method passes it to PatchProxy
     * together with its own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppProviderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // super must run first in Java, so the patch check comes after it and needs no early
        // return: nothing else follows in the constructor body.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "87ace22d70fe2764130570d5acc5d208", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "87ace22d70fe2764130570d5acc5d208");
        }
    }

    /**
     * Called by React Native at registration to key the module.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Template for the getters below: when PatchProxy.isSupport reports a redirect, the call goes
     * to PatchProxy.accessDispatch and the method returns without touching the promise itself;
     * otherwise the provider value is resolved directly.
     */
    @ReactMethod
    public void getAppName(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "227a27142d976b1d21e4a712751cd4bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "227a27142d976b1d21e4a712751cd4bd");
            return;
        }

        // Throwable is caught, not just Exception, so even an Error from the provider reaches JS
        // as a rejected promise and is also printed to the log.
        try {
            promise.resolve(AppProvider.instance().getAppName());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * getAppInfo stores this value with putInt, so JS receives it as a number.
     */
    @ReactMethod
    public void getAppId(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "09d614f05fcc4c58c401a7645539bc43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "09d614f05fcc4c58c401a7645539bc43");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getAppId());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * One of four perf settings; the release pair (token, name) and the debug pair below are read
     * independently and none of them falls back to another.
     */
    @ReactMethod
    public void getPerfAppToken(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "4c253aa69e7b4b83b73bb3cfd8406ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "4c253aa69e7b4b83b73bb3cfd8406ddb");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getPerfAppToken());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves the provider's perf app name unchanged, including null if the provider returns it.
     */
    @ReactMethod
    public void getPerfAppName(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "ac46f2a201b2a5695a4ca13380402178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "ac46f2a201b2a5695a4ca13380402178");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getPerfAppName());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Debug counterpart of getPerfAppToken; the same key is "perfDebugAppToken" in getAppInfo.
     */
    @ReactMethod
    public void getPerfDebugAppToken(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "592089c13f64c216a5e1c1b8574ef907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "592089c13f64c216a5e1c1b8574ef907");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getPerfDebugAppToken());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Debug counterpart of getPerfAppName.
     */
    @ReactMethod
    public void getPerfDebugAppName(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "f93ed0b7b7847c505bc7e7a1e4ad5d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "f93ed0b7b7847c505bc7e7a1e4ad5d2b");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getPerfDebugAppName());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves the provider's channel string as is.
     */
    @ReactMethod
    public void getChannel(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "f067299c14ccf69488efb153c62bed5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "f067299c14ccf69488efb153c62bed5c");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getChannel());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Device id straight from the provider; no caching here, so each call reads it again.
     */
    @ReactMethod
    public void getDeviceId(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "45471ced59781252c1dff2a37bba79aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "45471ced59781252c1dff2a37bba79aa");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getDeviceId());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Version name string; see getVersionCode for the numeric form.
     */
    @ReactMethod
    public void getVersionName(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "d84044a5b0f71394b6ef80c51627e2ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "d84044a5b0f71394b6ef80c51627e2ce");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getVersionName());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Numeric version code; getAppInfo writes it with putInt.
     */
    @ReactMethod
    public void getVersionCode(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "308e5187518a0a4226dc7dd6dcf2bcc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "308e5187518a0a4226dc7dd6dcf2bcc7");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getVersionCode());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Build number comes back as a string, unlike versionCode.
     */
    @ReactMethod
    public void getBuildNumber(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "0bad18795ef27bf763649d527d8e704c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "0bad18795ef27bf763649d527d8e704c");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getBuildNumber());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * MRN framework version as reported by the provider, separate from the fixed rnVersion in
     * getAppInfo.
     */
    @ReactMethod
    public void getMRNVersion(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "a7168a4cc9d5a6585ebfdfcd9b77c035", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "a7168a4cc9d5a6585ebfdfcd9b77c035");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getMRNVersion());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Provider prefix string, resolved unchanged.
     */
    @ReactMethod
    public void getPrefix(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "7ed5de1576aaf4b088a0ddef80af9ef3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "7ed5de1576aaf4b088a0ddef80af9ef3");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getPrefix());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves the provider's UUID; a new value is fetched on each call.
     */
    @ReactMethod
    public void getUUID(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "d39589d702209eb5c66eb99a6b6c4ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "d39589d702209eb5c66eb99a6b6c4ae9");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getUUID());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Network status as the provider's string, sampled at call time.
     */
    @ReactMethod
    public void getNetworkStatus(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "70dbc827671dda715977a66f39e0a204", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "70dbc827671dda715977a66f39e0a204");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getNetworkStatus());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves the provider's KNB web URL.
     */
    @ReactMethod
    public void getKnbWebUrl(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "78467c9e88a9b1b77b9bea48b4a4c6c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "78467c9e88a9b1b77b9bea48b4a4c6c9");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().getKnbWebUrl());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves a boolean; in getAppInfo it is written with putBoolean under "isInternalApp".
     */
    @ReactMethod
    public void isInternalApp(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "f74cb4429d6e62a995c9783c4f85ff78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "f74cb4429d6e62a995c9783c4f85ff78");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().isInternalApp());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Boolean flag from the provider; same value as "useTag" in getAppInfo.
     */
    @ReactMethod
    public void useTag(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "8487f6ff95b2a6abbc90269e695b1c85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "8487f6ff95b2a6abbc90269e695b1c85");
            return;
        }

        try {
            promise.resolve(AppProvider.instance().useTag());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Never consults the provider, so there is no try block and nothing that can reject.
     */
    @ReactMethod
    public void getPlatform(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "a173f7efd11d54918a6f76b267f9dc97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "a173f7efd11d54918a6f76b267f9dc97");
            return;
        }

        // Must match the "platform" entry written in getAppInfo.
        promise.resolve("Android");
    }

    /**
     * Snapshot of every provider value in one bridge round trip, keyed by the same names JS would
     * use for the single getters.
     */
    @ReactMethod
    public void getAppInfo(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "c72cc317d262ad911a7db052506a6939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "c72cc317d262ad911a7db052506a6939");
            return;
        }

        try {
            // The map is filled in full before being sent; if any getter throws, control jumps to
            // the catch and JS never sees a partial map.
            WritableMap appInfoMap = Arguments.createMap();
            // Fetched once so all entries come from the same provider instance within this call.
            IAppProvider appProvider = AppProvider.instance();
            appInfoMap.putString("appName", appProvider.getAppName());
            // appId and versionCode are the only int entries; the rest are strings except the two
            // booleans at the end.
            appInfoMap.putInt("appId", appProvider.getAppId());
            appInfoMap.putString("perfAppName", appProvider.getPerfAppName());
            appInfoMap.putString("perfAppToken", appProvider.getPerfAppToken());
            appInfoMap.putString("perfDebugAppName", appProvider.getPerfDebugAppName());
            appInfoMap.putString("perfDebugAppToken", appProvider.getPerfDebugAppToken());
            appInfoMap.putString("channel", appProvider.getChannel());
            appInfoMap.putString("deviceId", appProvider.getDeviceId());
            appInfoMap.putString("versionName", appProvider.getVersionName());
            appInfoMap.putInt("versionCode", appProvider.getVersionCode());
            appInfoMap.putString("buildNumber", appProvider.getBuildNumber());
            appInfoMap.putString("mrnVersion", appProvider.getMRNVersion());
            appInfoMap.putString("prefix", appProvider.getPrefix());
            appInfoMap.putString("uuid", appProvider.getUUID());
            appInfoMap.putString("networkStatus", appProvider.getNetworkStatus());
            appInfoMap.putString("knbWebUrl", appProvider.getKnbWebUrl());

            // Fixed literals, not read from the provider or the runtime, so "rnVersion" only
            // changes when this line is edited.
            appInfoMap.putString("platform", "Android");
            appInfoMap.putString("rnVersion", "0.63.3");

            // Written with putBoolean, so JS gets true/false rather than strings.
            appInfoMap.putBoolean("isInternalApp", appProvider.isInternalApp());
            appInfoMap.putBoolean("useTag", appProvider.useTag());

            // Reached only after every getter above has returned without throwing.
            promise.resolve(appInfoMap);
        } catch (Throwable throwable) {
            promise.reject(throwable);
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }
}
