/*
 * Formats millisecond or second timestamps as dashed, dotted or Chinese date and time strings,
 * parses date strings through shared SimpleDateFormat instances, and builds countdowns, day lists
 * and time-of-day comparisons. Many methods rely on a few private helpers: getDate(Date) cuts a
 * moment back to local midnight, getTime(Date) keeps only hour, minute and second, and
 * getReadableTimeField pads a field to two digits. The current time comes from SntpClock in most
 * methods and from the device clock in getToday() and isToday. Every method first asks
 * PatchProxy.isSupport with its own key and, when that is true, returns
 * PatchProxy.accessDispatch's result instead of running its body. Units differ: getDateForDisplay,
 * getFormatDateLine, toCouponString, now and timeInInterval work in seconds, the rest in
 * milliseconds.
 */
package com.meituan.android.base.util;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeUtils {

    /**
     * Passed to every PatchProxy call in this class; it is public and static and is not assigned
     * anywhere in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String SEP = "-";
    private static final String SEP_COLON = ":";
    /**
     * Month and day use single pattern letters, so formatting gives unpadded output such as
     * "2024-3-5". When parsing, SimpleDateFormat ignores the letter count for fields separated by
     * dashes, so "2024-03-05" is accepted too.
     */
    private static final SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-M-d");
    private static final SimpleDateFormat DATETIME_FORMATER = new SimpleDateFormat("yyyy-M-d HH:mm");
    private static final String YEAR = "年";
    private static final String MONTH = "月";
    private static final String DAY = "日";
    private static final String HOUR = "时";
    private static final String MINUTE = "分";
    private static final String TODAY = "今天";
    private static final String DAY_ANOTHER = "天";
    private static final String YESTERDAY = "昨天";
    private static final SimpleDateFormat YEAR_MONTH_DAY_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * There are no separators, so on parsing the letter counts fix the widths of the adjacent
     * fields: "20240305" reads as year 2024, month 03, day 05.
     */
    private static final SimpleDateFormat DATE_FORMATER2 = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat TIME_FORMATER = new SimpleDateFormat("HH:mm:ss");
    private static final String LAST_NOT_UPDATED = "上次没有更新";

    private static final String SECOND = "秒";
    /**
     * Millisecond units built by multiplication; ONE_DAY works out to 86,400,000 and HALF_DAY to
     * 43,200,000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = ONE_SECOND * 60;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long HALF_DAY = ONE_HOUR * 12;
    public static final long ONE_DAY = HALF_DAY * 2;

    public static String formatDate(long date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "e6aa62cfe3cdee30d1e62c091f4c6825", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "e6aa62cfe3cdee30d1e62c091f4c6825");
        }
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives the calendar month; March is 2 and
        // becomes 3. The result is not padded, e.g. "2024-3-5".
        int month = calendar.get(Calendar.MONTH) % 12 + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(year).append("-").append(month).append("-").append(day);
        return sb.toString();
    }

    public static String formatTime(long date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "8c38fae525d1d3d7caab83872b545d8c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "8c38fae525d1d3d7caab83872b545d8c");
        }
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) % 12 + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        sb.append(year).append(SEP).append(month).append(SEP).append(day).append(" ");
        // Only the hour and minute are padded, so 9:05 on 5 March 2024 in local time gives
        // "2024-3-5 09:05".
        sb.append(getReadableTimeField(hour)).append(SEP_COLON).append(getReadableTimeField(minute));
        return sb.toString();
    }

    public static String getYearMonthDayFormatDate(long date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "3fb736147deff2f6635d6edcb419c193", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "3fb736147deff2f6635d6edcb419c193");
        }
        // Pads month and day and uses the default time zone, e.g. "2024-03-05".
        return YEAR_MONTH_DAY_FORMATTER.format(new Date(date));
    }

    public static String getYearMonthDayFormatDate(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "a96c68f131dfb3d36a6933c477d22692", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "a96c68f131dfb3d36a6933c477d22692");
        }
        return YEAR_MONTH_DAY_FORMATTER.format(date);
    }

    public static Date getDate(String date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "74f0e78a0466f63478d891e2e9240d65", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "74f0e78a0466f63478d891e2e9240d65");
        }
        try {
            // When parsing fails this returns the current moment, not null, so callers cannot tell
            // bad input from today's date; parseDateFromStr returns null instead.
            return DATE_FORMATER.parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    @Nullable
    public static Date parseDateFromStr(String date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "487e737fe426b683cf4ad846d1ec70da", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "487e737fe426b683cf4ad846d1ec70da");
        }
        try {
            // Expects the compact form, e.g. "20240305" gives local midnight of 5 March 2024; any
            // ParseException becomes null.
            return DATE_FORMATER2.parse(date);
        } catch (ParseException dummy) {
            return null;
        }
    }

    public static String formatTimeOnly(long date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "b5fc6828370fbf2d8820791211c1b894", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "b5fc6828370fbf2d8820791211c1b894");
        }
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Drops the date and gives only zero-padded "HH:mm", e.g. "09:05".
        sb.append(getReadableTimeField(hour)).append(SEP_COLON).append(getReadableTimeField(minute));
        return sb.toString();
    }



    public static Date getTime(String time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "5356271a00bb348e27342b9c9262ae17", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "5356271a00bb348e27342b9c9262ae17");
        }
        try {
            // Expects the unpadded date plus a 24-hour time, e.g. "2024-3-5 14:30". A
            // ParseException falls back to the current moment, as in getDate(String).
            return DATETIME_FORMATER.parse(time);
        } catch (ParseException e) {
            return new Date();
        }
    }

    @Nullable
    public static Date parseTimeFromStr(String date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "26bfd63fb158e8087cd9e7904d87395e", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "26bfd63fb158e8087cd9e7904d87395e");
        }
        try {
            // Only time fields are parsed, so the date part of the returned Date stays at the
            // formatter's defaults for unset fields, which is 1 January 1970 in local time.
            return TIME_FORMATER.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getYearMonthDay(String date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "69f90eb30a41dc9e28c88b4a93f55111", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "69f90eb30a41dc9e28c88b4a93f55111");
        }
        try {
            // Requires the padded or unpadded "yyyy-MM-dd" form. A ParseException falls back to
            // the current moment.
            return YEAR_MONTH_DAY_FORMATTER.parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static boolean isSameDay(Date d1, Date d2) {
        if (PatchProxy.isSupport(new Object[]{d1, d2}, null, changeQuickRedirect, true, "a133cb9127b2996c3f0bdb9c83c25a80", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{d1, d2}, null, changeQuickRedirect, true, "a133cb9127b2996c3f0bdb9c83c25a80");
        }
        // Both dates are cut to local midnight before comparing. Year and day of year are both
        // checked because matching DAY_OF_YEAR alone would equate the same date in different
        // years.
        Calendar c1 = getDate(d1);
        Calendar c2 = getDate(d2);
        return ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) && (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)));
    }

    public static boolean isFirstDateBeforeNDaysOfSecond(Date d1, Date d2, int n) {
        if (PatchProxy.isSupport(new Object[]{d1, d2, Integer.valueOf(n)}, null, changeQuickRedirect, true, "829f862a4b18fecee07bf3233c854cb5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{d1, d2, Integer.valueOf(n)}, null, changeQuickRedirect, true, "829f862a4b18fecee07bf3233c854cb5");
        }
        long time1 = d1.getTime();
        long time2 = d2.getTime();
        // This is true only when d1 is strictly earlier and the gap is strictly less than n whole
        // days. The 24L makes the product a long, so a large n does not overflow int. For example,
        // with n = 2 a gap of 36 hours gives true and a gap of exactly 48 hours gives false. With
        // n of 0 or less the result is always false.
        if ((time1 < time2) && (time2 - time1 < n * 24L * 3600L * 1000L)) {
            return true;
        }
        return false;
    }

    public static boolean isTimeAfter(Date d1, Date d2) {
        if (PatchProxy.isSupport(new Object[]{d1, d2}, null, changeQuickRedirect, true, "a75bf43499c5980773911e37e63871cb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{d1, d2}, null, changeQuickRedirect, true, "a75bf43499c5980773911e37e63871cb");
        }
        // Both values are reduced to a time of day on the same default date, so the dates are
        // ignored. For example, 23:00 yesterday counts as after 08:00 today. Equal times return
        // true.
        Calendar c1 = getTime(d1);
        Calendar c2 = getTime(d2);
        return c1.compareTo(c2) >= 0;
    }

    public static boolean isTimeBefore(Date d1, Date d2) {
        if (PatchProxy.isSupport(new Object[]{d1, d2}, null, changeQuickRedirect, true, "35a3249da66c70f82aa1eb159ccd2bee", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{d1, d2}, null, changeQuickRedirect, true, "35a3249da66c70f82aa1eb159ccd2bee");
        }
        // Same reduction as isTimeAfter, so equal times of day make both methods return true.
        Calendar c1 = getTime(d1);
        Calendar c2 = getTime(d2);
        return c1.compareTo(c2) <= 0;
    }

    public static Calendar getToday() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "697fd9b4242fec1cc17a171fbcf2e23d", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "697fd9b4242fec1cc17a171fbcf2e23d");
        }
        // Uses the device clock through new Date(), unlike the methods here that read SntpClock.
        return getDate(new Date());
    }

    /**
     * 返回给定时间所在日期的零点(00:00:00)
     */
    public static Calendar getToday(long now) {
        if (PatchProxy.isSupport(new Object[]{now}, null, changeQuickRedirect, true, "74e0e0b9d65d08ed5e1c84d4ef0cb6d0", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[]{now}, null, changeQuickRedirect, true, "74e0e0b9d65d08ed5e1c84d4ef0cb6d0");
        }
        return getDate(new Date(now));
    }

    /**
     * Private overload of the public getDate(String). It returns a Calendar at 00:00:00.000 local
     * time on the day of the given date, and isSameDay and both getToday methods build on it.
     */
    private static Calendar getDate(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "1ca02d5aaf05e44605e48fe1b68bdcc9", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "1ca02d5aaf05e44605e48fe1b68bdcc9");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // clear() resets hour, minute, second and millisecond too. Without it, set(year, month,
        // day) would keep the original time of day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private static Calendar getTime(Date date) {
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, "93857d68e45a7f06c0a5f3064eeadd99", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, "93857d68e45a7f06c0a5f3064eeadd99");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // After clear(), the date fields take the Calendar defaults, so results from different
        // days share one date and compareTo ranks them by time of day alone. Milliseconds are
        // dropped.
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar;
    }

    public static long getBeginingTimeOfTheDay(long timeInMillis) {
        if (PatchProxy.isSupport(new Object[]{timeInMillis}, null, changeQuickRedirect, true, "5e5cc0d42461da90e7d2de1a8bf1e744", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{timeInMillis}, null, changeQuickRedirect, true, "5e5cc0d42461da90e7d2de1a8bf1e744");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Same midnight truncation as getDate(Date), but it returns milliseconds; for example,
        // 14:30 on 5 March 2024 in local time maps to 00:00 that day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static String getDateForDisplay(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "a823978270d75e0b988065f055684bc8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "a823978270d75e0b988065f055684bc8");
        }
        // Input is in seconds. Zero is treated as "never updated" and returns that fixed text.
        if (time == 0) {
            return LAST_NOT_UPDATED;
        }

        // Converted to milliseconds so it can be compared with the Calendar values below.
        time = time * 1000;
        long today = getToday().getTimeInMillis();
        // Yesterday starts exactly 24 hours before today's local midnight.
        long yesterday = today - DateUtils.DAY_IN_MILLIS;

        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Any time at or after today's midnight, future times included, gets the TODAY prefix
        // followed directly by "HH:mm" with no space, and the same pattern applies for yesterday.
        // Older times fall through to the full unpadded date plus padded time, e.g. "2024-3-5
        // 09:05".
        if (time >= today) {
            sb.append(TODAY).append(getReadableTimeField(hour)).append(SEP_COLON)
                    .append(getReadableTimeField(minute));
        } else if (time >= yesterday) {
            sb.append(YESTERDAY).append(getReadableTimeField(hour)).append(SEP_COLON)
                    .append(getReadableTimeField(minute));
        } else {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) % 12 + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            sb.append(year).append(SEP).append(month).append(SEP).append(day).append(" ")
                    .append(getReadableTimeField(hour)).append(SEP_COLON)
                    .append(getReadableTimeField(minute));
        }
        return sb.toString();
    }

    public static String getMonthDay(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "1e7df242c4248e42364ab0f7e7124a2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "1e7df242c4248e42364ab0f7e7124a2f");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int month = calendar.get(Calendar.MONTH) % 12 + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The output is unpadded "M-d", e.g. "3-5".
        return new StringBuffer().append(month).append("-").append(day).toString();
    }

    public static String getMonthDay2(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "a5da80691c74e4e7eaa460c0b1290231", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "a5da80691c74e4e7eaa460c0b1290231");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int month = calendar.get(Calendar.MONTH) % 12 + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds the month, the MONTH character, the day and a trailing suffix, e.g. "3月5号";
        // nothing is padded.
        return new StringBuffer().append(month).append(MONTH).append(day).append("号").toString();
    }

    public static boolean isToday(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "2bddac9b693d2459b9a87c54356e63e7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "2bddac9b693d2459b9a87c54356e63e7");
        }
        // Takes milliseconds and checks against the device clock, not SntpClock.
        return DateUtils.isToday(time);
    }

    /**
     * @param timestamp 截止时间戳（秒）
     * @return 字符数组，格式为：1天2时3分 或 0时0分1秒；已过截止时间时返回 null
     */
    public static String[] getFormatDateLine(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, null, changeQuickRedirect, true, "0be68fdf1d57003a8169f9833e794605", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{timestamp}, null, changeQuickRedirect, true, "0be68fdf1d57003a8169f9833e794605");
        }
        // The timestamp is in seconds and is scaled to milliseconds for countDown, which returns
        // null once the deadline is earlier than the SntpClock time; that null is passed through.
        long[] time = DateTimeUtils.countDown(timestamp * 1000);
        if (time == null) {
            return null;
        }

        // Only the first three slots are filled below, so index 3 stays null.
        String[] temp = new String[4];

        String day = String.valueOf(time[0]);
        String hour = String.valueOf(time[1]);
        String minute = String.valueOf(time[2]);
        String second = String.valueOf(time[3]);

        // With at least one whole day left, the parts are days, hours and minutes and the seconds
        // are dropped. Otherwise they are hours, minutes and seconds. For example, 90,061 seconds
        // left gives [1,1,1,1], which shows as day 1, hour 1 and minute 1.
        if (time[0] > 0) { // day > 0
            temp[0] = day+"天";
            temp[1] = hour+"时";
            temp[2] = minute+"分";
        } else {
            temp[0] = hour+"时";
            temp[1] = minute+"分";
            temp[2] = second+"秒";
        }

        return temp;
    }

    /**
     * @param time 剩余毫秒数
     * @return 返回一个数组，每一项顺序为 [天/时/分/秒]；time 为负时返回 null
     */
    public static long[] count(Long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "81b097b5bab9e393c168dd881fccfaca", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "81b097b5bab9e393c168dd881fccfaca");
        }
        // Zero is allowed and gives all zeros; only negative input returns null.
        if (time < 0) {
            return null;
        }

        long[] list = new long[4]; // elem: [天、时、分、秒]

        // The divisor constants fit in int, and time unboxes to long, so the division is done in
        // long. For example, 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second.
        // Leftover milliseconds under a second are discarded.
        long d = time / (24 * 60 * 60 * 1000);               // 天
        long h = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);  // 时
        long m = time % (60 * 60 * 1000) / (60 * 1000);            // 分
        long s = time % (60 * 1000) / 1000;                        // 秒

        list[0] = d;
        list[1] = h;
        list[2] = m;
        list[3] = s;

        return list;
    }

    public static long[] countDown(Long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "5d82302c907b4bfa38f9dfb7c47bbafd", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "5d82302c907b4bfa38f9dfb7c47bbafd");
        }
        long now = SntpClock.currentTimeMillis();
        // When the end equals now, this returns four zeros rather than null.
        if (time < now) {
            return null;
        }

        long[] list = new long[4]; // elem: [天、时、分、秒]
        long end = time;
        // Uses the same breakdown as count, applied to end minus the SntpClock time read once
        // above, so all four parts come from one consistent instant.
        long d = (end - now) / (24 * 60 * 60 * 1000);                                       // 天
        long h = (end - now) % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);       // 时
        long m = (end - now) % (60 * 60 * 1000) / (60 * 1000);                         // 分
        long s = (end - now) % (60 * 1000) / 1000;                       // 秒

        list[0] = d;
        list[1] = h;
        list[2] = m;
        list[3] = s;

        return list;
    }

    public static String toCouponString(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, "2bb470fd59657db109b9c725120967ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, "2bb470fd59657db109b9c725120967ed");
        }
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        // Input is in seconds. Month and day are zero-padded and dot-separated, e.g. "2024.03.05".
        calendar.setTimeInMillis(time * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) % 12 + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        sb.append(year).append(".");
        sb.append(getReadableTimeField(month)).append(".").append(getReadableTimeField(day));
        return sb.toString();
    }

    private static String getReadableTimeField(int field) {
        if (PatchProxy.isSupport(new Object[]{field}, null, changeQuickRedirect, true, "13a5723d18ecf6dce22376c0c009368e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{field}, null, changeQuickRedirect, true, "13a5723d18ecf6dce22376c0c009368e");
        }
        String text;
        // Values below 10 get a leading zero: 7 gives "07" and 12 stays "12".
        if (field < 10) {
            text = "0" + field;
        } else {
            text = "" + field;
        }
        return text;
    }

    public static long getTimeInMillisAfterInterval(long timeInMillis, int interval) {
        if (PatchProxy.isSupport(new Object[]{timeInMillis, Integer.valueOf(interval)}, null, changeQuickRedirect, true, "6653386c362feebc7133b9b0b8ff7c5f", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{timeInMillis, Integer.valueOf(interval)}, null, changeQuickRedirect, true, "6653386c362feebc7133b9b0b8ff7c5f");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The moment is cut back to local midnight, then interval calendar days are added. add()
        // carries over month and year ends, so 30 January 2024 plus 3 gives 2 February 2024. A
        // negative interval moves back in time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.DAY_OF_MONTH, interval); // interval 天之后
        return calendar.getTimeInMillis();
    }

    /* 返回 beginTime 之后 interval 天的日期，与今年不同年时带上年份 */
    public static String getExpireRefundDate(long beginTime, int interval) {
        if (PatchProxy.isSupport(new Object[]{beginTime, Integer.valueOf(interval)}, null, changeQuickRedirect, true, "923914efd10fd366050baedd9d6faf95", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{beginTime, Integer.valueOf(interval)}, null, changeQuickRedirect, true, "923914efd10fd366050baedd9d6faf95");
        }
        Calendar calendar = Calendar.getInstance();
        // The current year comes from SntpClock; the same Calendar is then reused for beginTime.
        calendar.setTimeInMillis(SntpClock.currentTimeMillis());
        int todayYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(beginTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.DAY_OF_MONTH, interval); // interval 天之后
        int refundYear = calendar.get(Calendar.YEAR);
        StringBuilder sb = new StringBuilder();
        // The year is shown only when the result falls in a different year from now. For example,
        // beginTime 20 December 2024 with interval 15 gives 4 January 2025, shown as "2025年1月4日"
        // during 2024 and "1月4日" during 2025.
        if (todayYear != refundYear) {
            int expireYear = calendar.get(Calendar.YEAR);
            int expireMonth = calendar.get(Calendar.MONTH) % 12 + 1;
            int expireDay = calendar.get(Calendar.DAY_OF_MONTH);
            sb.append(expireYear).append("年").append(expireMonth).append("月").append(expireDay).append("日");
        } else {
            int expireMonth = calendar.get(Calendar.MONTH) % 12 + 1;
            int expireDay = calendar.get(Calendar.DAY_OF_MONTH);
            sb.append(expireMonth).append("月").append(expireDay).append("日");
        }
        return sb.toString();
    }

    public static long now() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ba28efaf389cf81215c5a8846a019881", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ba28efaf389cf81215c5a8846a019881")).longValue();
        }
        // Whole seconds since the epoch; the division discards the sub-second part.
        return SntpClock.currentTimeMillis() / 1000;
    }

    public static boolean timeInInterval(long time, long delta) {
        if (PatchProxy.isSupport(new Object[]{new Long(time), new Long(delta)}, null, changeQuickRedirect, true, "724ab04379f1cb56ac3b1757253a9033", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time), new Long(delta)}, null, changeQuickRedirect, true, "724ab04379f1cb56ac3b1757253a9033")).booleanValue();
        }
        long now = now();
        // time is in seconds like now(). Both ends are exclusive, so the result is true only for
        // now < time < now + delta, and a delta of 0 or less always gives false.
        return time > now && time < now + delta;
    }

    /**
     * 对于给定的 timeUnit, 计算 lastTime除以timeUnit的所有整数,余数占一个unit
     */
    public static int getDifferenceInTimeUnit(long lastTime, long timeUnit) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastTime), new Long(timeUnit)}, null, changeQuickRedirect, true, "99f63b008f40744523693a7841f6a899", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(lastTime), new Long(timeUnit)}, null, changeQuickRedirect, true, "99f63b008f40744523693a7841f6a899")).intValue();
        }
        // The number of units is rounded up. For example, 125 with unit 60 gives 2 remainder 5, so
        // 3; 120 gives exactly 2. The result is cast to int. A timeUnit of zero throws
        // ArithmeticException from the long division.
        int remainUnit = (int) (lastTime/timeUnit);
        int remainder = (int)(lastTime%timeUnit);
        if (remainder!=0) {
            remainUnit++;
        }
        return remainUnit;
    }

    public static String updateIntervalDescription(long dt) {
        if (PatchProxy.isSupport(new Object[]{new Long(dt)}, null, changeQuickRedirect, true, "4df050b8809c86afcfd3253c98ca9d2c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(dt)}, null, changeQuickRedirect, true, "4df050b8809c86afcfd3253c98ca9d2c");
        }
        // dt is in milliseconds. For example, 150,000 ms elapsed gives "2分钟内", and anything under
        // a minute gives "0分钟内". 7,200,000 ms gives "2小时内". Any gap of HALF_DAY or more gives the
        // same fixed text. A dt at or after now gives an empty string.
        long interval = SntpClock.currentTimeMillis() - dt;
        if (interval > 0 && interval < DateTimeUtils.ONE_HOUR) {
            return String.format("%s分钟内", interval / 60000);
        } else if (interval >= DateTimeUtils.ONE_HOUR && interval < DateTimeUtils.HALF_DAY) {
            return String.format("%s小时内", interval / ONE_HOUR);
        } else if (interval >= DateTimeUtils.HALF_DAY) {
            return String.format("今天");
        } else {
            return "";
        }
    }

    /*
    * 判断当前时间是否是在某一天的某个时间段之后
    */
    public static boolean isBeyondSpecificDayAndTime(long targetTime, int hour, int minute, int second, int millisecond) {
        if (PatchProxy.isSupport(new Object[]{new Long(targetTime), new Integer(hour), new Integer(minute), new Integer(second), new Integer(millisecond)}, null, changeQuickRedirect, true, "dd8a1f86541f185c27382cf1f1732411", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(targetTime), new Integer(hour), new Integer(minute), new Integer(second), new Integer(millisecond)}, null, changeQuickRedirect, true, "dd8a1f86541f185c27382cf1f1732411");
        }
        Calendar c = Calendar.getInstance();
        // Keeps the date of targetTime and overwrites its time of day. Calendar is lenient by
        // default, so out-of-range values roll over; for example, hour 24 moves to the next day's
        // midnight.
        c.setTimeInMillis(targetTime);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, millisecond);
        long specificTime = c.getTimeInMillis();
        long now = SntpClock.currentTimeMillis();
        // The comparison is strict, so a now exactly equal to the target time returns false.
        if (now > specificTime) return true;
        return false;
    }

    public static String getFormatDateString(long dt) {
        if (PatchProxy.isSupport(new Object[]{new Long(dt)}, null, changeQuickRedirect, true, "fb9e5e66c6524471fcb623d5a2a9333c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(dt)}, null, changeQuickRedirect, true, "fb9e5e66c6524471fcb623d5a2a9333c");
        }
        // Creates a new formatter for each call; the pattern matches YEAR_MONTH_DAY_FORMATTER.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dt));
    }
    public static String getDotFormatDateString(long dt) {
        if (PatchProxy.isSupport(new Object[]{new Long(dt)}, null, changeQuickRedirect, true, "7ab41119f5dd742ee2b74f3ecca4b711", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(dt)}, null, changeQuickRedirect, true, "7ab41119f5dd742ee2b74f3ecca4b711");
        }
        // Same as getFormatDateString but with dots, e.g. "2024.03.05".
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(dt));
    }

    /*
        获取从今天零点起连续 30 天的日期（毫秒时间戳），增量：天
    */
    public static List<Long> getDayInOneMonth() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "71b20dec9ae97bd7bb7d500e5aa2ef68", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "71b20dec9ae97bd7bb7d500e5aa2ef68");
        }
        // Starts at local midnight of the current SntpClock day.
        long startTime = DateTimeUtils.getToday(SntpClock.currentTimeMillis()).getTimeInMillis();
        List<Long> list = new ArrayList<>();
        for (int i=0; i< 30; i++) {
            // i is int but ONE_DAY is long, so the product is long. The 30 entries are spaced by
            // exactly 86,400,000 ms, from today's midnight to 29 days later.
            list.add(startTime + i * DateTimeUtils.ONE_DAY);
        }
        return list;
    }

    /*
        从 dateList 中移除星期几在 weekList 中的日期，返回 dateList
        weekList 中 1~6 表示周一到周六，0 或 7 表示周日
    */
    public static List<Long> getUseDayInOneMonth(List<Long> dateList, List<Integer> weekList) {
        if (PatchProxy.isSupport(new Object[]{dateList, weekList}, null, changeQuickRedirect, true, "84627ec56789db976778031496757a9b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dateList, weekList}, null, changeQuickRedirect, true, "84627ec56789db976778031496757a9b");
        }
        Calendar calendar = Calendar.getInstance();
        List<Long> removeList = new ArrayList<>();

        for(long elem : dateList) {
            calendar.setTimeInMillis(elem);
            for(int week : weekList) {
                // 0 为 周日， 另外也接受 7 表示周日
                if (calendar.get(Calendar.DAY_OF_WEEK)-1 == week || (calendar.get(Calendar.DAY_OF_WEEK)==1 && week==7)) {
                    removeList.add(elem);
                    // Stops at the first matching code, so each date is queued for removal at most
                    // once.
                    break;
                }
            }
            calendar.clear();
        }

        // escape ConcurrentModificationException
        for(long elem : removeList) {
            // elem is a primitive long, so it is boxed and remove(Object) is chosen instead of
            // remove(int index). This deletes the first equal value. The caller's list is changed
            // in place, and that same list is returned.
            dateList.remove(elem);
        }

        return dateList;
    }

    /*
        返回 usedList 中不落在任一范围 [startDate[i], endDates[i]] 内的日期
    */
    public static List<Long> getRealUseDayInOneMonth(List<Long> usedList, List<Long> startDate, List<Long> endDates) {
        if (PatchProxy.isSupport(new Object[]{usedList, startDate, endDates}, null, changeQuickRedirect, true, "622f5e9b45c78574f68964b53bc4c0c6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{usedList, startDate, endDates}, null, changeQuickRedirect, true, "622f5e9b45c78574f68964b53bc4c0c6");
        }
        List<Long> realUseDay = new ArrayList<>();
        for (long elem : usedList) {
            // Each date is added first and removed below when it falls in a range. The result is a
            // new list, so usedList is not changed.
            realUseDay.add(elem);

            // Ranges are paired by index, so endDates needs at least as many entries as startDate
            // or get(i) throws. Both bounds are inclusive.
            for (int i=0; i<startDate.size(); i++) {
                long start = startDate.get(i);
                long end  = endDates.get(i);

                if ( (start <= elem && elem <= end) ) {
                    // The boxed value goes to remove(Object), which drops the first equal entry in
                    // realUseDay.
                    realUseDay.remove(elem);
                }
            }
        }

        return realUseDay;
    }

    /*
        返回从今天起 30 天内、不在 unUsedList 中的日期
     */
    public static List<Long> getRealUnusableDayInOneMonth(List<Long> unUsedList) {
        if (PatchProxy.isSupport(new Object[]{unUsedList}, null, changeQuickRedirect, true, "b50cecf1bc15f5b7534eebf92655590d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{unUsedList}, null, changeQuickRedirect, true, "b50cecf1bc15f5b7534eebf92655590d");
        }

        // Starts from a fresh list of the 30 local midnights from today.
        List<Long> unUsedTime = getDayInOneMonth();

        for (long elem : unUsedList) {
            // Removes by boxed value, so only exact millisecond matches with one of those
            // midnights are removed; other values are ignored.
            unUsedTime.remove(elem);
        }

        return unUsedTime;
    }
}
