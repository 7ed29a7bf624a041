/*
 * Process-wide singleton that classifies the current process and routes preload and IPC lookups
 * through ProcessPool. Static helpers scan ActivityManager's running-process list to map names to
 * pids and back. They also reduce a process name to a suffix (':main' or ':miniapp1' to
 * ':miniapp5') and cache this process's own name and mini app status in atomic statics. The
 * instance keeps lifecycle listeners, action-handler lists and a time-ordered queue of preload
 * tasks, which dispatchPreloadTasks drains into ProcessPool connections. Construction registers a
 * ProcessLifeCycleReporter and an ActivityDestroyHandler by default.
 */
package com.sankuai.meituan.multiprocess.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.MultiProcessEnv;
import com.sankuai.meituan.multiprocess.event.ActivityDestroyHandler;
import com.sankuai.meituan.multiprocess.ipc.ActionHandler;
import com.sankuai.meituan.multiprocess.ipc.IpcConnection;
import com.sankuai.meituan.multiprocess.preload.PreloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ProcessManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; it is volatile so that the double-checked lock publishes a
     * fully built object.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile ProcessManager instance = null;
    private static AtomicInteger mainProcessFlag = new AtomicInteger(-1);
    /**
     * Holds the name found for this process's own pid and is shared by isMiniAppProcess and
     * resolveCurrentProcessName; an empty or null value makes the next caller look it up again.
     */
    private static AtomicReference<String> mainProcessName = new AtomicReference<>();
    /**
     * Stays at -1 until isMiniAppProcess settles a result; the codes it stores are explained
     * there.
     */
    private static AtomicInteger miniAppProcessFlag = new AtomicInteger(-1);
    /**
     * Listeners added through addLifeCycleListener, which skips null and duplicates; the getter
     * hands out this list itself.
     */
    private List<ProcessLifeCycle> mProcessLifeCycle;
    private String myProcessName;
    /**
     * Ordered by PreloadTask.compareTo, so the earliest enqueued task is polled first;
     * dispatchPreloadTasks drains it.
     */
    private PriorityQueue<PreloadTask> preloadTasks;

    private List<ActionHandler> shellItems;
    /**
     * Filled through addWaitingProcess, which skips null and duplicates under the instance lock;
     * getWaitingItems returns the live list, not a copy.
     */
    private List<ActionHandler> waitingItems;

    public ProcessManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in most methods here, a patch reported by isSupport runs instead of the body; in the
        // constructor that leaves all the lists null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f61b55742f0436b15ab576366b775af0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f61b55742f0436b15ab576366b775af0");
            return;
        }
        // The lists must exist before the two registration calls below, which read them through
        // contains.
        this.preloadTasks = new PriorityQueue<>();
        this.shellItems = new ArrayList();
        this.waitingItems = new ArrayList();
        this.mProcessLifeCycle = new ArrayList();
        addLifeCycleListener(new ProcessLifeCycleReporter());
        addWaitingProcess(new ActivityDestroyHandler());
    }

    public static ProcessManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c4c3b326b0d5411b920234eef6b0e593", 4611686018427387904L)) {
            return (ProcessManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c4c3b326b0d5411b920234eef6b0e593");
        }
        // Double-checked locking: the unlocked read skips the monitor once the instance exists,
        // and the second check inside stops two racing threads from each building one.
        if (instance == null) {
            synchronized (ProcessManager.class) {
                if (instance == null) {
                    instance = new ProcessManager();
                }
            }
        }
        return instance;
    }

    public static String getCurrentProcessName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bd4650be3284ae2647a3e32f8b8c567f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bd4650be3284ae2647a3e32f8b8c567f");
        }
        // Returns the suffix, not the full name: ':main', ':miniapp1' to ':miniapp5', or an empty
        // string.
        return resolveCurrentProcessName(MultiProcessEnv.getContext());
    }

    /**
     * Linear scan of the running processes for an exact name match. A result of 0 means no match,
     * a null context, manager or list, or a Throwable, which is logged as BinderFail.
     */
    public static int getPidByProcessName(Context context, String processName) {
        Object[] objArr = {context, processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f77a68aa41ef996ccf365cf21931c936", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f77a68aa41ef996ccf365cf21931c936")).intValue();
        }
        try {
            if (context == null) {
                MPLogger.logErrorAlias("MCProcessManager", "getPIDbyProcessName：context == null");
                return 0;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return 0;
            }
            List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list == null) {
                return 0;
            }
            for (RunningAppProcessInfo processInfo : list) {
                if (processInfo.processName.equals(processName)) {
                    return processInfo.pid;
                }
            }
            return 0;
        } catch (Throwable e) {
            MPLogger.logErrorThrowable("BinderFail", e);
            return 0;
        }
    }

    /**
     * Reverse lookup by pid that returns null on any miss. Because it has no try block, exceptions
     * reach the caller, and both callers below wrap it for that reason.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        Object[] objArr = {context, new Integer(pid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74f6a508a3645f1fc41c2de29897ed2e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74f6a508a3645f1fc41c2de29897ed2e");
        } else if (context == null) {
            MPLogger.logErrorAlias("MCProcessManager", "getProcessNameByPID：context == null");
            return null;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return null;
            }
            List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list == null) {
                return null;
            }
            for (RunningAppProcessInfo processInfo : list) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
            return null;
        }
    }

    public static String getProcessSuffix(Context context, String processName) {
        byte suffixIndex;
        Object[] objArr = {context, processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean isMiniApp = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97f0b51e4800a213f4a38119be867955", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97f0b51e4800a213f4a38119be867955");
        }
        // An empty name or a null context yields an empty string, which callers read as neither
        // main nor mini app.
        if (TextUtils.isEmpty(processName)) {
            return "";
        }
        if (context == null) {
            MPLogger.logErrorAlias("MCProcessManager", "getProcessSuffix：context == null");
            return "";
        } else if (processName.equals(context.getPackageName())) {
            return ":main";
        } else {
            // 9 is the length of ':miniapp1', so shorter names cannot carry such a suffix. For
            // 'pkg:miniapp3' (12 chars) the index is 3 and the tail is ':miniapp3'.
            int index = processName.length() - 9;
            if (index < 0) {
                return "";
            }
            String suffix = processName.substring(index);
            // Only the tails ':miniapp1' to ':miniapp5' get an index from 0 to 4; anything else,
            // such as ':miniapp6', gets -1.
            switch (suffix) {
                case ":miniapp1":
                    suffixIndex = 0;
                    break;
                case ":miniapp2":
                    suffixIndex = 1;
                    break;
                case ":miniapp3":
                    suffixIndex = 2;
                    break;
                case ":miniapp4":
                    suffixIndex = 3;
                    break;
                case ":miniapp5":
                    suffixIndex = 4;
                    break;
                default:
                    suffixIndex = -1;
                    break;
            }
            // Indices 0 to 4 keep isMiniApp true and return the tail; -1 returns an empty string.
            switch (suffixIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    isMiniApp = false;
                    break;
            }
            return isMiniApp ? suffix : "";
        }
    }

    /**
     * A process counts as alive when ProcessPool maps the service to a process name and a running
     * process has exactly that name. Every failure path, including a Throwable, gives false.
     */
    public static boolean isProcessAlive(Context context, String service) {
        Object[] objArr = {context, service};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06404121b1183129f39c9c6e2a0a29e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06404121b1183129f39c9c6e2a0a29e7")).booleanValue();
        }
        try {
            if (context == null) {
                MPLogger.logErrorAlias("MCProcessManager", "isProcessAlive：context == null");
                return false;
            } else if (TextUtils.isEmpty(service)) {
                return false;
            } else {
                // A null result from the pool never matches, so the answer is false.
                String processName = ProcessPool.getInstance().getProcessNameForService(service);
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                if (activityManager == null) {
                    return false;
                }
                List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                if (list == null) {
                    return false;
                }
                for (RunningAppProcessInfo processInfo : list) {
                    if (processInfo.processName.equals(processName)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Throwable e) {
            MPLogger.logErrorThrowable("BinderFail", e);
        }
        return false;
    }

    /**
     * Resolves once and caches the answer, but only a settled suffix result is stored. A null
     * context or a failed name lookup returns false without caching, so a later call retries.
     */
    public static boolean isMiniAppProcess(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5439bb57c36be86454ca1db118671cef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5439bb57c36be86454ca1db118671cef")).booleanValue();
        }
        // cached flag: 0 = mini app process, 1 = main process, 2 = unknown suffix
        if (miniAppProcessFlag.get() != -1) {
            return miniAppProcessFlag.get() == 0;
        }
        if (context == null) {
            MPLogger.logErrorAlias("MCProcessManager", "isMiniAppProcess：context == null");
            return false;
        }
        // Reuses the name cached by either this method or resolveCurrentProcessName before asking
        // ActivityManager.
        String processName = mainProcessName.get();
        if (TextUtils.isEmpty(processName)) {
            try {
                // The lookup may throw; the catch logs it and leaves processName null, which the
                // check below turns into false.
                processName = getProcessNameByPid(context, Process.myPid());
                mainProcessName.set(processName);
            } catch (Throwable e) {
                MPLogger.logErrorThrowable("BinderFail", e);
            }
            if (TextUtils.isEmpty(processName)) {
                return false;
            }
        }
        String suffix = getProcessSuffix(context, processName);
        // A name with no recognised suffix is cached as 2, so later calls return false without
        // another lookup.
        if (TextUtils.isEmpty(suffix)) {
            miniAppProcessFlag.set(2);
            return false;
        }
        // ':main' caches 1 and returns false; ':miniapp2' caches 0 and returns true.
        boolean isMiniApp = !suffix.equals(":main");
        miniAppProcessFlag.set(isMiniApp ? 0 : 1);
        return isMiniApp;
    }

    /**
     * Returns the suffix of this process's name, not the name itself, and uses the cached name
     * when present. For example, a cached name equal to the package name gives ':main'.
     */
    public static String resolveCurrentProcessName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "40c6c1db2d7e77bcdac5f8f85b53d214", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "40c6c1db2d7e77bcdac5f8f85b53d214");
        } else if (context == null) {
            MPLogger.logErrorAlias("MCProcessManager", "getCurrentProcessName：context == null");
            return "";
        } else if (!TextUtils.isEmpty((CharSequence) mainProcessName.get())) {
            return getProcessSuffix(context, (String) mainProcessName.get());
        } else {
            String processName = "";
            try {
                processName = getProcessNameByPid(context, Process.myPid());
                // Caches whatever the lookup returned, even null; an empty cache makes the next
                // call look it up again.
                mainProcessName.set(processName);
            } catch (Throwable e) {
                MPLogger.logErrorThrowable("BinderFail", e);
            }
            return TextUtils.isEmpty(processName) ? "" : getProcessSuffix(context, processName);
        }
    }

    /**
     * Ignores null and any listener already present by equals; unlike addWaitingProcess, it takes
     * no lock.
     */
    public void addLifeCycleListener(ProcessLifeCycle processLifeCycle) {
        Object[] objArr = {processLifeCycle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "650300b5cc195dcfa5d6b21da2b45885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "650300b5cc195dcfa5d6b21da2b45885");
        } else if (processLifeCycle != null && !this.mProcessLifeCycle.contains(processLifeCycle)) {
            this.mProcessLifeCycle.add(processLifeCycle);
        }
    }

    /**
     * Synchronized on the instance, which is the same lock the two list getters use, so the
     * contains check and the add happen together.
     */
    public synchronized void addWaitingProcess(ActionHandler handle) {
        Object[] objArr = {handle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cb58451fc6440c3a4264ba7a2a6c5e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cb58451fc6440c3a4264ba7a2a6c5e5");
        } else if (handle != null && !this.waitingItems.contains(handle)) {
            this.waitingItems.add(handle);
        }
    }

    public IpcConnection getIpcConnection(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb0b4b788a57b7c3bd03627d408789c1", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb0b4b788a57b7c3bd03627d408789c1");
        }
        // An empty name returns null without consulting ProcessPool.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return ProcessPool.getInstance().getConnection(name);
    }

    public void dispatchPreloadTasks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cdd2b5d334c90f3b03a7693d3a52cdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cdd2b5d334c90f3b03a7693d3a52cdc");
            return;
        }
        // Drains the whole queue in enqueue-time order. Each task is removed when polled, so a
        // task whose target process has no connection is dropped, not kept for later.
        while (true) {
            PreloadTask task = this.preloadTasks.poll();
            if (task == null) {
                return;
            }
            IpcConnection connection = ProcessPool.getInstance().getConnection(task.targetProcess);
            if (connection != null) {
                // Sends the bundle name with the task's extras; the two middle arguments are
                // always null here.
                connection.sendWithBundle(task.bundleName, null, null, task.extras);
            }
        }
    }

    /**
     * Returns the live list; the lock covers only the read of the field, not the caller's later
     * use of it.
     */
    public synchronized List<ActionHandler> getShellItems() {
        return this.shellItems;
    }

    public synchronized List<ActionHandler> getWaitingItems() {
        return this.waitingItems;
    }

    /**
     * Unsynchronized accessor that returns the listener list itself.
     */
    public List<ProcessLifeCycle> getmProcessLifeCycle() {
        return this.mProcessLifeCycle;
    }

    /**
     * Stores into myProcessName only; the static lookups above use the mainProcessName cache
     * instead.
     */
    public void setProcessName(String processName) {
        this.myProcessName = processName;
    }
}
