/*
 * Watches for the app's main thread failing to respond and saves a record of each such event.
 * init() builds an exception-info object from the app context, then creates a watchdog with a 5000
 * ms threshold and a file observer on the system ANR trace location. start() and stop() only act
 * after init() has succeeded. The watchdog reports back through onAppNotResponding, which asks the
 * configured strategy whether to keep the event and then stores it on an IO thread.
 */
package com.meituan.android.common.performance.statistics.anr;

import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Looper;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.serialize.AnrDao;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionInfo;
import com.meituan.snare.Report;
import com.meituan.snare.ReportCallback;
import com.meituan.snare.ThreadExceptionCallback;

import java.io.File;
import java.io.FilenameFilter;

public class AnrStatistics implements AnrWatchDog.ANRListener {

    /**
     * Hook field: when a replacement is registered here, the first check in each method sends the
     * call to it and skips the rest of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TRACE_PATH_FILE = "/data/anr/traces.txt";
    private static final String TRACE_PATH = "/data/anr/";
    /**
     * Threshold in milliseconds handed to the watchdog: 5 * 1000 = 5000 ms.
     */
    public static final int ANR_TIME = 5 * 1000;
    /**
     * Set by fetchObserverPath() to either the single trace file or the whole trace directory, and
     * read once when the observer is created.
     */
    private String anrPath;
    private AnrWatchDog anrWatchDog;
    private AnrFileObserver fileObserver;
    /**
     * Stays false until init() finds a non-null context, and start() and stop() return false while
     * it is false.
     */
    private boolean init;
    /**
     * Built in init() and passed to the strategy with every reported event.
     */
    private ExceptionInfo exceptionHandler;

    public AnrStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e6a4ee433852d555388c96e69348e3e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e6a4ee433852d555388c96e69348e3e");
            return;
        }
        init = false;
    }

    /**
     * Returns without setting init when no context is available, so a later start() reports false.
     * Calling it again rebuilds exceptionHandler but keeps the existing watchdog and observer.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8afef192b624ed68d3c7b32d6cf46aa3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8afef192b624ed68d3c7b32d6cf46aa3");
            return;
        }
        Context context = PerformanceManager.getContext();
        if (context == null) {
            return;
        }
        ExceptionInfo.Builder builder = new ExceptionInfo.Builder(context, new ReportCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void report(Report report) {}
        });
        builder.setName("performance");
        builder.setStrategy(PerformanceManager.getStrategy());
        exceptionHandler = builder.build();
        init = true;
        // The watchdog must exist before the observer, because the observer is constructed with
        // it.
        if(anrWatchDog == null){
            anrWatchDog = new AnrWatchDog(ANR_TIME, context);
            anrWatchDog.setANRListener(this);
        }
        if(fileObserver == null) {
            // anrPath has to be filled before the constructor below reads it.
            fetchObserverPath();
            // CLOSE_WRITE fires when a file that was opened for writing is closed, so the observer
            // reacts once a trace has been fully written rather than on each write.
            fileObserver = new AnrFileObserver(anrWatchDog, anrPath, FileObserver.CLOSE_WRITE);
        }
    }

    /**
     * Chooses by API level: 23 and up watch traces.txt; 21 and 22 watch the directory if any /proc
     * entry starts with "mtk_" (case ignored), otherwise traces.txt; below 21 always the
     * directory.
     */
    private void fetchObserverPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89497a8a56939707be0fd2fce040900a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89497a8a56939707be0fd2fce040900a");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            anrPath = TRACE_PATH_FILE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // MTK devices write their traces into the directory instead of traces.txt
            File[] anrSysPath = new File("/proc/").listFiles(new FilenameFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean accept(File dir, String filename) {
                    if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, "5f33fb09c4cd2b1d144b58ce188be5fc", 6917529027641081856L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, "5f33fb09c4cd2b1d144b58ce188be5fc");
                    }
                    return filename.toLowerCase().startsWith("mtk_");
                }
            });
            // listFiles returns null on an I/O error, and that case falls back to the single file
            // just like an empty match.
            if(anrSysPath != null && anrSysPath.length >0){
                anrPath = TRACE_PATH;
            }else {
                anrPath = TRACE_PATH_FILE;
            }
        }else {
            anrPath = TRACE_PATH;
        }
    }

    /**
     * Returns true once init has succeeded, even if neither component exists. The watchdog is
     * started before the file observer.
     */
    public boolean start(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "680ac0b219f3dcb35dadf94a98a7ca1d", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "680ac0b219f3dcb35dadf94a98a7ca1d");
        }
        if(!init){
            return false;
        }
        if(anrWatchDog != null){
            anrWatchDog.start();
        }
        if(fileObserver != null){
            fileObserver.startWatching();
        }
        return true;
    }

    /**
     * Only flags the watchdog as not running rather than interrupting it; returns false if init()
     * never succeeded.
     */
    public boolean stop(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0a18c5df304162d14dd5b082ea73b2c", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0a18c5df304162d14dd5b082ea73b2c");
        }
        if(!init){
            return false;
        }
        if(anrWatchDog != null){
            anrWatchDog.setRunning(false);
        }
        if(fileObserver != null){
            fileObserver.stopWatching();
        }
        return true;
    }

    @Override
    public void onAppNotResponding(final AnrEntity anrEntity) {
        if (PatchProxy.isSupport(new Object[]{anrEntity}, this, changeQuickRedirect, false, "f760c0ca1f7a3b9534e8e3605aebb3d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{anrEntity}, this, changeQuickRedirect, false, "f760c0ca1f7a3b9534e8e3605aebb3d1");
            return;
        }
        if(anrEntity == null) { return; }
        // With no strategy the event is always stored; with one, it is stored only when
        // handleException returns true.
        ThreadExceptionCallback threadExceptionCallback = PerformanceManager.getStrategy();
        // The throwable carries the entity's main-thread text as its message and is reported
        // against the main looper's thread.
        Throwable throwable = new Throwable(anrEntity.getMainThread());
        if(threadExceptionCallback != null){
            boolean flag = threadExceptionCallback.handleException(3, Looper.getMainLooper().getThread(), throwable, exceptionHandler);
            if (!flag) { return; }
        }
        // Storage runs on the IO thread so this listener callback returns without doing disk work.
        ThreadManager.getInstance().postIO(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void schedule() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33cdc4787e1f2dfdbbfe2006507d7bf3", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33cdc4787e1f2dfdbbfe2006507d7bf3");
                    return;
                }
                AnrDao.addAnrData(anrEntity);
            }
        });
    }
}
