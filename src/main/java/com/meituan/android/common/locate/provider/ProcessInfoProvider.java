/*
 * Resolves the current process name once, then derives a colon-free form for use in paths and a
 * flag telling whether this is the app's main process. getInstance builds the single instance with
 * double-checked locking on a volatile field. The getters only read the values stored by the
 * constructor.
 */
package com.meituan.android.common.locate.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProcessInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ProcessInfoProvider sInstance;
    private String processName;
    private String processDirName;
    private boolean isInMainProcess;

    /**
     * Only the call that creates the instance uses the context; later calls return the cached
     * instance whatever context they pass.
     */
    public static ProcessInfoProvider getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4c849d5e71f264604ea8e6c9a83d9250", 4611686018427387904L)) {
            return (ProcessInfoProvider) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4c849d5e71f264604ea8e6c9a83d9250");
        }
        if (sInstance == null) {
            synchronized (ProcessInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new ProcessInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    public ProcessInfoProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d504bd227e95e1b88422149a7a00b527", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d504bd227e95e1b88422149a7a00b527");
            return;
        }
        this.processName = getProcessName(context);
        // A failed lookup or a missing pid match becomes the empty string, so replace and equals
        // below never see null and isInMainProcess ends up false.
        if (this.processName == null) {
            this.processName = "";
        }
        // For example, "com.example.app:push" becomes "com.example.apppush", while a name without
        // a colon is kept as is.
        this.processDirName = this.processName.replace(":", "");
        // The main process is named after the package and secondary processes add a ":suffix", so
        // only an exact match sets the flag.
        this.isInMainProcess = TextUtils.equals(context.getPackageName(), this.processName);
    }

    public boolean isInMainProcess() {
        return this.isInMainProcess;
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getDirSafeProcessName() {
        return this.processDirName;
    }

    private static String getProcessName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4b1ae882a9037a5d369cea7191f30837", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4b1ae882a9037a5d369cea7191f30837");
        }
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
            return null;
        } catch (Throwable e) {
            LogUtils.log(ProcessInfoProvider.class, e);
            return null;
        }
    }
}
