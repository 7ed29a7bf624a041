/*
 * Works out the current Android process name and whether it is the application's main process,
 * caching each in a volatile static field. isMainProcess calls getProcessName, which on a cache
 * miss calls queryProcessName to find this process's pid among the running app processes. Each
 * method first lets a set patch redirect answer the call instead.
 */
package com.dianping.logreportswitcher.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/*
 * 进程相关工具方法集合.
 */
public class ProcessUtils {

    /**
     * Null unless a patch is installed; when PatchProxy.isSupport accepts a call, that method
     * returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /*
     * 缓存主进程判定结果，减少频繁的操作.
     */
    private static volatile Boolean mainProcess;
    /*
     * 锁
     */
    private static Object mainProcessLock = new Object();
    /*
     * 缓存当前进程名，减少频繁的操作.
     */
    private static volatile String processName = null;
    /*
     * 锁
     */
    private static Object processNameLock = new Object();

    /*
     * 判断是否是主进程
     *
     * @return true : 是主进程
     *         false : 不是
     */
    public static boolean isMainProcess(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cf6429a288aa9a040ef94a7124443ef5", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "cf6429a288aa9a040ef94a7124443ef5");
        }
        // Lock-free fast path; only a successful comparison is stored, so a false from a null
        // context or failed lookup is recomputed on the next call.
        if (mainProcess != null) {
            return mainProcess;
        }
        synchronized (mainProcessLock) {
            if (context != null) {
                String processName = getProcessName(context);
                // 获取进程名时，获取失败。说明环境不可用，属于主进程之外的环境，所以跟在主进程不成立
                if (processName == null) {
                    return false;
                }
                // For example, if the application's process name is "com.example.app", a process
                // named "com.example.app:push" gives false.
                mainProcess = processName.equals(context.getApplicationInfo().processName);
                return mainProcess;
            }
        }
        return false;
    }

    /*
     * 获取当前进程名.
     */
    public static String getProcessName(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bc2c5186d70f2b715a7d951059825b6e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "bc2c5186d70f2b715a7d951059825b6e");
        }
        // A null lookup result leaves the cache empty, so the query is retried on the next call.
        if (processName != null) {
            return processName;
        }
        synchronized (processNameLock) {
            return processName = queryProcessName(context);
        }
    }

    /*
     * 查询当前进程名
     */
    private static String queryProcessName(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2a8270d1a92718afc222c78450996cfc", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "2a8270d1a92718afc222c78450996cfc");
        }
        if (context == null) {
            return null;
        }
        try {
            int selfPid = android.os.Process.myPid();
            // "activity" is the value of Context.ACTIVITY_SERVICE; any exception from here on,
            // including a null manager, is printed and turned into null.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            if (processInfos != null && processInfos.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // No matching pid falls through to the final null.
                    if (info != null && info.pid == selfPid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
