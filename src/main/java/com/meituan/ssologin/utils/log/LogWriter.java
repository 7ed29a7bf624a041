/*
 * Formats one log record as a line of timestamp, level tag, thread tag and message separated by
 * spaces and ending in a newline, and hands it to a_2.a with 20 as the second argument.
 */
package com.meituan.ssologin.utils.log;

import com.dianping.networklog.a_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class LogWriter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all instances although SimpleDateFormat is not thread-safe; AsyncLogger calls
     * write only while holding its class lock. The kk pattern prints hours 1 to 24.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss:SSS");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 写入单条日志记录
     */
    public void write(String levelTag, String threadTag, String message) {

        if (PatchProxy.isSupport(new Object[]{levelTag, threadTag, message}, this,changeQuickRedirect, false, "469f25d25e4a5f365936e7c074095877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{levelTag, threadTag, message}, this,changeQuickRedirect, false, "469f25d25e4a5f365936e7c074095877");
            return;
        }
        try {
            long now = System.currentTimeMillis();

            String time = timeFormat.format(now);
            StringBuffer builder = new StringBuffer(time);
            builder.append(' ');
            builder.append(levelTag);
            builder.append(' ');
            builder.append(threadTag);
            builder.append(' ');
            builder.append(message);
            builder.append('\n');
            String line = builder.toString();
            a_2.a(line, 20);
        } catch (Exception e) {
            // Any failure is printed with its stack trace and that record is dropped.
            e.printStackTrace();
        }

    }


}
