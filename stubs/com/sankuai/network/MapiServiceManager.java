// Stand-in for the MAPI service manager of an outside network SDK (com.sankuai.network) that no
// registry serves: it holds one MAPI service per process, handing on to DefaultMApiService.
package com.sankuai.network;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;

/**
 * Holds the process's one MAPI service, built on the application context at the first call.
 */
public class MapiServiceManager {
    private static MapiServiceManager instance;
    private final MApiService service;

    private MapiServiceManager(Context context) {
        service = new DefaultMApiService(context.getApplicationContext());
    }

    public static synchronized MapiServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new MapiServiceManager(context);
        }
        return instance;
    }

    public MApiService getService() {
        return service;
    }
}
