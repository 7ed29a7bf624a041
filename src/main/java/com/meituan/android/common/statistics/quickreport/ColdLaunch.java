/*
 * Runs a background load of quick-report configuration at cold start. A single instance, built
 * lazily, holds its own executor and a listener. loadConfig checks and sets the static flag
 * QuickReportConfigManager.isLoadingConfig, then queues a task that reads stored config into
 * memory and then asks the manager to update it. The listener clears the flag when the manager
 * reports that the update has finished.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.b;

import java.util.concurrent.ExecutorService;

public class ColdLaunch {
    /**
     * Each method checks this first: when PatchProxy.isSupport returns true, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutorService configThread;
    private QuickReportConfigManager.UpdateConfigListener updateConfigListener;

    private ColdLaunch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c3789b68d5ae7f8ea1614a4c8565204", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c3789b68d5ae7f8ea1614a4c8565204");
            return;
        }
        // The task queued by loadConfig runs on this executor, not on the caller's thread.
        this.configThread = b.a("Statistics-ColdLaunchConfig");
        this.updateConfigListener = new QuickReportConfigManager.UpdateConfigListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdateFinished() {
                // Clearing the shared flag lets a later loadConfig start a new load, whether here
                // or in HotLaunch; until then those calls return without doing anything.
                QuickReportConfigManager.isLoadingConfig = false;
            }
        };
    }

    public static final ColdLaunch getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reading InnerClass.INSTANCE loads the holder class on first use, and the JVM initializes
        // that class only once, so the private constructor runs a single time.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "59d6e86174e5a85c73804170aac4eb1e", 6917529027641081856L) ? (ColdLaunch) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "59d6e86174e5a85c73804170aac4eb1e") : InnerClass.INSTANCE;
    }

    public void loadConfig(final Context context, final IEnvironment iEnvironment) {
        Object[] objArr = {context, iEnvironment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "122fbe12fe49998d65db9377a23ce2e6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "122fbe12fe49998d65db9377a23ce2e6");
        } else if (QuickReportConfigManager.isLoadingConfig) {
        } else {
            // The flag is set on the caller's thread before the task is queued, so a second call
            // that arrives before the task runs already sees true and does nothing.
            QuickReportConfigManager.isLoadingConfig = true;
            this.configThread.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b6689c5cd750a1dc11248e9f0a0ecbff", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b6689c5cd750a1dc11248e9f0a0ecbff");
                        return;
                    }
                    // context and iEnvironment are the captured loadConfig arguments. Stored
                    // config is read into memory before any update is requested.
                    QuickReportConfigManager.getInstance().readConfigToMemory(context);
                    QuickReportConfigManager.getInstance().updateConfig(context, iEnvironment, ColdLaunch.this.updateConfigListener);
                }
            });
        }
    }

    private static class InnerClass {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept in a nested holder so that ColdLaunch is constructed only when getInstance first
         * reads it.
         */
        private static final ColdLaunch INSTANCE = new ColdLaunch();

        public InnerClass() {
        }
    }
}
