/*
 * Sends debug and error messages to Android logcat under the location_tag tag and appends them to
 * a text file. The public entry points d, the two log overloads and printStack all go through
 * logMessage. logMessage drops everything while logEnabled is false; otherwise it hands a Runnable
 * to TaskExecutor, which opens the file through setPath when needed and then calls writeLine. All
 * state lives in static fields shared by every caller: the path, file, writer, the two switches
 * and the app-id prefix. Each method first asks PatchProxy; if PatchProxy reports a replacement,
 * the call is dispatched there and the method's own body is skipped.
 */
package com.meituan.mars.android.libmain.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.mars.android.libmain.updater.SdkInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String logPath;
    private static File logFile;
    private static PrintWriter logWriter;
    private static boolean logEnabled;
    private static boolean encryptEnabled;
    /**
     * Starts empty, so lines written before setLogEnabled receives a context carry no app id.
     */
    private static String logPrefix = "";

    static {
        // If reading the external storage directory throws, logFile stays null and the writer
        // Runnable skips both path fallbacks.
        try {
            logFile = new File(Environment.getExternalStorageDirectory(), "locationLog.log");
        } catch (Exception e) {
        }
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), context}, null, changeQuickRedirect, true, "95368f12d70bd1f392f97ffb82b0dded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), context}, null, changeQuickRedirect, true, "95368f12d70bd1f392f97ffb82b0dded");
            return;
        }
        LogUtils.logEnabled = enabled;
        // The prefix is refreshed only for a non-null context, including when logging is being
        // disabled; with a null context the previous prefix stays.
        if (context != null) {
            logPrefix = " " + new SdkInfo(context).getAppId() + " ";
        }
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void d(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "82cd7e6710f4843e38a25b7cc7969ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "82cd7e6710f4843e38a25b7cc7969ccf");
        } else {
            logMessage(message, false);
        }
    }

    public static void log(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "56d01323a9ef14ee0b0f6c878eb1f2a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "56d01323a9ef14ee0b0f6c878eb1f2a8");
            return;
        }
        if (!logEnabled) {
            return;
        }
        logMessage(" Exception ", true);
        // A null throwable still writes the " Exception " header line; only the stack trace is
        // skipped.
        if (throwable == null) {
            return;
        }
        logMessage(stackTraceOf(throwable), true);
    }

    public static void log(Class c, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{c, throwable}, null, changeQuickRedirect, true, "517b33d43110eaa774cafc2dc78ee1e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, throwable}, null, changeQuickRedirect, true, "517b33d43110eaa774cafc2dc78ee1e4");
            return;
        }
        if (!logEnabled) {
            return;
        }
        // A null class suppresses the whole entry, stack trace included, unlike log(Throwable).
        if (c == null) {
            return;
        }
        logMessage(c.getName() + " Exception ", true);
        if (throwable != null) {
            logMessage(stackTraceOf(throwable), true);
        }
    }

    public static void printStack() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "70f6da6b2c9b9a3a29a579bf2ba2edbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "70f6da6b2c9b9a3a29a579bf2ba2edbc");
            return;
        }
        // The new Exception is never thrown; it only captures the current call stack, which goes
        // out at debug level through d rather than as an error.
        d("printstack" + Log.getStackTraceString(new Exception("No Exception,just print stack")));
    }

    private static void logMessage(String message, boolean isError) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isError ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f0e8244d37e0a561e415d7b5f24118e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isError ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f0e8244d37e0a561e415d7b5f24118e6");
            return;
        }
        if (!logEnabled) {
            return;
        }
        // The id is read here on the caller's thread, so the written line names the thread that
        // logged rather than the one running the Runnable.
        final long threadId = Thread.currentThread().getId();
        // The file line is this fixed tag followed by the message; timestamp, pid and thread id
        // are added later in writeLine.
        final StringBuffer line = new StringBuffer("(1.0.15.5)")
                .append(message);
        TaskExecutor.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f221efd72450cf7a8c37304a779520c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f221efd72450cf7a8c37304a779520c6");
                    return;
                }
                // Reopens the file when it has vanished after setPath. For example, if logPath and
                // logFile are set but exists() returns false, setPath(logPath) creates the file
                // again in append mode.
                if (!(logPath == null || logFile == null || logFile.exists())) {
                    Log.d("location_tag", "path is not null and logfile is not exists");
                    setPath(logPath);
                }
                // On the first write with no path configured, the default file from the static
                // block is opened through setPath.
                if (logPath == null && logFile != null) {
                    Log.d("location_tag", "path is null");
                    setPath(logFile.getAbsolutePath());
                }
                // Stop writing once the log file reaches 1 GB
                if (logEnabled && !TextUtils.isEmpty(message) && logFile.length() < 1073741824L) {
                    // isError only picks the logcat level; the file line is the same for both.
                    if (!isError) {
                        Log.d("location_tag", message);
                    } else {
                        Log.e("location_tag", message);
                    }
                    writeLine(threadId, line.toString());
                }
            }
        });
    }

    public static void setPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "5d042ab3e1bc4d7ec970b90e10c392f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "5d042ab3e1bc4d7ec970b90e10c392f2");
            return;
        }
        Log.d("location_tag", "setPath: " + path);
        // logPath is assigned before the open, so if FileOutputStream throws, logPath names the
        // new path while logWriter and logFile keep their previous values.
        logPath = path;
        try {
            // Append mode keeps earlier content; the second PrintWriter argument turns on
            // autoflush for println.
            logWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath, true))), true);
            logFile = new File(logPath);
            Log.d("location_tag", "logPath " + logPath);
        } catch (IOException e) {
            Log.d("location_tag", "setPath exception: " + e.getMessage());
        }
    }

    private static void writeLine(long threadId, String line) {
        if (PatchProxy.isSupport(new Object[]{new Long(threadId), line}, null, changeQuickRedirect, true, "489e774b404530d978f44ad8ee45102e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(threadId), line}, null, changeQuickRedirect, true, "489e774b404530d978f44ad8ee45102e");
        } else if (logWriter != null) {
            // A fresh SimpleDateFormat per call means no formatter instance is shared between
            // threads; that class is not thread-safe.
            String timeStamp = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());

            try {
                // In this form the whole line, including logPrefix, is turned into bytes with the
                // platform default charset and passed to LocationUtils.ba2hex; the plain form
                // below omits logPrefix.
                if (encryptEnabled) {
                    logWriter.println(LocationUtils.ba2hex((timeStamp + " Pid(): " + android.os.Process.myPid() + " T" + threadId + logPrefix + line)
                            .getBytes()));
                } else {
                    logWriter.println(timeStamp + " Pid(): " + android.os.Process.myPid() + " T" + threadId + line);
                }
                logWriter.flush();
            } catch (Exception e) {
                return;
            }
        }

    }

    private static String stackTraceOf(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "6775a75935ea56a69a370bf81a312576", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "6775a75935ea56a69a370bf81a312576");
        }
        // Log.getStackTraceString formats the trace and its causes as one multi-line string.
        return Log.getStackTraceString(throwable);
    }


}
