/*
 * Installs itself as the process-wide default uncaught exception handler and keeps the earlier
 * default to pass each crash on to. When a thread crashes, the first thread to arrive writes a
 * tombstone file at the path CrashSession gives: the stack trace first, then, if
 * config.logEnabled, device, process and memory fields, extra stacks and logs, and CrashReport's
 * report. It then hands the trace to CrashReport.reportCrash and sets crashWritten. Threads that
 * crash at the same time poll until that flag is set, and every thread then delegates to the
 * previous handler. AppBus foreground and background callbacks keep appState current for the file,
 * and init must run before any crash because writeCrashFile reads config and context.
 */
package com.meituan.snare;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.LogcatUtil;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single static instance is exposed through getInstance; it serves both as the default uncaught
 * handler and as an AppBus listener, so state set by init is read later on whichever thread
 * crashed.
 */
public class CrashHandler implements AppBus.OnBackgroundUIListener, AppBus.OnForegroundUIListener, Thread.UncaughtExceptionHandler {
    /**
     * In each method below, when PatchProxy.isSupport accepts the call for this field's value, the
     * arguments go to PatchProxy.accessDispatch and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true; the first compareAndSet to false in uncaughtException picks exactly one thread
     * to write the crash file, even when several threads crash together.
     */
    public static final AtomicBoolean firstCrashing = new AtomicBoolean(true);
    /**
     * Set only at the end of writeCrashFile; the threads that lost the race above sleep in 500 ms
     * steps until it turns true.
     */
    public static boolean crashWritten = false;

    private static final CrashHandler instance = new CrashHandler();
    public static CrashHandler getInstance() {
        return instance;
    }
    public CrashHandler(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b84c6856e49e472751da15665622b21", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b84c6856e49e472751da15665622b21");
            return;
        }
        // Left null so that the first init call installs this handler.
        defaultHandler = null;
    }
    /**
     * Static, so the singleton's callbacks and writeCrashFile share it; it reads as background
     * until the first AppBus callback arrives.
     */
    private static String appState = "onBackground";

    /**
     * The handler is installed only while defaultHandler is null; the config and context
     * assignments and both AppBus registrations run on every call.
     */
    public void init(Context context, SnareConfig config) {
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb48e72e7ccd640e6f76c29191949623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb48e72e7ccd640e6f76c29191949623");
            return;
        }
        this.context = context;
        this.config = config;
        // Read before installing, so the handler already in place, possibly null, becomes the
        // delegate.
        Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // install only once, keeping the previous default handler to delegate to
        if (defaultHandler == null) {
            defaultHandler = exceptionHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        AppBus.getInstance().register((AppBus.OnBackgroundListener) this);
        AppBus.getInstance().register((AppBus.OnForegroundListener) this);
    }

    private SnareConfig config;
    /**
     * Handler that was the default before init; after recording, every crash is passed on to it
     * unless it is null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Object[] objArr = {thread, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c74c038c9aaff25f06282fac807656df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c74c038c9aaff25f06282fac807656df");
            return;
        }
        // A TimeoutException on the thread named FinalizerWatchdogDaemon is dropped here: nothing
        // is written and the previous handler is not called.
        if (TextUtils.equals(thread.getName(), "FinalizerWatchdogDaemon") && throwable instanceof TimeoutException) {
            return;
        }
        try {
            // With two threads crashing together, the first swaps true to false and writes the
            // file, and the second sees false and goes to the waiting branch.
            if (firstCrashing.compareAndSet(true, false)) {
                writeCrashFile(thread, throwable);
                Log.d("JavaCrashHandler", "first thread write completed");
            } else {
                Log.d("JavaCrashHandler", "second thread start crash");
                // This wait has no time limit; it ends only when writeCrashFile sets crashWritten.
                while (!crashWritten) {
                    Log.d("JavaCrashHandler", "wait first thread write complete");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            // Failures while recording are logged and swallowed so that the delegation below still
            // runs.
            Logger.getSnareLogger().e("java handleException crash", t);
        }
        // Both the writing thread and the waiting threads reach this point, so the earlier handler
        // sees the crash only after the file is finished.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private Context context;

    private void writeCrashFile(Thread thread, Throwable tr) {
        Object[] objArr = {thread, tr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b591c090c25df7884926bfeb6fcc59b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b591c090c25df7884926bfeb6fcc59b");
            return;
        }
        Log.d("JavaCrashHandler", "first thread start crash");
        System.out.println("Crash GUID: " + CrashSession.getInstance().getGuid());
        RandomAccessFile out = null;
        boolean stackWritten = false;
        Date now = new Date();
        // The name comes from CrashSession under "Java-crash"; the same session GUID printed above
        // is also written as Crash UUID.
        String filename = CrashSession.getInstance().getFilePath("Java-crash");
        File file = new File(filename);
        // The full trace, causes included, is rendered to a string once and reused for the file,
        // for buildReport and for reportCrash.
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        tr.printStackTrace(pw);
        String allStackTraceString = errors.toString();
        try {
            // Mode "rws" makes each write reach storage, content and metadata alike, before it
            // returns, so the parts already written survive if the process dies midway.
            out = new RandomAccessFile(file, "rws");
            out.write("****************Tombstone****************".getBytes("UTF-8"));
            out.write("\n".getBytes("UTF-8"));
            out.write(allStackTraceString.getBytes("UTF-8"));
            // the stack trace is in the file from here on
            stackWritten = true;

            // Memory collection runs after the trace is on disk, so if it throws, stackWritten is
            // already true.
            MemoryCollector.getInstance().collect();

            // All further content depends on config.logEnabled; without it, the file holds only
            // the header line and the trace.
            if (config.logEnabled) {
                out.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".getBytes("UTF-8"));
                out.write("\n".getBytes("UTF-8"));
                // The pid is reused below for the /proc memory map, logcat, memory info and FD
                // info.
                int pid = android.os.Process.myPid();
                int tid = android.os.Process.myTid();
                String threadName = thread.getName();
                String dateFormat = CrashReport.getInstance().dateFormat.format(now);
                writeFieldString(out, "Crash type", "java");
                writeFieldString(out, "Crash UUID", CrashSession.getInstance().getGuid());
                writeField(out, "Start time", CrashReport.getInstance().startTime);
                writeFieldString(out, "Crash time", dateFormat);
                writeField(out, "Pid", pid);
                writeField(out, "Process name", config.logTag);
                writeField(out, "Tid", tid);
                writeFieldString(out, "Thread name", threadName);
                writeFieldString(out, "App version", Internal.getAppEnvironment().getAppVersion());
                writeFieldString(out, "processABI", NativeCrashHandler.aarch());
                writeFieldString(out, "dfpid", com.meituan.crashreporter.DfpIdProvider.getInstance().getDfpId());
                writeField(out, "maxMemApp", com.meituan.metrics.util.DeviceUtil.getMaxMemApp(context));
                writeField(out, "totalMemPhone", com.meituan.metrics.util.DeviceUtil.getTotalMemPhone(context));
                writeField(out, "totalMemApp", com.meituan.metrics.util.DeviceUtil.getTotalMemApp(context));
                writeFieldString(out, "App state", appState);
                writeField(out, "Chrome version", SystemInfo.getChromeVersion(context));
                writeField(out, "WebView PackageName", SystemInfo.getWebViewPackageName(context));
                writeFieldString(out, "APK Hash", com.meituan.android.loader.impl.DynLoaderUtils.readApkHashFile(context));
                writeField(out, "Rooted", com.meituan.metrics.util.DeviceUtil.isRooted());
                writeField(out, "API level", Build.VERSION.SDK_INT);
                writeFieldString(out, "OS version", Build.VERSION.RELEASE);
                writeField(out, "ABI list", com.meituan.metrics.util.DeviceUtil.getAbiList());
                writeFieldString(out, "Manufacturer", Build.MANUFACTURER);
                writeFieldString(out, "Brand", Build.BRAND);
                writeFieldString(out, "Model", Build.MODEL);
                writeFieldString(out, "Build fingerprint", Build.FINGERPRINT);
                writeFieldString(out, "Android Id", Internal.getAppEnvironment().getAndroidId());
                writeField(out, "MRN JS Details", SystemInfo.getMrnJsDetails(com.meituan.metrics.MetricsManager.getInstance().getMrnInfo()));
                writeField(out, "OOMPage", UserActionsProvider.getInstance().getOomPages());
                writeField(out, "appLaunched", UserActionsProvider.getInstance().isAppLaunched());

                //dumpThreads
                Thread curThread = thread;
                // The main thread's stack is added only when another thread crashed, since the
                // crashing thread's trace is already at the top; each frame becomes one line of
                // four spaces, "at ", then the frame.
                Thread main = Looper.getMainLooper().getThread();
                if (curThread.getId() != main.getId()) {
                    StringBuilder traces = new StringBuilder();
                    StackTraceElement[] traceElements = main.getStackTrace();
                    for (StackTraceElement element : traceElements) {
                        traces.append("    at ");
                        traces.append(element.toString());
                        traces.append("\n");
                    }
                    out.write("Main thread".getBytes("UTF-8"));
                    out.write("\n".getBytes("UTF-8"));
                    out.write(traces.toString().getBytes("UTF-8"));
                    out.write("\n".getBytes("UTF-8"));
                }

                FileInputStream reader = null;
                // For an OutOfMemoryError, /proc/<pid>/maps is copied in 1 KB chunks; a read
                // failure writes the word IOException instead, and the closing newline is written
                // either way.
                if (tr instanceof OutOfMemoryError) {
                    out.write("Memory map".getBytes("UTF-8"));
                    out.write("\n".getBytes("UTF-8"));
                    try {
                        reader = new FileInputStream("/proc/" + pid + "/maps");
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        while ((count = reader.read(buffer)) > 0)
                            out.write(buffer, 0, count);
                    } catch (IOException e) {
                        out.write("IOException".getBytes("UTF-8"));
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        out.write("\n".getBytes("UTF-8"));
                    }
                }

                // config.threadLimit is passed to getLogcat; zero or less skips logcat.
                if (config.threadLimit > 0) {
                    String log = LogcatUtil.getLogcat(pid, config.threadLimit);
                    writeField(out, "Logcat", log);
                }
                writeField(out, "Memory info", SystemInfo.getMemoryInfo(pid));
                // FD info depends on config.reportEnabled, and the other threads' stacks on
                // config.forceDump, with config.intervalSeconds passed along.
                if (config.reportEnabled) {
                    writeField(out, "FD info", SystemInfo.getFdInfo(pid));
                }
                if (config.forceDump) {
                    writeField(out, "Other threads", SystemInfo.getOtherThreads(thread, config.intervalSeconds));
                }

                out.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".getBytes("UTF-8"));
                out.write("\n".getBytes("UTF-8"));

                // The report built from the same trace follows the closing separator.
                String report = CrashReport.getInstance().buildReport(allStackTraceString, true);
                out.write(report.getBytes("UTF-8"));
            }
        } catch (Throwable t) {
            try {
                // If out was never opened, this call throws as well and is ignored; either way the
                // failure is then logged.
                writeFieldString(out, "Catch Throwable", t.toString());
            } catch (Throwable e2) {

            }
            Logger.getSnareLogger().e("java handleException crash when write file", t);

        } finally {
            try {
                // Errors while closing are ignored so that reporting below still happens.
                if (out != null) {
                    out.close();
                }

            } catch (Exception e2) {
            }
        }

        // Reporting runs even when writing failed, and stackWritten tells CrashReport whether the
        // trace reached the file.
        CrashReport.getInstance().reportCrash(allStackTraceString, stackWritten, true);
        Log.d("JavaCrashHandler", "first thread write completed");
        // Set last, after reporting, which releases any threads waiting in uncaughtException.
        crashWritten = true;
    }

    /**
     * Converts the value by string concatenation, so null becomes "null" and numbers or booleans
     * their text form, then writes it as writeFieldString does.
     */
    private void writeField(RandomAccessFile out, String field, Object value) throws Throwable {
        Object[] objArr = {out, field, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d51718d2e39c18c6f2e54f6a7348aa2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d51718d2e39c18c6f2e54f6a7348aa2b");
            return;
        }
        writeFieldString(out, field, "" + value);
    }

    /**
     * Each field takes two lines, the name then the value; for example, a pid of 1234 gives
     * "Pid\n1234\n". A null value is written as "null", and a value containing newlines spans more
     * lines.
     */
    private void writeFieldString(RandomAccessFile out, String field, String value) throws Throwable {
        Object[] objArr = {out, field, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1884e0559c19f74573f7cd966d41e4e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1884e0559c19f74573f7cd966d41e4e6");
            return;
        }
        out.write(field.getBytes("UTF-8"));
        out.write("\n".getBytes("UTF-8"));
        out.write(value == null ? "null".getBytes("UTF-8") : value.getBytes("UTF-8"));
        out.write("\n".getBytes("UTF-8"));
    }

    @Override
    public void onBackground() {
        appState = "onBackground";
    }

    @Override
    public void onForeground() {
        appState = "onForeground";
    }
}
