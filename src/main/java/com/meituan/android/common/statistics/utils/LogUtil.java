/*
 * Routes log calls at five levels through one private filter. The filter checks a global on/off
 * switch and a level character, writes to Logcat through android.util.Log, and, when file writing
 * is also on, appends a timestamped line to a per-day text file at the root of external storage.
 * The switch starts off, so nothing is logged until enable(true) is called. Every method first
 * asks PatchProxy whether a redirect is installed for it and, if so, dispatches there instead of
 * running its own body. delFile removes the day file dated SDCARD_LOG_FILE_SAVE_DAYS days back.
 */
package com.meituan.android.common.statistics.utils;

import android.os.Environment;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志工具类，按级别输出到 Logcat，可选写入 SD 卡中的日志文件。
 */
public class LogUtil {
    /**
     * Read in log only after LOG_SWITCH passes, so file output needs both switches on.
     */
    private static Boolean LOG_WRITE_TO_FILE = false;// 日志写入文件开关
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean LOG_SWITCH;   //日志总开关
    /**
     * With 'v' every e, w, d and i call passes its level test; a call that fails its test falls
     * through to Log.v rather than being dropped.
     */
    private static char LOG_TYPE = 'v';// 输入日志类型，w代表只输出告警信息等，v代表输出所有信息
    /**
     * Subtracted from today's date in getDateBefore; at 0 the computed date is today, so delFile
     * targets the file being written today.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;// sd卡中日志文件的最多保存天数
    private static String MYLOGFILEName = "analyse-log.txt";// 本类输出的日志文件名称
    private static SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only the date part names the file, so all lines written on one calendar day share a file.
     */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 打开允许日志开关
     * <p>
     * 默认log开关是关闭的
     * <p>
     */
    public static void enable(boolean enable) {
        LOG_SWITCH = enable;
    }

    public static boolean isLogEnabled() {
        return LOG_SWITCH;
    }

    /**
     * 把日志输出写入到文件中
     */
    public static void writeToFile(boolean wirte) {
        if (PatchProxy.isSupport(new Object[]{new Byte(wirte ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "cdd234a48b4113a84f6ff890d3636372", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(wirte ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "cdd234a48b4113a84f6ff890d3636372");
        } else {
            LOG_WRITE_TO_FILE = wirte;
        }
    }

    /**
     * A null message throws NullPointerException from toString before the switch is checked; e may
     * be null and goes to Log.w unchanged.
     */
    public static void w(String tag, Object message, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, message, e}, null, changeQuickRedirect, true, "889497b8e719abf007f274621221ff1b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, e}, null, changeQuickRedirect, true, "889497b8e719abf007f274621221ff1b");
        } else {
            log(tag, message.toString(), 'w', e);
        }
    }

    public static void e(String tag, Object message, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, message, e}, null, changeQuickRedirect, true, "e3b700d581b6c7e33ef7381ac17dc6c6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, e}, null, changeQuickRedirect, true, "e3b700d581b6c7e33ef7381ac17dc6c6");
        } else {
            log(tag, message.toString(), 'e', e);
        }
    }

    public static void d(String tag, Object message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "a19438409754aa6cdbb09f70c328f991", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "a19438409754aa6cdbb09f70c328f991");
        } else {
            log(tag, message.toString(), 'd', null);
        }
    }

    public static void i(String tag, Object message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "5ec5f69e8ca84d5d6a5c7313ba074615", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "5ec5f69e8ca84d5d6a5c7313ba074615");
            return;
        }
        // Unlike the other level methods, a null tag or message is dropped silently here instead
        // of failing on toString.
        if (tag == null || message == null) {
            return;
        }
        log(tag, message.toString(), 'i', null);
    }

    public static void v(String tag, Object message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "0bb916fc7aa12c78f9b3c384a063b5cd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "0bb916fc7aa12c78f9b3c384a063b5cd");
        } else {
            log(tag, message.toString(), 'v', null);
        }
    }

    /**
     * Hands the whole varargs array to d as one message object.
     */
    public static void printDebugInfo(String tag, String... infos) {
        if (PatchProxy.isSupport(new Object[]{tag, infos}, null, changeQuickRedirect, true, "da984c8ab593e87c526a41489e1ddcb8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, infos}, null, changeQuickRedirect, true, "da984c8ab593e87c526a41489e1ddcb8");
            return;
        }
        d(tag, infos);
    }

    /**
     * Picks the Logcat call from level and LOG_TYPE, then mirrors the line to the file; nothing
     * happens at all while LOG_SWITCH is false.
     */
    private static void log(String tag, String msg, char level, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, new Character(level), e}, null, changeQuickRedirect, true, "119f36465436232dd7f914fd5b2b968a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, new Character(level), e}, null, changeQuickRedirect, true, "119f36465436232dd7f914fd5b2b968a");
            return;
        }
        if (LOG_SWITCH) {
            if ('e' == level && ('e' == LOG_TYPE || 'v' == LOG_TYPE)) { // 输出错误信息
                Log.e(tag, msg, e);
            } else if ('w' == level && ('w' == LOG_TYPE || 'v' == LOG_TYPE)) {
                Log.w(tag, msg, e);
            } else if ('d' == level && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
            // File output follows whichever Logcat branch ran, including the Log.v fallback, and
            // records the requested level character, not the one used for Logcat.
            if (LOG_WRITE_TO_FILE) {
                writeLogToFile(String.valueOf(level), tag, msg);
            }
        }

    }

    private static void writeLogToFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
        if (PatchProxy.isSupport(new Object[]{mylogtype, tag, text}, null, changeQuickRedirect, true, "cdc05026aef247c964ddd974edd2dc5b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{mylogtype, tag, text}, null, changeQuickRedirect, true, "cdc05026aef247c964ddd974edd2dc5b");
            return;
        }
        // One Date drives both the file name and the line timestamp, so a line written near
        // midnight lands in the file matching its own stamp.
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        // Line layout is the full timestamp, level, tag and text separated by four spaces, e.g.
        // "<yyyy-MM-dd HH:mm:ss>    e    Tag    text".
        String needWriteMessage = logSdf.format(nowtime) + "    " + mylogtype + "    " + tag + "    " + text;
        String fileFolderStr = getSDPath();
        if (fileFolderStr == null) {
            return;
        }
        // The date and the fixed suffix are joined with no separator, e.g.
        // "<yyyy-MM-dd>analyse-log.txt", in the storage root.
        File file = new File(fileFolderStr, needWriteFiel + MYLOGFILEName);
        try {
            // Opened in append mode and closed after each line, so every call reopens the file; on
            // IOException the trace is printed and the line is lost without reaching the caller.
            FileWriter filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delFile() {// 删除日志文件
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "85227145fd030f057dfe096ef04b70df", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "85227145fd030f057dfe096ef04b70df");
            return;
        }
        // Builds the same date-prefixed name writeLogToFile uses, for the day getDateBefore
        // returns.
        String needDelFiel = logfile.format(getDateBefore());
        String fileFolderStr = getSDPath();
        if (fileFolderStr == null) {
            return;
        }
        File file = new File(fileFolderStr, needDelFiel + MYLOGFILEName);
        // A missing file is ignored, and the result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    private static Date getDateBefore() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "52bb4f9767b11006039016ae88951ffc", 6917529027641081856L)) {
            return (Date) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "52bb4f9767b11006039016ae88951ffc");
        } else {
            Date nowtime = new Date();
            Calendar now = Calendar.getInstance();
            now.setTime(nowtime);
            // Calendar is lenient by default, so going below day 1 rolls into the previous month:
            // with 3 save days on the 2nd, day -1 becomes the second-to-last day of the prior
            // month; the time of day is kept.
            now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
            return now.getTime();
        }
    }

    private static String getSDPath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eeb02b4a26d3ace429b33c3373d7fe3b", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eeb02b4a26d3ace429b33c3373d7fe3b");
        }
        // Returns null unless the storage state is MEDIA_MOUNTED, and both callers then skip their
        // file work.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
            return android.os.Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }
}
