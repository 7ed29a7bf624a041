/*
 * Determines whether the running process is the package's default process by comparing the process
 * name with the context's package name, where the process name is read reflectively from
 * android.app.ActivityThread. init fills two static caches that isMainProcess reads. isMainProcess
 * calls init itself when either cache is null or empty, so callers need not call init first.
 */
package com.meituan.mars.android.libmain.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class ProcessUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by init; stays null when the reflective lookup fails, which makes isMainProcess rerun
     * init on every later call.
     */
    private static String processName;
    private static String packageName;


    public static void init(Context context) {
        // When PatchProxy.isSupport reports a redirect for this method, the call and its result go
        // through accessDispatch and the body is skipped; each method in this file starts with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b399d6e2eda16e364fee35eb949b8fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b399d6e2eda16e364fee35eb949b8fb7");
            return;
        }
        processName = getProcessName();
        packageName = context.getPackageName();
    }

    /**
     * 获取进程号对应的进程名
     *
     * @return 进程名
     */
    @SuppressLint("PrivateApi")
    public static String getProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2df9e5a5f3aa5915c00dfb0d447f0fbb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2df9e5a5f3aa5915c00dfb0d447f0fbb");
        }
        // Calls the static currentActivityThread() to get this process's ActivityThread, then
        // calls its getProcessName(); any Throwable, such as a missing method, is printed and
        // turns into a null result.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object currentActivityThreadObject = currentActivityThread.invoke(null);
            Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
            getProcessName.setAccessible(true);
            return (String) getProcessName.invoke(currentActivityThreadObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns whether or not the current process is the default
     * process for the package.
     */
    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "96154ad513f961505cc011b0b79af4c0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "96154ad513f961505cc011b0b79af4c0");
        }
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(packageName))
            init(context);
        // A null process name counts as the main process; otherwise the match ignores case, so for
        // package com.example.app the process com.example.app:push gives false.
        return processName == null || processName.equalsIgnoreCase(packageName);
    }
}
