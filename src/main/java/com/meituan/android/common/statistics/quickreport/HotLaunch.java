/*
 * Reloads quick-report configuration in the background at warm start, but only when it is needed.
 * Like the cold-start loader, it keeps one lazily built instance with its own executor and a
 * listener that clears QuickReportConfigManager.isLoadingConfig. It does not read stored config
 * into memory. Instead, the queued task asks the manager whether the server should be contacted
 * and checks FileUtil.hasFile. Depending on the answers, it either clears the flag at once or
 * requests an update.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.utils.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.b;

import java.util.concurrent.ExecutorService;

public class HotLaunch {
    /**
     * Each method checks this first: when PatchProxy.isSupport returns true, the call is handed to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutorService configThread;
    private QuickReportConfigManager.UpdateConfigListener updateConfigListener;

    private HotLaunch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d192458f71154d58edb65b2b1ce449a3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d192458f71154d58edb65b2b1ce449a3");
            return;
        }
        // The check-and-update task from loadConfig runs on this executor, not on the caller's
        // thread.
        this.configThread = b.a("Statistics-HotLaunchConfig");
        this.updateConfigListener = new QuickReportConfigManager.UpdateConfigListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdateFinished() {
                // The flag is shared with ColdLaunch, so a load in flight from either class blocks
                // the other's loadConfig until this clears it.
                QuickReportConfigManager.isLoadingConfig = false;
            }
        };
    }

    public static final HotLaunch getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The holder class initializes only once, on first read, so the private constructor runs a
        // single time.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "298cf6f84f7d15bd9e35ae92bb8c5832", 6917529027641081856L) ? (HotLaunch) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "298cf6f84f7d15bd9e35ae92bb8c5832") : InnerClass.INSTANCE;
    }

    public void loadConfig(final Context context, final IEnvironment iEnvironment) {
        Object[] objArr = {context, iEnvironment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4be0da777973f0397b34aca309192b3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4be0da777973f0397b34aca309192b3");
        } else if (QuickReportConfigManager.isLoadingConfig) {
        } else {
            // Setting the flag before queueing makes any further call from here or from ColdLaunch
            // return without work until the flag is cleared.
            QuickReportConfigManager.isLoadingConfig = true;
            this.configThread.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "12aba167b9f888c208c33427fd1ea93d", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "12aba167b9f888c208c33427fd1ea93d");
                    } else if (!QuickReportConfigManager.getInstance().shouldRequestServer(context) && FileUtil.hasFile(context)) {
                        // This path runs only when shouldRequestServer returns false and
                        // FileUtil.hasFile returns true. No listener is passed on this path, so
                        // the flag must be cleared here or later loads would keep being skipped.
                        QuickReportConfigManager.isLoadingConfig = false;
                    } else {
                        // Every other case requests an update, for example a missing file even
                        // when no server request is needed. The flag stays true until the
                        // listener's onUpdateFinished runs.
                        QuickReportConfigManager.getInstance().updateConfig(context, iEnvironment, HotLaunch.this.updateConfigListener);
                    }
                }
            });
        }
    }

    private static class InnerClass {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept in a nested holder so that HotLaunch is constructed only when getInstance first
         * reads it.
         */
        private static final HotLaunch INSTANCE = new HotLaunch();

        public InnerClass() {
        }
    }
}
