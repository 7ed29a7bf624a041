/*
 * Static helpers for the logging package: parsing the app version, formatting dates, finding the
 * start of the current day, naming SharedPreferences per process, converting maps to JSON and
 * converting bytes to KB. Most date work goes through one shared SimpleDateFormat. Every method
 * that touches it is static synchronized, so they all lock on LogUtils2.class. getDayStartSntp
 * builds its own formatter instead. The app's version name is looked up once through
 * PackageManager and then cached in appVersion for getVersionCode.
 */
package com.dianping.networklog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared "yyyy-MM-dd" formatter. SimpleDateFormat keeps mutable parse state, so it is only
     * touched inside the class-synchronized methods.
     */
    private static SimpleDateFormat dateFormat = createDateFormat();
    /**
     * Cached versionName. It is filled by getAppVersion and reused while it is non-empty.
     */
    private static String appVersion;

    public static int getVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2035a3b312335319e08c8d12c5e49979", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2035a3b312335319e08c8d12c5e49979");
        }
        try {
            String versionName = getAppVersion(context);
            // Matches runs of digits, each optionally followed by a dot, and takes the first run.
            // For example, "7.20.1-beta" finds "7.20.1", strips the dots to "7201" and returns
            // 7201.
            Pattern pattern = Pattern.compile("(\\d+\\.?)+");
            Matcher matcher = pattern.matcher(versionName);
            if (matcher.find()) {
                String version = matcher.group();
                // Strip off the dots
                return Integer.parseInt(version.replace(".", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A version with no digits gives 0. So does one whose digit string is too long for an int,
        // because parseInt throws and the exception is caught.
        return 0;
    }

    public static synchronized long parseTimestamp(String dateString) {
        if (PatchProxy.isSupport(new Object[]{dateString}, null, changeQuickRedirect, true, "15f730fb96d01cdeeeea120d9ee6fc23", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{dateString}, null, changeQuickRedirect, true, "15f730fb96d01cdeeeea120d9ee6fc23");
        }
        try {
            // Expects the "yyyy-MM-dd" pattern and yields local midnight of that day in
            // milliseconds. Any exception, such as a malformed string, is swallowed and the method
            // returns 0.
            Date date = dateFormat.parse(dateString);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        if (PatchProxy.isSupport(new Object[]{context, name, mode}, null, changeQuickRedirect, true, "bbd023b930ddbc45cf4461d7245941a2", 6917529027641081856L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context, name, new Integer(mode)}, null, changeQuickRedirect, true, "bbd023b930ddbc45cf4461d7245941a2");
        }
        // The process name comes from NetworkUtils2 and only decides the file-name suffix.
        String processName = NetworkUtils2.getProcessName(context);
        return getNamedPreferences(context, name, mode, processName);
    }

    public static SharedPreferences getNamedPreferences(Context context, String name, int mode, String processName) {
        if (PatchProxy.isSupport(new Object[]{context, name, mode, processName}, null, changeQuickRedirect, true, "d11b08fa0c512f208b0a853fed83b445", 6917529027641081856L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context, name, new Integer(mode), processName}, null, changeQuickRedirect, true, "d11b08fa0c512f208b0a853fed83b445");
        }
        // A null or empty process name, or "main", keeps the base name. Any other process gets its
        // own file. For example, name "log" with process "push" becomes "log.push".
        name = TextUtils.isEmpty(processName) || "main".equals(processName) ? name : name + "." + processName;
        return context.getSharedPreferences(name, mode);
    }

    public static synchronized String formatDate(long date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "19add5c499f1e6b562944cd9eed61005", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "19add5c499f1e6b562944cd9eed61005");
        }
        // Only the calendar date survives, in the default time zone. The time of day is dropped.
        return dateFormat.format(new Date(date));
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat createDateFormat() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d450729a699979b807bd660ea58a5d9", 6917529027641081856L)) {
            return (SimpleDateFormat) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d450729a699979b807bd660ea58a5d9");
        }
        // The pattern has no time fields, so parsing its own output yields local midnight. The
        // day-start methods rely on this.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "8416beae241918549bf79637c3443c10", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "8416beae241918549bf79637c3443c10");
        }
        // A null or empty map gives null, not an empty JSON object, so callers must check for
        // null.
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                // Entries whose key or value is null or empty are skipped. A non-empty map can
                // therefore still produce "{}".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static double bytesToKb(long bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "d114918bc8fbbc1707a29e624a33adad", 6917529027641081856L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Long(bytes)}, null, changeQuickRedirect, true, "d114918bc8fbbc1707a29e624a33adad");
        }
        // Uses 1024 bytes per KB, rounded half-up to two decimals. For example, 1000 bytes is
        // 0.9765625, which rounds to 0.98. 1536 bytes gives 1.5.
        double kb = bytes / 1024.0;
        return BigDecimal.valueOf(kb).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static synchronized long getTodayStartMillis() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "98032c89c9151f9786c72e69b9d58fb2", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "98032c89c9151f9786c72e69b9d58fb2");
        }
        // Uses the SNTP clock, not the device clock, to decide which day it is.
        long now = SntpClock.currentTimeMillis();
        long todayTime = 0;
        try {
            // Formatting and then parsing back truncates to the day. For example, 15:30 on some
            // date becomes 00:00 local time on that date. If the parse fails, the method returns
            // 0.
            String today = dateFormat.format(new Date(now));
            todayTime = dateFormat.parse(today).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayTime;
    }

    private static synchronized String getAppVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "37ace5e11341e661b9a23788e2770e75", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "37ace5e11341e661b9a23788e2770e75");
        }
        // The check is isEmpty rather than null, so a failed lookup or a null versionName is
        // retried on the next call.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Never returns null. Callers such as getVersionCode get "" when the lookup fails.
        return appVersion == null ? "" : appVersion;
    }

    // Get the major version (for example, the version is `7.20.1`, major version is `7`)
    public static String getMajorVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, true, "5b04b4ee8b7f88da03b4768fd0bdad2e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, true, "5b04b4ee8b7f88da03b4768fd0bdad2e");
        }
        // A null version returns "" instead of throwing.
        if (null == version) {
            return "";
        }
        // With no dot, the whole string is returned. A leading dot, as in ".5", gives "".
        int index = version.indexOf('.');
        if (index >= 0) {
            return version.substring(0, index);
        }
        return version;
    }

    /**
     * Same result as getTodayStartMillis. It creates a fresh formatter for each call, so it does
     * not need the class lock and is not synchronized.
     */
    public static long getDayStartSntp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a8790b85586001fbbcccb0ded5d94a85", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a8790b85586001fbbcccb0ded5d94a85");
        }
        long now = SntpClock.currentTimeMillis();
        long start = 0;
        try {
            DateFormat dateFormat = createDateFormat();
            String day = dateFormat.format(new Date(now));
            start = dateFormat.parse(day).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return start;
    }

    public static long getSntpTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "23a71df4c1e5ec5e2417062582a83d4e", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "23a71df4c1e5ec5e2417062582a83d4e");
        }
        // Network-corrected milliseconds. It backs LogFacade.getNtpTime.
        return SntpClock.currentTimeMillis();
    }

    public static long getSystemTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "70b2d9e6d96b40ccbc300615243a8ef6", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "70b2d9e6d96b40ccbc300615243a8ef6");
        }
        // Device wall clock. It backs LogFacade.getLocalTime.
        return System.currentTimeMillis();
    }
}
