/*
 * Static helpers for the login screens. buildRiskLoginContext gathers the network, Wi-Fi, app
 * version and device model for each login request, and the hashing helpers turn text into
 * lowercase hex SHA-256. The rest convert units, toggle the keyboard and the status bar, label
 * login ways and open the dialer or a mail app. The class holds no state beyond constants.
 * Failures of the risk context and of starting an app are logged through logWithClassTag instead
 * of being thrown to the caller.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Device facts sent with each login, unit conversions, the keyboard, the service desk and the
 * SDK's log.
 */
public final class DeviceUiUtils {

    /**
     * The default log tag, used whenever the owner yields no usable tag.
     */
    private static final String TAG = "SsoLogin";

    /**
     * The service desk that the help buttons call and mail (its extension 6000).
     */
    static final String SERVICE_HOTLINE = "6000";
    static final String SERVICE_MAIL = "6000@it.example";

    private DeviceUiUtils() {
    }

    /**
     * The device and network facts that the login server checks its risk rules against.
     */
    public static RiskRuleLoginContext buildRiskLoginContext(Context context) {
        // These defaults go out when there is no connection or a lookup throws: empty strings, and
        // -1 for the network type.
        String wifiName = "";
        String wifiMac = "";
        int networkType = -1;
        String version = "";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager or no active network leaves the defaults in place.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // getType gives a ConnectivityManager type constant such as TYPE_WIFI or
                // TYPE_MOBILE.
                networkType = info.getType();
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    // The Wi-Fi service is taken from the application context. Only Wi-Fi
                    // connections fill the SSID and BSSID.
                    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
                    if (wifiInfo != null) {
                        // The platform may wrap the SSID in double quotes, and they are removed
                        // here, so a network reported as "Office" is sent as Office.
                        wifiName = wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
                        wifiMac = wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID();
                    }
                }
            }
            // This runs even off Wi-Fi. If it throws, the network fields already read are kept and
            // only version stays empty.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception e) {
            // Failures are logged, not rethrown, so a login request always gets a context.
            logWithClassTag(TAG, "risk context: " + e.getMessage());
        }
        return new RiskRuleLoginContext(AppInfo.getInstance().getDeviceId(), Build.MODEL, wifiName, wifiMac,
                networkType, version, "android");
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. The & 0xf masks undo sign
     * extension: byte 0xAF (-81) gives (b >> 4) & 0xf = 10 and b & 0xf = 15, written "af".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    /**
     * Hashes the UTF-8 bytes, so the result is always 64 hex characters. SHA-256 is a required
     * algorithm on Java platforms, so the catch only turns the checked exception into an unchecked
     * one.
     */
    public static String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return bytesToHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh random UUID on each call, in the 36-character form with dashes.
     */
    public static String getRandomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * True only when an active network reports that it is connected. A null manager counts as
     * offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Converts with the context's display metrics. At density 2.0, 16 dp gives 32 px.
     */
    public static float dpToPx(Context context, float dp) {
        return dpToPx(dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Identical to dpToPx(float, DisplayMetrics).
     */
    public static float dpToPxWithMetrics(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    /**
     * Scales by the density and the user's font size setting, so text follows the accessibility
     * scale.
     */
    public static float spToPx(float sp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * The colour darkened by amount (0 leaves it, 1 makes it black).
     */
    public static int dimColor(int color, float amount) {
        // Each colour channel is multiplied by keep and truncated, and alpha is left unchanged.
        // For example, amount 0.25 on red 200 gives 150.
        float keep = 1 - amount;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }

    /**
     * Dark status bar icons on a light bar (light true), or light icons.
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light status bar bit, so other system UI
        // flags survive.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token. With nothing focused,
        // nothing happens.
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view, int flags) {
        // Focus is requested before showSoftInput because the input method opens for the focused
        // view. With no manager, the view is not even focused.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            view.requestFocus();
            manager.showSoftInput(view, flags);
        }
    }

    /**
     * The name shown for a login way (an authentication factor's code).
     */
    public static String getAuthWayText(Context context, String way) {
        // Matches ignore case, so "SMSCODE" gets the same label as "smsCode". Unknown ways are
        // shown as given, and null becomes an empty string.
        if ("smsCode".equalsIgnoreCase(way)) {
            return "短信验证码";
        } else if ("pwd".equalsIgnoreCase(way)) {
            return "账号密码";
        } else if ("face".equalsIgnoreCase(way)) {
            return "人脸识别";
        } else if ("TrustedDevice".equalsIgnoreCase(way)) {
            return "可信设备";
        }
        return way == null ? "" : way;
    }

    public static void callServiceHotline(Activity activity) {
        // ACTION_DIAL only puts the number into the dialer, so no call permission is needed.
        startSafely(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_HOTLINE)));
    }

    public static void sendFeedbackEmail(Activity activity) {
        // SENDTO with a mailto URI limits the choice to mail apps, and the subject is preset.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SERVICE_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "SSO登录问题反馈");
        startSafely(activity, intent);
    }

    /**
     * Catches the failure when no app handles the intent and logs the action under the activity's
     * class name.
     */
    private static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            logWithClassTag(activity, "no app for " + intent.getAction());
        }
    }

    /**
     * Logs under the caller's class name (or the given tag when it is a string).
     */
    public static void logWithClassTag(Object owner, String message) {
        // A String owner is used as the tag itself, null falls back to SsoLogin, and any other
        // owner gives its class's simple name. An empty result, such as an anonymous class's
        // simple name, also falls back to SsoLogin.
        String tag = owner instanceof String ? (String) owner
                : owner == null ? TAG : owner.getClass().getSimpleName();
        // String.valueOf logs a null message as the text null.
        Log.i(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(message));
    }
}
