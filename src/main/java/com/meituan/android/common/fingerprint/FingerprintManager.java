/*
 * Builds a device fingerprint on demand. fingerprint() makes an empty FingerprintInfo,
 * setFingerprintInfo fills each field by passing a getter to read, and Gson turns the result into
 * JSON that is then Base64-encoded. read catches each getter's failure on its own, so one fact
 * that cannot be read becomes a failed item and the rest are still read. The methods below each
 * read one fact from a system service, a Build constant or the app's FingerprintInfoProvider.
 * Nothing is cached, so every call reads every fact again.
 */
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.FingerprintInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.CpuUtils;
import com.meituan.android.common.fingerprint.utils.FingerItemSerializer;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Collects the device fingerprint: each fact is read through its own {@link InfoGetter} when
 * {@link #fingerprint()} runs, so a fact that cannot be read leaves its reason and the rest stand.
 * The result is the facts' JSON in Base64, as requests carry it.
 */
public class FingerprintManager {

    private final Context context;

    private final FingerprintInfoProvider provider;

    /**
     * Every FingerItem field, whatever its T, is written by FingerItemSerializer instead of by
     * Gson's default field-by-field form.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(FingerprintInfo.FingerItem.class, new FingerItemSerializer<>())
            .create();

    /**
     * Neither argument is checked. A null context makes fingerprint() itself throw, because the
     * services are fetched outside read, while a null provider fails only the items that ask it.
     */
    public FingerprintManager(Context context, FingerprintInfoProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /** Reads every fact now and returns them encoded; facts that fail carry their reason. */
    public String fingerprint() {
        FingerprintInfo info = new FingerprintInfo();
        setFingerprintInfo(info);
        // NO_WRAP leaves out line breaks, so the whole value stays on one line. UTF-8 is named so
        // the bytes do not depend on the platform's default charset.
        return Base64.encodeToString(gson.toJson(info).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private void setFingerprintInfo(FingerprintInfo info) {
        // The services are fetched once and shared by every getter that needs them; a null service
        // makes only those items fail, with a NullPointerException as the reason.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The WifiManager is taken from the application context, so it does not keep a
        // shorter-lived context alive.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // versionName stays null when the lookup throws; the appVersion getter then fails with "no
        // version name" instead of reporting success with null.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            // read again below: the item then says why it is missing
        }
        // read never returns null, so each field assigned here holds an item with either the value
        // or a reason.
        info.uuid = read(FingerprintManager$$Lambda$1.lambdaFactory$(this));
        info.channel = read(FingerprintManager$$Lambda$2.lambdaFactory$(this));
        info.simOperator = read(FingerprintManager$$Lambda$10.lambdaFactory$(telephony));
        info.osVersion = read(FingerprintManager$$Lambda$11.lambdaFactory$());
        info.wifiMac = read(FingerprintManager$$Lambda$12.lambdaFactory$(wifi));
        info.model = read(FingerprintManager$$Lambda$13.lambdaFactory$());
        info.networkType = read(FingerprintManager$$Lambda$14.lambdaFactory$(connectivity));
        info.appVersion = read(FingerprintManager$$Lambda$15.lambdaFactory$(versionName));
        info.networkOperator = read(FingerprintManager$$Lambda$16.lambdaFactory$(telephony));
        info.business = read(FingerprintManager$$Lambda$17.lambdaFactory$(this));
        info.simState = read(FingerprintManager$$Lambda$18.lambdaFactory$(telephony));
        info.source = read(FingerprintManager$$Lambda$19.lambdaFactory$(this));
        info.dpid = read(FingerprintManager$$Lambda$20.lambdaFactory$(this));
        info.brand = read(FingerprintManager$$Lambda$21.lambdaFactory$());
        info.magicNumber = read(FingerprintManager$$Lambda$22.lambdaFactory$(this));
        info.manufacturer = read(FingerprintManager$$Lambda$23.lambdaFactory$());
        info.pushToken = read(FingerprintManager$$Lambda$24.lambdaFactory$(this));
        info.cpuUsage = read(FingerprintManager$$Lambda$25.lambdaFactory$());
        info.brandVersion = read(FingerprintManager$$Lambda$26.lambdaFactory$());
        info.phoneType = read(FingerprintManager$$Lambda$27.lambdaFactory$(telephony));
        info.serverTime = read(FingerprintManager$$Lambda$28.lambdaFactory$(this));
        info.screen = read(FingerprintManager$$Lambda$29.lambdaFactory$(this));
        info.accelerometer = read(FingerprintManager$$Lambda$40.lambdaFactory$(this));
        info.location = read(FingerprintManager$$Lambda$41.lambdaFactory$(this));
        info.packageName = read(FingerprintManager$$Lambda$42.lambdaFactory$(this));
        info.firstInstallTime = read(FingerprintManager$$Lambda$43.lambdaFactory$(this));
        info.localTime = read(FingerprintManager$$Lambda$44.lambdaFactory$(this));
        info.batteryLevel = read(FingerprintManager$$Lambda$45.lambdaFactory$(this));
        info.procLastModified = read(FingerprintManager$$Lambda$46.lambdaFactory$());
        info.simCountry = read(FingerprintManager$$Lambda$47.lambdaFactory$(telephony));
        info.networkCountry = read(FingerprintManager$$Lambda$48.lambdaFactory$(telephony));
        info.androidId = read(FingerprintManager$$Lambda$49.lambdaFactory$(this));
    }

    /**
     * Catches Throwable, not only Exception, so even an Error from a getter becomes a failed item.
     * The cast to T is unchecked and erased, so a value of the wrong type is not caught here. A
     * getter that returns null gives a successful item with null data.
     */
    @SuppressWarnings("unchecked")
    private static <T> FingerprintInfo.FingerItem<T> read(InfoGetter getter) {
        try {
            return FingerprintInfo.FingerItem.of((T) getter.get());
        } catch (Throwable e) {
            return FingerprintInfo.FingerItem.failed(e);
        }
    }

    /**
     * Like every provider-backed getter here, this asks the provider again on each fingerprint()
     * and runs on the caller's thread.
     */
    String _lambda$setFingerprintInfo$0() {
        return provider.getUUID();
    }

    String _lambda$setFingerprintInfo$1() {
        return provider.getChannel();
    }

    static String _lambda$setFingerprintInfo$7(TelephonyManager telephonyManager) {
        return telephonyManager.getSimOperator();
    }

    static String _lambda$setFingerprintInfo$8() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("deprecation")
    static String _lambda$setFingerprintInfo$9(WifiManager wifiManager) {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    static String _lambda$setFingerprintInfo$10() {
        return Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    static String _lambda$setFingerprintInfo$11(ConnectivityManager connectivityManager) {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports "none"; otherwise it
        // reports the type name, such as "WIFI" or "MOBILE".
        return network == null || !network.isConnected() ? "none" : network.getTypeName();
    }

    static String _lambda$setFingerprintInfo$12(String versionName) {
        // Throwing turns a missing or empty version name into a failed item with the reason
        // "IllegalStateException: no version name".
        if (TextUtils.isEmpty(versionName)) {
            throw new IllegalStateException("no version name");
        }
        return versionName;
    }

    static String _lambda$setFingerprintInfo$13(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkOperatorName();
    }

    String _lambda$setFingerprintInfo$14() {
        return provider.business();
    }

    static int _lambda$setFingerprintInfo$15(TelephonyManager telephonyManager) {
        return telephonyManager.getSimState();
    }

    String _lambda$setFingerprintInfo$16() {
        return provider.source();
    }

    String _lambda$setFingerprintInfo$17() {
        return provider.dpid();
    }

    static String _lambda$setFingerprintInfo$18() {
        return Build.BRAND;
    }

    String _lambda$setFingerprintInfo$19() {
        return provider.getMagicNumber();
    }

    static String _lambda$setFingerprintInfo$20() {
        return Build.MANUFACTURER;
    }

    String _lambda$setFingerprintInfo$21() {
        return provider.getPushToken();
    }

    static double _lambda$setFingerprintInfo$22() {
        return CpuUtils.getCpuUsage();
    }

    static int _lambda$setFingerprintInfo$23(TelephonyManager telephonyManager) {
        return telephonyManager.getPhoneType();
    }

    long _lambda$setFingerprintInfo$24() {
        // Recorded next to localTime, the device clock, so one fingerprint carries both clocks.
        return provider.serverCurrentTimeMillions();
    }

    String _lambda$setFingerprintInfo$25() {
        // Width, height and density joined by "*", for example 1080*2340*440 for a 1080×2340
        // screen at 440 dpi.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels + "*" + metrics.densityDpi;
    }

    List<AccelerometerInfo> _lambda$setFingerprintInfo$36() {
        return provider.getAccelerometerInfoList();
    }

    LocationInfo _lambda$setFingerprintInfo$37() {
        return provider.getCachedLocation();
    }

    String _lambda$setFingerprintInfo$38() {
        return context.getPackageName();
    }

    long _lambda$setFingerprintInfo$39() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException cannot leave this method, so it is wrapped. The
            // reason then reads "IllegalStateException: " followed by the wrapped exception's
            // text.
            throw new IllegalStateException(e);
        }
    }

    long _lambda$setFingerprintInfo$40() {
        return System.currentTimeMillis();
    }

    int _lambda$setFingerprintInfo$41() {
        // A null receiver registers nothing and only returns the last sticky battery broadcast, or
        // null if there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            throw new IllegalStateException("no battery state");
        }
        // Multiplying before dividing keeps integer precision: level 57 of 100 gives 57, and level
        // 3 of 4 gives 75 rather than 0. A missing level gives -1 with the default scale, and a
        // scale of 0 throws ArithmeticException, which read records.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    static String _lambda$setFingerprintInfo$42(TelephonyManager telephonyManager) {
        return telephonyManager.getSimCountryIso();
    }

    static String _lambda$setFingerprintInfo$43(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkCountryIso();
    }

    String _lambda$setFingerprintInfo$44() {
        // Settings.Secure.getString returns null when there is no value, which gives a successful
        // item with null data rather than a failure.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** When /proc was last changed: close to the device's boot time. */
    static long procLastModifiedTime() {
        // File.lastModified returns 0 when /proc cannot be read, so a failure shows as 0 instead
        // of as a thrown error.
        return new File("/proc").lastModified();
    }
}
