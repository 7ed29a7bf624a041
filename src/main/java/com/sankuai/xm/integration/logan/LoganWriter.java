/*
 * writeLog stamps each line with the current time, formatted under a lock on a shared formatter,
 * and passes it to AppEnv.write. write builds day strings for the last week and asks
 * NetworkLogManager to send the logs for those days. Each method first offers the call to
 * PatchProxy and skips its own body when PatchProxy accepts it.
 */
package com.sankuai.xm.integration.logan;

import com.dianping.networklog.AppEnv;
import com.dianping.networklog.NetworkLogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.ILoganWriter;

import java.text.SimpleDateFormat;

/**
 * Formats log lines and hands them to the network log (AppEnv). Write errors are printed and swallowed, so callers
 * never see an exception.
 */
public class LoganWriter implements ILoganWriter {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance locks on it. The
     * kk pattern counts hours from 1 to 24, so five minutes past midnight prints as 24:05.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss:SSS");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void writeLog(String tag, String type, String log) {
        Object[] objArr = {tag, type, log};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "70a44b11a07e6f9fe312730c9d74ee92", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "70a44b11a07e6f9fe312730c9d74ee92");
            return;
        }
        try {
            long now = System.currentTimeMillis();
            String time;
            synchronized (timeFormat) {
                time = timeFormat.format(Long.valueOf(now));
            }
            // The line is time, tag, type and log, separated by single spaces and ending in a
            // newline.
            AppEnv.write(new StringBuffer(time).append(' ').append(tag).append(' ').append(type).append(' ').append(log).append('\n').toString(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46948cedecc84de97ecaef447d5e3f66", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46948cedecc84de97ecaef447d5e3f66");
            return;
        }
        try {
            // dates of the last seven days, newest first
            String[] days = new String[7];
            long now = System.currentTimeMillis();
            for (int i = 0; i < 7; i++) {
                synchronized (dayFormat) {
                    // With i running from 0 to 6, days[0] is today and days[6] is six days
                    // earlier.
                    days[i] = dayFormat.format(Long.valueOf(now));
                }
                // One day is 86,400,000 ms, which still fits in an int.
                now -= 24 * 60 * 60 * 1000;
            }
            // platform 1: this app's own logs, as the push log's upload sends them
            NetworkLogManager.getInstance().sendLogs(days, tag, 1, null, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEncrypt() {
        // This writer always reports true.
        return true;
    }
}
