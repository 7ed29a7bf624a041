/*
 * Tracks the app's helper processes, the services that host them and the IPC connections to them,
 * keyed by pid. An access-ordered LRU map capped at maxSize kills and recycles the least recently
 * accessed process when a new entry pushes it over the cap. A heartbeat posted on the main looper
 * every 60 seconds restarts preloaded processes that have stopped, drops LRU entries whose process
 * is gone, and pings the rest. bind stores a connection under a pid and registerPid maps that pid
 * to a name; getConnection needs both before it can return the connection, in either order. Every
 * method first asks PatchProxy and, when it reports support, hands the call to accessDispatch and
 * skips its own body.
 */
package com.sankuai.meituan.multiprocess.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.MultiProcessEnv;
import com.sankuai.meituan.multiprocess.ipc.IpcConnection;
import com.sankuai.meituan.multiprocess.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessPool {
    /**
     * Redirect holder consulted by PatchProxy.isSupport at the top of each method; when support is
     * reported, the work goes to PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper, so the heartbeat and every sweep it triggers run on the main
     * thread.
     */
    private Handler handler;
    /**
     * Reposts itself 60000 ms (one minute) after each heartbeat, so once started the heartbeat
     * repeats for the life of the pool.
     */
    private Runnable cleanupRunnable;
    /**
     * Cap on entries in lruProcesses; the singleton uses 4, so adding a fifth entry evicts the
     * least recently accessed one.
     */
    private int maxSize;
    private int processCount;
    /**
     * Access-ordered map from process name to its info; get and put move an entry to the tail, so
     * the head is the next eviction candidate.
     */
    private LinkedHashMap<String, ProcessInfo> lruProcesses;
    /**
     * IpcConnection per pid, filled by bind; only positive pids are stored, so a lookup with pid 0
     * yields null.
     */
    private Map<Integer, IpcConnection> connections;
    /**
     * Pid to registered process name, filled by registerPid; getConnection, removeProcessEntry and
     * removePid search its values linearly.
     */
    private Map<Integer, String> pidNames;

    //<editor-fold desc="singleton">
    @SuppressLint("StaticFieldLeak")
    private static volatile ProcessPool instance;

    /**
     * Double-checked locking on the class with a volatile field, so racing threads still get a
     * single pool, built with maxSize 4.
     */
    public static ProcessPool getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "992e377186a6936168b26205d332713d", 4611686018427387904L)) {
            return (ProcessPool) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "992e377186a6936168b26205d332713d");
        }
        if (null == instance) {
            synchronized (ProcessPool.class) {
                if (null == instance) {
                    instance = new ProcessPool(4);
                }
            }
        }
        return instance;
    }

    //</editor-fold>

    // 所有的进程（注册的进程名、service）
    private List<ProcessInfo> processInfos;
    /**
     * Used by recycle, preload, isProcessRunning and eviction to reach system services and start
     * services; bind, registerPid and the preload lookups use MultiProcessEnv.getContext()
     * instead.
     */
    private Context context;

    /**
     * Marks the process PENDING, tells each lifecycle listener it was killed, and drops its pid
     * and connection records by name. It does not touch lruProcesses: eviction removes the entry
     * by returning true, and the heartbeat by it.remove(). A null info returns before any change,
     * so processCount is left alone.
     */
    private void recycle(String name, ProcessInfo info) {
        if (PatchProxy.isSupport(new Object[]{name, info}, this, changeQuickRedirect, false, "1a5e2cac5e24c09466a4a62707493367", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, info}, this, changeQuickRedirect, false, "1a5e2cac5e24c09466a4a62707493367");
            return;
        }

        if (info == null) {
            return;
        }

        info.setState(ProcessState.PENDING);

        List<ProcessLifeCycle> listeners = ProcessManager.getInstance().getmProcessLifeCycle();

        for (ProcessLifeCycle debug : listeners) {
            // The suffix is recomputed for each listener, though it depends only on info.
            String processName = ProcessManager.getProcessSuffix(context, info.getProcessName());
            debug.onKill(processName);
        }
        removeProcessEntry(name);
        MPLogger.logInfoWithTag("MCProcessPool", "recycle=" + info.toString());

        processCount--;
    }

    public ProcessPool(int maxSize) {
        if (PatchProxy.isSupport(new Object[]{maxSize}, this, changeQuickRedirect, false, "6a72f0bd622e099a676875f1734509b2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{maxSize}, this, changeQuickRedirect, false, "6a72f0bd622e099a676875f1734509b2");
            return;
        }
        this.processInfos = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.cleanupRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19e939ca1dcb59b374e39f94ed0fe6c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19e939ca1dcb59b374e39f94ed0fe6c7");
                    return;
                }
                heartbeat();
                handler.postDelayed(cleanupRunnable, 60000L);
            }
        };
        this.maxSize = maxSize;
        // Capacity maxSize, load factor 0.75, and true for access order rather than insertion
        // order.
        this.lruProcesses = new LinkedHashMap<String, ProcessInfo>(this.maxSize, 0.75f, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean removeEldestEntry(Map.Entry<String, ProcessInfo> eldest) {
                if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, "deca1c9ce96086441e3672b657d2e003", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, "deca1c9ce96086441e3672b657d2e003");
                }
                // Called by LinkedHashMap after each put; with maxSize 4, a put that makes the
                // size 5 evicts the eldest entry. Returning true lets the map remove the entry
                // itself.
                if (this.size() > ProcessPool.this.maxSize) {
                    String entryName = eldest.getKey();
                    ProcessInfo info = eldest.getValue();
                    int pid = ProcessManager.getPidByProcessName(context, info.getProcessName());
                    // A pid of 0 means the process was not found, so there is nothing to kill, but
                    // the entry is still recycled.
                    if (pid != 0) {
                        MPLogger.logInfoWithTag("MCProcessPool", "kill=" + info.toString());
                        android.os.Process.killProcess(pid);
                    }
                    recycle(entryName, info);
                    return true;
                }
                return false;
            }
        };
        // Clearing first leaves at most one pending post of this runnable before the first
        // heartbeat is scheduled a minute out.
        handler.removeCallbacks(cleanupRunnable);
        handler.postDelayed(cleanupRunnable, 60000L);
        connections = new HashMap<>();
        pidNames = new HashMap<>();
    }

    private void preload(final ProcessInfo processInfo) {
        if (PatchProxy.isSupport(new Object[]{processInfo}, this, changeQuickRedirect, false, "1a622cc8d72275117f7f4136686023df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processInfo}, this, changeQuickRedirect, false, "1a622cc8d72275117f7f4136686023df");
            return;
        }
        // Hops to the main thread and waits for its queue to go idle, so starting the service does
        // not compete with pending UI work.
        ThreadHelper.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff55ffc4de2e4f89bf423ce2a3e5c4f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff55ffc4de2e4f89bf423ce2a3e5c4f3");
                    return;
                }
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean queueIdle() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "664354dad99399f0cdeac9b3c5af19a6", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "664354dad99399f0cdeac9b3c5af19a6");
                        }
                        context.startService(new Intent(context, processInfo.getProcessService()));
                        MPLogger.logInfo("preload process=" + processInfo.toString());
                        // Returning false removes the idle handler after one run, so each preload
                        // call starts the service once.
                        return false;
                    }
                });
            }
        });
    }

    private void heartbeat() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "82138d4d38ebe1b271466d681223165b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "82138d4d38ebe1b271466d681223165b");
            return;
        }

        // First pass: any PRELOAD-state process missing from the running list is started again.
        for (ProcessInfo info : processInfos) {
            if (info.getState() == ProcessState.PRELOAD) {
                boolean hasStart = isProcessRunning(info);
                if (!hasStart) {
                    preload(info);
                }
            }
        }

        // Second pass: entries whose process is gone are recycled and removed through the
        // iterator, which avoids a ConcurrentModificationException; iterating does not change the
        // access order.
        for (Iterator<Map.Entry<String, ProcessInfo>> it = lruProcesses.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ProcessInfo> entry = it.next();
            ProcessInfo info = entry.getValue();
            String entryName = entry.getKey();
            boolean isRun = isProcessRunning(info);
            if (!isRun) {
                MPLogger.logInfoWithTag("MCProcessPool", "mulprocess system kill=" + entryName);
                recycle(entryName, info);
                it.remove();
            }
        }
        // Third pass: only the entries that survived the sweep get the heartbeat action.
        for (Map.Entry<String, ProcessInfo> entry : lruProcesses.entrySet()) {
            String processName = entry.getKey();
            if (ProcessManager.getInstance().getIpcConnection(processName) != null) {
                // getIpcConnection is called twice; if the connection can go away in between, the
                // second call can return null.
                ProcessManager.getInstance().getIpcConnection(processName).sendAction("app:heartbeat");
            }
        }
    }

    /**
     * Scans ActivityManager's running processes for an exact name match. A missing ActivityManager
     * or process list returns false, and a Throwable is logged and yields false when no match was
     * found before it.
     */
    private boolean isProcessRunning(ProcessInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "7be69dba7833fae6296fa160c106140c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "7be69dba7833fae6296fa160c106140c");
        }
        boolean isRun = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }


            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

            if (processInfos == null) {
                return false;
            }
            //遍历进程名列表
            for (ActivityManager.RunningAppProcessInfo pr : processInfos) {
                if (TextUtils.equals(pr.processName, info.getProcessName())) {
                    isRun = true;
                    break;
                }
            }
        } catch (Throwable e) {
            MPLogger.logErrorThrowable("BinderFail", e);
        }

        return isRun;
    }

    /**
     * Compares serviceName with the fully qualified class name of each registered service and
     * returns the first match's process name; null or empty input returns null.
     */
    public String getProcessNameForService(String serviceName) {
        if (PatchProxy.isSupport(new Object[]{serviceName}, this, changeQuickRedirect, false, "8f70696a5a01ad1692f58eacba448716", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{serviceName}, this, changeQuickRedirect, false, "8f70696a5a01ad1692f58eacba448716");
        }
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        for (ProcessInfo info : processInfos) {
            if (info.getProcessService().getName().equals(serviceName)) {
                return info.getProcessName();
            }
        }
        return null;
    }


    /**
     * Despite the parameter name, the value is compared with the full process name, and bind
     * passes package name plus suffix here. Returns null when nothing matches.
     */
    public Class getServiceClass(String processSuffix) {
        if (PatchProxy.isSupport(new Object[]{processSuffix}, this, changeQuickRedirect, false, "acc5066767081f6fabd694028801e858", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{processSuffix}, this, changeQuickRedirect, false, "acc5066767081f6fabd694028801e858");
        }
        for (ProcessInfo info : processInfos) {
            if (TextUtils.equals(processSuffix, info.getProcessName())) {
                return info.getProcessService();
            }
        }
        return null;
    }

    // 移除该进程名对应的pid记录及其ipc连接
    private void removeProcessEntry(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "74a69c5f52dad4e72d65e64dfc21c58e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "74a69c5f52dad4e72d65e64dfc21c58e");
            return;
        }
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        // Only the first pid found is removed; if two pids map to the same name, which one that is
        // depends on HashMap order. -1 works as a not-found mark because only positive pids are
        // stored.
        Set<Integer> keys = pidNames.keySet();
        int key = -1;
        for (Integer pid : keys) {
            if (TextUtils.equals(pidNames.get(pid), processName)) {
                key = pid;
                break;
            }
        }

        if (key != -1) {
            pidNames.remove(key);
            connections.remove(key);
        }
    }

    //<editor-fold desc="绑定service管理">
    public void bind(String processSuffix) {
        if (PatchProxy.isSupport(new Object[]{processSuffix}, this, changeQuickRedirect, false, "9747e296bf1d97bd9ddd8013a63f9db5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processSuffix}, this, changeQuickRedirect, false, "9747e296bf1d97bd9ddd8013a63f9db5");
            return;
        }

        if (TextUtils.isEmpty(processSuffix)) {
            return;
        }

        // For example, package com.example.app with suffix :web gives com.example.app:web.
        final String name = MultiProcessEnv.getContext().getPackageName() + processSuffix;
        int pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), name);

        // A new connection is made and bound on every call, whether or not the pid is known yet.
        IpcConnection connection = new IpcConnection();
        connection.bindService(MultiProcessEnv.getContext(), getServiceClass(name));

        // Looks the pid up again after binding; if it is still not positive, the connection is not
        // kept and preload tasks are not dispatched.
        if (pid <= 0) {
            pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), name);
        }
        if (pid > 0) {
            // Put replaces any earlier connection stored under the same pid.
            connections.put(pid, connection);
            // Pending preload work is dispatched on the main thread once a connection is on file.
            ThreadHelper.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9e318c866a376c2ca8e5d00bfda3fdc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9e318c866a376c2ca8e5d00bfda3fdc");
                        return;
                    }
                    ProcessManager.getInstance().dispatchPreloadTasks();
                }
            });
        }
    }

    /**
     * Resolves the pid from package name plus suffix but stores the given processName, so
     * getConnection must later be called with that same name. Nothing is stored if the process has
     * no positive pid yet.
     */
    public void registerPid(String processName, String processSuffix) {
        if (PatchProxy.isSupport(new Object[]{processName, processSuffix}, this, changeQuickRedirect, false, "df7300c28247b2c25f6373a872b4f80b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processName, processSuffix}, this, changeQuickRedirect, false, "df7300c28247b2c25f6373a872b4f80b");
            return;
        }
        if (TextUtils.isEmpty(processSuffix) || TextUtils.isEmpty(processName)) {
            return;
        }
        int pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), MultiProcessEnv.getContext().getPackageName() + processSuffix);
        if (pid > 0) {
            pidNames.put(pid, processName);
        }
    }

    /**
     * Two-step lookup: name to pid through pidNames, then pid to connection. It returns null when
     * either step misses, for example after bind without registerPid.
     */
    public IpcConnection getConnection(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "aef996732a3f6410f884123b8082b04c", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "aef996732a3f6410f884123b8082b04c");
        }
        if (TextUtils.isEmpty(processName)) {
            return null;
        }

        Set<Integer> keys = pidNames.keySet();
        int key = -1;
        for (Integer pid : keys) {
            if (TextUtils.equals(pidNames.get(pid), processName)) {
                key = pid;
                break;
            }
        }

        if (key != -1) {
            return connections.get(key);
        }

        return null;
    }

    /**
     * An empty name falls back to the first preloaded process. Otherwise the name must belong to a
     * PRELOAD-state entry. The pid comes from a live lookup rather than pidNames, so a process
     * that is not running resolves to pid 0 and the result is null.
     */
    public IpcConnection getPreloadConnectionFor(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "7f4ed4592115ca418a0e0edb033cbdb4", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "7f4ed4592115ca418a0e0edb033cbdb4");
        }
        if (TextUtils.isEmpty(processName)) {
            return getPreloadConnection();
        }
        ProcessInfo info = null;
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getState() == ProcessState.PRELOAD && processName.equals(processInfo.getProcessName())) {
                info = processInfo;
                break;
            }
        }
        if (info == null) {
            return null;
        }
        int pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), processName);
        return connections.get(pid);
    }

    /**
     * Picks the first PRELOAD-state process in list order and maps it to a connection through its
     * live pid.
     */
    public IpcConnection getPreloadConnection() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8029193c6c7f0def70200d9f0da484a1", 4611686018427387904L)) {
            return (IpcConnection) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8029193c6c7f0def70200d9f0da484a1");
        }
        ProcessInfo info = null;
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.getState() == ProcessState.PRELOAD) {
                info = processInfo;
                break;
            }
        }
        if (info == null) {
            return null;
        }
        int pid = ProcessManager.getPidByProcessName(MultiProcessEnv.getContext(), info.getProcessName());
        return connections.get(pid);
    }

    /**
     * Unlike removeProcessEntry, only the pid-to-name record is dropped; the connection stored
     * under that pid stays in connections.
     */
    public void removePid(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, "77c0bdcaefe5186975c127518377a6e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, "77c0bdcaefe5186975c127518377a6e4");
            return;
        }
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        Set<Integer> keys = pidNames.keySet();
        int key = -1;
        for (Integer pid : keys) {
            if (TextUtils.equals(pidNames.get(pid), processName)) {
                key = pid;
                break;
            }
        }

        if (key != -1) {
            pidNames.remove(key);
        }
    }
    //</editor-fold>
}
