/*
 * Registers two container listeners on the global event emitter, and each reacts before a
 * container is created. One is added only when the flavor check returns false and verifies that
 * the debug panel bundle exists. The other pins the bundle to the version given in the container
 * URL. init and destroy are synchronized and guarded by sIsInitialized, so a repeated call is a
 * no-op until the other one runs. Failures are reported as a long toast on the UI thread.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.event.MRNEventEmitter;
import com.meituan.android.mrn.event.listeners.IMRNContainerListener;
import com.meituan.android.mrn.event.listeners.MRNContainerListener;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.FlavorUtil;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.android.mrn.utils.event.IEvent;
import com.meituan.android.mrn.utils.event.ISyncReceiveConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

public class MRNDebugManager {
    private static OpenDebugPanelListener sOpenDebugPanelListener;
    private static GlobalSyncContainerListener sGlobalSyncContainerListener;
    private static boolean sIsInitialized;

    private static void showErrorMessage(Context context, String prefix, Throwable throwable) {
        if (context == null) {
            return;
        }

        // The throwable's message goes on a second line; for example, prefix "X" with a throwable
        // whose message is "timeout" gives "X\ntimeout", and a null throwable leaves only the
        // prefix.
        String message = prefix + ((throwable != null) ? "\n" + throwable.getMessage() : "");
        // Toasts are shown from the UI thread, so the call is posted there whichever thread the
        // listener runs on.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static synchronized void init(Context context) {
        if (sIsInitialized) {
            return;
        }

        if (!FlavorUtil.isMeituanApp()) {
            sOpenDebugPanelListener = new OpenDebugPanelListener();
            // destroy removes this listener using a group key built from the same two strings, so
            // both places must keep them identical.
            MRNEventEmitter.INSTANCE.addListener(MRNEventEmitter.buildEventGroupLimitedToBundle("rn_mrn_mrn-debug", "MRNContainerListener"), sOpenDebugPanelListener);
        }

        sGlobalSyncContainerListener = new GlobalSyncContainerListener();
        MRNEventEmitter.INSTANCE.addListener(sGlobalSyncContainerListener);

        sIsInitialized = true;
    }

    public static synchronized void destroy() {
        if (!sIsInitialized) {
            return;
        }

        // Rebuilds the group key used in init so the panel listener is matched for removal.
        MRNEventEmitter.INSTANCE.removeListener(MRNEventEmitter.buildEventGroupLimitedToBundle("rn_mrn_mrn-debug", "MRNContainerListener"), sOpenDebugPanelListener);
        MRNEventEmitter.INSTANCE.removeListener(sGlobalSyncContainerListener);

        sOpenDebugPanelListener = null;
        sIsInitialized = false;
    }

    /**
     * 容器创建前检查 Debug 面板 bundle 是否存在
     */
    public static class OpenDebugPanelListener extends MRNContainerListener implements ISyncReceiveConfig {
        @Override
        public void onContainerWillCreate(IMRNContainerListener.WillCreateEventObject eventObject) {
            try {
                MRNDebugUtils.assertDebugPanelBundleExists();
            } catch (Throwable throwable) {
                showErrorMessage(AppContextGetter.getContext(), "MRN Debug 面板打开失败", throwable);
                throwable.printStackTrace();
            }
        }

        @Override
        public Collection<IEvent> getSyncEvents() {
            return Collections.singletonList(EVENT_WILL_CREATE);
        }
    }

    public static class GlobalSyncContainerListener extends MRNContainerListener implements ISyncReceiveConfig {
        @Override
        public void onContainerWillCreate(IMRNContainerListener.WillCreateEventObject eventObject) {
            try {
                MRNURL mrnurl = eventObject.getUrl();
                // There is nothing to pin when the URL carries no version, so the container opens
                // normally.
                if ((mrnurl == null) || TextUtils.isEmpty(mrnurl.getVersion())) {
                    return;
                }

                // The error callback stores into this holder, and the success callback ignores the
                // bundle. The check below only sees an error delivered before the
                // lockSpecifiedBundle chain returns.
                final AtomicReference<Throwable> exception = new AtomicReference<>();
                MRNTestUtils.lockSpecifiedBundle(
                    eventObject.getBundleName(),
                    mrnurl.getVersion(),
                    mrnurl.getBundleServer()
                ).m().a(new Action1<MRNBundle>() {
                    @Override
                    public void call(MRNBundle mrnBundle) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        exception.set(throwable);
                    }
                });

                if (exception.get() != null) {
                    // Rethrown so the catch below handles a subscription error the same way as a
                    // direct exception: toast, stack trace, then the container's error view.
                    throw exception.get();
                }
            } catch (Throwable throwable) {
                showErrorMessage(AppContextGetter.getContext(), "加载指定版本失败", throwable);
                throwable.printStackTrace();
                eventObject.getContainer().showErrorView();
            }
        }

        @Override
        public Collection<IEvent> getSyncEvents() {
            return Collections.singletonList(EVENT_WILL_CREATE);
        }
    }
}
