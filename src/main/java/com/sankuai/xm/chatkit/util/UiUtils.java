/*
 * Small UI helpers for the chat kit: dp conversion, chat time and file size text, screen density,
 * clipboard copy, hiding the soft keyboard and a light-color test. Apart from patchRedirect, the
 * only static state is lastSoftInputHideTime, which hideSoftInput reads and writes. Every method
 * except isEnabled defers to PatchProxy when a patch is registered for it and returns the patched
 * result instead of its own.
 */
package com.sankuai.xm.chatkit.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UiUtils {
    public static ChangeQuickRedirect patchRedirect = null;
    /**
     * Declared volatile so that a write from one thread is seen when hideSoftInput runs on
     * another.
     */
    private static volatile long lastSoftInputHideTime = 0;

    public static int dipToPx(Context context, float dp) {
        Object[] objArr = {context, new Float(dp)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The cast truncates: 1.5 dp at density 3.0 is 4.5 and gives 4.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "11fc82aa6b631f38c031b18c9824dd84", 6917529027641081856L) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "11fc82aa6b631f38c031b18c9824dd84")).intValue() : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Within the last week: time only for today, a "yesterday" prefix for yesterday, else the weekday name.
    public static String formatChatTime(long timeMillis) {
        String timeString;
        Object[] objArr = {new Long(timeMillis)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0e8a829aad2db4d8d67fa9a429547d1", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0e8a829aad2db4d8d67fa9a429547d1");
        }
        // A new SimpleDateFormat on each call avoids sharing a class that is not thread-safe, and
        // the fixed layout puts HH:mm at index 11 and MM-dd at index 5, which the substring calls
        // below depend on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeMillis);
        Date nowDate = new Date(System.currentTimeMillis());
        String formatted = simpleDateFormat.format(date);
        // All three calendars start at the current time. weekStart and yesterdayStart are then
        // moved to midnight six days ago and to midnight yesterday, so the window covers today
        // plus the six days before it. MILLISECOND is never cleared, so both bounds keep the
        // current millisecond.
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        Calendar weekStart = Calendar.getInstance();
        // Calendar is lenient by default, so a day below 1 rolls back into the previous month.
        weekStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        weekStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        // For example, on the 3rd of a month, 3 - 6 = -3 lands on the 25th when the previous month
        // has 28 days.
        weekStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 6);
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        Calendar yesterdayStart = Calendar.getInstance();
        yesterdayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        yesterdayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        yesterdayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        // From here calendar holds the message time, while now still holds the current time.
        calendar.setTime(date);
        // after() is strict, so a time exactly on weekStart falls through to the older-message
        // branch.
        if (calendar.after(weekStart)) {
            // Among the days from weekStart up to now, only today has today's day of month, so
            // this single field test shows just HH:mm for today's messages.
            if (calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                timeString = formatted.substring(11);
            } else if (calendar.before(now) && calendar.after(yesterdayStart)) {
                // A message that is not from today, is before now and is after yesterday's
                // midnight belongs to yesterday, and is shown as the prefix plus HH:mm.
                timeString = "\u6628\u5929 " + formatted.substring(11);
            } else {
                String[] weekDays = {"\u661f\u671f\u65e5", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c", "\u661f\u671f\u4e09",
                        "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};
                // DAY_OF_WEEK runs from 1 to 7 starting at Sunday, so subtracting 1 gives an index
                // from 0 to 6 into the seven names.
                int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                timeString = weekDays[dayIndex < 0 ? 0 : dayIndex] + " " + formatted.substring(11);
            }
            formatted = timeString;
        } else if (date.getYear() == nowDate.getYear()) {
            // For a message older than the window, a matching calendar year drops the year and
            // shows MM-dd HH:mm, while any other year keeps the full yyyy-MM-dd HH:mm.
            return formatted.substring(5);
        }
        return formatted;
    }

    public static float getScreenDensity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "95a141ae1f868f466daec2dfebdbdd3d", 6917529027641081856L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "95a141ae1f868f466daec2dfebdbdd3d")).floatValue();
        }
        // Takes the density from the default display's metrics, a scale factor such as 2.0 where
        // one dp covers two pixels.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    public static String formatFileSize(long size) {
        Object[] objArr = {new Long(size)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3994e85a84e7021f9ab6ba955eb00109", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3994e85a84e7021f9ab6ba955eb00109");
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // The thresholds are powers of 1024, and each unit divides by the one below it: 1536 gives
        // 1.50K and 500 gives 500.00B. The #.00 pattern requires no integer digit, so values under
        // 1 lose their leading zero, and 0 gives .00B.
        return size < 1024 ? decimalFormat.format((double) size) + "B" : size < 1048576 ? decimalFormat.format(size / 1024.0d) + "K" : size < 1073741824 ? decimalFormat.format(size / 1048576.0d) + "M" : decimalFormat.format(size / 1.073741824E9d) + "G";
    }

    public static void copyToClipboard(final Context context, final String text) {
        Object[] objArr = {context, text};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "47e25f217fef6d7b50dc641f99b36f12", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "47e25f217fef6d7b50dc641f99b36f12");
            return;
        }
        // The try covers only posting the task, so an exception thrown later inside run() on the
        // UI thread is not caught here.
        try {
            TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "a13ed4662df1acf69b8045608511f057", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "a13ed4662df1acf69b8045608511f057");
                    } else {
                        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", text));
                    }
                }
            });
        } catch (Exception e) {
            MonitorStatistics.reportError("chatkit", "UiUtils::setText", e);
        }
    }

    public static void hideSoftInput(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2fa3fc156811ee213590caec121bd83d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2fa3fc156811ee213590caec121bd83d");
        } else if (activity != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            // Reached only when there is a focused view with a window token, because
            // hideSoftInputFromWindow needs that token.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            long sinceLastHide = System.currentTimeMillis() - lastSoftInputHideTime;
            if (sinceLastHide <= 400) {
                MonitorReporter.reportValue("close_soft_input_too_fast", "time", Long.valueOf(sinceLastHide));
            }
            lastSoftInputHideTime = 0L;
            // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays visible.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true unconditionally and, unlike the other methods, has no PatchProxy check.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isLightColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The weighted brightness 0.299 R + 0.587 G + 0.114 B is truncated and must exceed 170, so
        // white gives 255 and counts as light, while pure green gives 149 and does not; alpha is
        // ignored.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4e1e02f4b25b0d1458ad1be00ec8f2e7", 6917529027641081856L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4e1e02f4b25b0d1458ad1be00ec8f2e7")).booleanValue() : ((int) (((((float) Color.red(color)) * 0.299f) + (((float) Color.green(color)) * 0.587f)) + (((float) Color.blue(color)) * 0.114f))) > 170;
    }
}
