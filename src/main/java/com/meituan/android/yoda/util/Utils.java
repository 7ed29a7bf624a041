/*
 * Keeps one context for the SDK's static resource lookups and answers with neutral values until
 * init supplies it. Around that sit string helpers (header encoding, URL decoding, lenient integer
 * parsing, phone checks) and snackbar overloads that all funnel into one. It also has factories
 * for the SDK's Error objects. Every member is static and the class cannot be instantiated.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Resources, messages and the SDK's own errors. YodaConfirm hands it the application context
 * before any page opens.
 */
public final class Utils {

    /**
     * The application context when there is one, so the static reference does not keep an activity
     * alive; volatile so a value set on one thread is seen on the others.
     */
    private static volatile Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        // A null context is ignored and keeps any earlier one; a later call replaces it.
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The SDK's version, as the server is told it.
     */
    public static String getSDKVersion() {
        return NetworkHelper.SDK_VERSION;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId) {
        // Until init has run the getters give neutral values instead of throwing: "" here, 0 for
        // dimensions and colours, null for drawables.
        return sContext == null ? "" : sContext.getString(resId);
    }

    public static float getDimension(int resId) {
        return sContext == null ? 0 : sContext.getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return sContext == null ? null : ContextCompat.getDrawable(sContext, resId);
    }

    public static int getColor(int resId) {
        return sContext == null ? 0 : ContextCompat.getColor(sContext, resId);
    }

    public static float dp2px(float dp) {
        // Before init the input comes back unchanged, so dp2px(16) is 16; after it the display
        // density scales it, so 1.5dp is 3px at density 2.0.
        if (sContext == null) {
            return dp;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, sContext.getResources().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        if (sContext == null) {
            return sp;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, sContext.getResources().getDisplayMetrics());
    }

    /**
     * The dp in whole pixels, rounded up.
     */
    public static int dpUpper2px(float dp) {
        // At density 2.625, 1.3dp is 3.4125px and becomes 4.
        return (int) Math.ceil(dp2px(dp));
    }

    /**
     * The text is not empty and holds digits only.
     */
    public static boolean isPureNumber(CharSequence text) {
        // isDigitsOnly accepts an empty text, so the emptiness test is what rejects "" and null.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static void showSnackbar(Activity activity, String message) {
        // The Activity overloads resolve to the content view and the resId overloads to a string;
        // all end in the View-and-String overload, which drops a null view or an empty message.
        if (activity != null && !activity.isFinishing()) {
            showSnackbar(activity.findViewById(android.R.id.content), message);
        }
    }

    public static void showSnackbar(Activity activity, int resId) {
        if (activity != null) {
            showSnackbar(activity, activity.getString(resId));
        }
    }

    public static void showSnackbar(View view, int resId) {
        if (view != null) {
            showSnackbar(view, view.getContext().getString(resId));
        }
    }

    public static void showSnackbar(View view, String message) {
        if (view != null && !TextUtils.isEmpty(message)) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The value with each character that an HTTP header may not hold (controls, non-ASCII)
     * percent-encoded as UTF-8; null becomes "".
     */
    public static String safeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps space through tilde, and tab; everything else is encoded byte by byte.
            // Example: "é" becomes "%C3%A9" and a newline becomes "%0A".
            if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                builder.append(c);
            } else {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
                    // The mask turns the signed byte into 0..255 so that it prints as exactly two
                    // hex digits.
                    builder.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return builder.toString();
    }

    /**
     * The SDK dresses a view in its own look unless the layout gives the view a background.
     */
    public static boolean isSwitchOn(Context context, AttributeSet attrs) {
        // True with no attributes at all, or when they set no background in the android namespace.
        return attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
    }

    public static String byte2String(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String urlDecodeString(String value) {
        if (value == null) {
            return null;
        }
        try {
            // '+' also becomes a space, so "a%20b+c" gives "a b c"; a malformed escape such as
            // "100%" throws IllegalArgumentException and the input comes back unchanged.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * The integer in value, or Consts.INVALID_INT when there is none.
     */
    public static int parseInt(String value) {
        try {
            // Both tries trim first, and a null value fails both, giving INVALID_INT. A
            // non-integer is read as a double and cut toward zero: "12.7" gives 12, "1e3" gives
            // 1000, and "3000000000" saturates to Integer.MAX_VALUE in the cast.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (RuntimeException ignored) {
                return Consts.INVALID_INT;
            }
        }
    }

    public static Error getThrowableError(Throwable throwable) {
        // Carries ERROR_EXCEPTION and the network-error text, which is "" before init.
        return new Error(Error.ERROR_EXCEPTION, getString(R.string.yoda_error_net));
    }

    public static Error getObjectError(Object error) {
        return new Error(Error.ERROR_EXCEPTION, String.valueOf(error));
    }

    public static Error getParseError() {
        // The only factory here that uses Consts.CODE_FAKE_SYSTEM_ERROR as the code.
        return new Error(Consts.CODE_FAKE_SYSTEM_ERROR, getString(R.string.yoda_error_net));
    }

    public static Error getContextError() {
        return new Error(Error.ERROR_EXCEPTION, getString(R.string.yoda_error_net));
    }

    public static Error getCaptchaImageError() {
        return new Error(Error.ERROR_EXCEPTION, getString(R.string.yoda_error_net));
    }

    /**
     * A mainland number (country code 86) has 11 digits and starts with 1; others are 4 to 15
     * digits.
     */
    public static boolean isPhoneNumValid(String countryCode, String phone) {
        // \\d matches ASCII digits only and + rejects "". Examples: ("86", "13800000000") passes;
        // ("86", "23800000000") fails on its first digit; ("1", "5551234") passes with 7 digits.
        if (phone == null || !phone.matches("\\d+")) {
            return false;
        }
        if ("86".equals(countryCode)) {
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        return phone.length() >= 4 && phone.length() <= 15;
    }

    /**
     * The class names of the activity's task, bottom and top.
     */
    public static List<String> getStackActivityList(Activity activity) {
        List<String> result = new ArrayList<>();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task that getAppTasks returns is read; a top activity equal to the base
        // is listed once.
        List<ActivityManager.AppTask> tasks = manager == null ? null : manager.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            ActivityManager.RecentTaskInfo info = tasks.get(0).getTaskInfo();
            if (info.baseActivity != null) {
                result.add(info.baseActivity.getClassName());
            }
            if (info.topActivity != null && !info.topActivity.equals(info.baseActivity)) {
                result.add(info.topActivity.getClassName());
            }
        }
        if (result.isEmpty()) {
            // Without task information the activity's own class name is used, so the list is never
            // empty.
            result.add(activity.getClass().getName());
        }
        return result;
    }
}
