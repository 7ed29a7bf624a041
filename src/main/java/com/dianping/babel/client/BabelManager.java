/*
 * Provides one shared BabelManager that stores the context and MApiService given to init and
 * lazily builds a single BabelClient from them.
 */
package com.dianping.babel.client;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelManager {

    private MApiService service;
    private Context context;

    /**
     * INSTANCE is created when this holder class is first initialized, at the latest on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static BabelManager INSTANCE = new BabelManager();
    }

    private BabelManager() {

    }

    public Context getContext() {
        return context;
    }

    public static BabelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before the first getClient call, because the client keeps the service and context
     * present at that moment. A later init does not replace a client that has already been built.
     */
    public void init(Context context, MApiService service) {
        this.context = context;
        this.service = service;
    }

    private BabelClient client;

    public BabelClient getClient() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "75c9929d61c8125e1867e13160a6dd85", 4611686018427387904L)) {
            return (BabelClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "75c9929d61c8125e1867e13160a6dd85");
        }
        // The second null check inside the lock keeps two threads racing here from both building a
        // client.
        if (client == null) {
            synchronized (BabelManager.class) {
                if (client == null) {
                    client = new BabelClient(service, context);
                }
            }
        }
        return client;
    }

    public static ChangeQuickRedirect patchRedirect;
}
