/*
 * Turns download results and scheduler queue counts into single log lines passed to
 * StarmanLog.log, and is shared through a lazily created singleton. Each logging method first
 * reads StarmanConfig.isLogEnabled and does nothing when it is false, which is the default, so
 * callers can report without checking the flag themselves. Success and failure lines share one
 * layout and differ only in their prefix. A throwable adds its message to the line and has its
 * stack trace printed after the line is logged.
 */
package com.dianping.starman;

import com.dianping.starman.util.StarmanLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StarmanReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile StarmanReporter instance;

    public static StarmanReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "56426162e077d56d01f29f9d41d83847", 4611686018427387904L)) {
            return (StarmanReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "56426162e077d56d01f29f9d41d83847");
        }
        // The outer check avoids locking after the first call; the inner one keeps racing callers
        // from creating two instances.
        if (instance == null) {
            synchronized (StarmanReporter.class) {
                if (instance == null) {
                    instance = new StarmanReporter();
                }
            }
        }
        return instance;
    }


    // 下载成功日志
    public void logSuccess(String url, int totalBytesSoFar, int totalDownloadTime, long totalBytesExpected,
                           Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(totalBytesSoFar), new Integer(totalDownloadTime), new Long(totalBytesExpected), throwable}, this, changeQuickRedirect, false, "f1bcc535ffa18a75d910ef79bd814000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(totalBytesSoFar), new Integer(totalDownloadTime), new Long(totalBytesExpected), throwable}, this, changeQuickRedirect, false, "f1bcc535ffa18a75d910ef79bd814000");
            return;
        }
        // With logging off no string is built, so a disabled logger costs only this check.
        if (StarmanConfig.isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            // The argument named totalBytesSoFar is printed under the code label and
            // totalDownloadTime under interval, for example "taskResult success > url : u | code :
            // 200 | interval : 350 | contentLength : 1024".
            sb.append("taskResult success > ")
                    .append("url : ").append(url)
                    .append(" | ")
                    .append("code : ").append(totalBytesSoFar)
                    .append(" | ")
                    .append("interval : ").append(totalDownloadTime)
                    .append(" | ")
                    .append("contentLength : ").append(totalBytesExpected);
            // The message goes on a new line after " | "; a null message is appended as the text
            // null.
            if (throwable != null) {
                sb.append(" | \n").append(throwable.getMessage());
            }
            StarmanLog.log(sb.toString());
            if (throwable != null) {
                // The trace is printed after StarmanLog.log, so the formatted line comes before
                // it.
                throwable.printStackTrace();
            }
        }
    }


    //下载失败日志
    public void logFailure(String url, int totalBytesSoFar, int totalDownloadTime, long totalBytesExpected,
                           Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(totalBytesSoFar), new Integer(totalDownloadTime), new Long(totalBytesExpected), throwable}, this, changeQuickRedirect, false, "a3e2aa66079dbbd6f41079f143033b94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(totalBytesSoFar), new Integer(totalDownloadTime), new Long(totalBytesExpected), throwable}, this, changeQuickRedirect, false, "a3e2aa66079dbbd6f41079f143033b94");
            return;
        }
        // The layout is the same as in logSuccess, with the prefix "taskResult fail > ", and the
        // flag is read once into a local.
        boolean enabled = StarmanConfig.isLogEnabled();

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("taskResult fail > ")
                    .append("url : ").append(url)
                    .append(" | ")
                    .append("code : ").append(totalBytesSoFar)
                    .append(" | ")
                    .append("interval : ").append(totalDownloadTime)
                    .append(" | ")
                    .append("contentLength : ").append(totalBytesExpected);
            if (throwable != null) {
                sb.append(" | \n").append(throwable.getMessage());
            }
            StarmanLog.log(sb.toString());
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }


    public void logStatus(String prefix, int readyCount, int syncCount, int runningCount, int activityCount, int runningPictureCount) {
        if (PatchProxy.isSupport(new Object[]{prefix, new Integer(readyCount), new Integer(syncCount), new Integer(runningCount), new Integer(activityCount), new Integer(runningPictureCount)}, this, changeQuickRedirect, false, "44a7875a70de4a4877f50532006fa3ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prefix, new Integer(readyCount), new Integer(syncCount), new Integer(runningCount), new Integer(activityCount), new Integer(runningPictureCount)}, this, changeQuickRedirect, false, "44a7875a70de4a4877f50532006fa3ed");
            return;
        }
        boolean enabled = StarmanConfig.isLogEnabled();
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            // With prefix "exec" and counts 1, 0, 4, 3, 4 the line reads "dispatcherStatus exec>
            // readyQueue : 1 syncQueue : 0 runningQueue : 4 activityThread : 3 threadFlag : 4".
            // The last value is the runningPictureCount argument.
            sb.append("dispatcherStatus ").append(prefix)
                    .append("> readyQueue : ").append(readyCount)
                    .append(" syncQueue : ").append(syncCount)
                    .append(" runningQueue : ").append(runningCount)
                    .append(" activityThread : ").append(activityCount)
                    .append(" threadFlag : ").append(runningPictureCount);


            StarmanLog.log(sb.toString());
        }
    }

}
