/*
 * Runs the one-time startup of the data layer through a process-wide singleton. Initialization
 * logs in through the login manager and then starts the core-data processor. A shared state field
 * lets only one caller do this work at a time, and a failed start resets that state so init can be
 * retried. Listener registration goes straight to the processor and does not check the state.
 * Every public method except registration first offers the call to a patch redirect and skips its
 * own body when the redirect handles it.
 */
package com.sankuai.xm;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.coredata.processor.DataProcessor;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.login.LoginManager2;
import com.sankuai.xm.network.setting.EnvType;

public class DataManager extends BaseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * INSTANCE is created when the holder class is first initialized, which the JVM does only
     * once, so the lookup needs no locking.
     */
    private static class SingletonHolder {
        private static DataManager INSTANCE = new DataManager();

        public SingletonHolder() {
        }

        public static DataManager getInstance() {
            return INSTANCE;
        }
    }

    public static DataManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect supports this call, its result replaces the singleton lookup.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "83fbac4b98df1f56c25b8eeb4e9061ec", 6917529027641081856L)) {
            return (DataManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "83fbac4b98df1f56c25b8eeb4e9061ec");
        }
        return SingletonHolder.getInstance();
    }

    private DataManager() {
    }

    public void init(Context context, short appId, EnvType envType) {
        Object[] objArr = {context, new Short(appId), envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a859944f699632c44ec62724ad5640d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a859944f699632c44ec62724ad5640d");
        } else {
            // init is initWithTimeout with a timeout of 0, which is passed unchanged to login.
            initWithTimeout(context, appId, envType, 0L);
        }
    }

    public void initWithTimeout(Context context, short appId, EnvType envType, long timeout) {
        Object[] objArr = {context, new Short(appId), envType, new Long(timeout)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09e50628ed8c4a8b1c15d266c91434d0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09e50628ed8c4a8b1c15d266c91434d0");
            return;
        }
        // Check under the lock so a finished or running init is not repeated
        synchronized (this) {
            // Both INIT_ING and INIT_FINISH return here. A second caller that arrives while an
            // init is running therefore returns at once and does not wait for that init to finish.
            if (state != InitState.INIT_NONE) {
                Logger2.log("Data::init is init");
                return;
            }
            state = InitState.INIT_ING;
        }
        // Login and processing run outside the lock, so other callers are not blocked. Processing
        // starts only after login returns.
        try {
            LoginManager2.getInstance().login(context, appId, envType, timeout);
            DataProcessor.getInstance().process();
            state = InitState.INIT_FINISH;
        } finally {
            // If login or process throws, state is still INIT_ING. It is set back to INIT_NONE so
            // a later call can retry, and the exception still propagates to the caller.
            if (state == InitState.INIT_ING) {
                state = InitState.INIT_NONE;
            }
        }
    }

    /** Hands the listener to the core-data processor, which delivers the data the link brings. */
    public void registerDataListener(DataProcessor.DataListener listener) {
        DataProcessor.getInstance().registerDataListener(listener);
    }
}
