/*
 * Lazily builds a single shared Ok3NvCallFactory that pairs an OkHttpClient with an
 * NVNetworkService, so every Retrofit built on getInstance uses the same underlying clients. Both
 * services are created together on the first call only, and later calls return the stored
 * instance.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.metrics.traffic.reflection.b;
import com.meituan.metrics.traffic.reflection.NvNetworkReflection;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class CallFactory {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built factory once another
     * thread has published it.
     */
    private static volatile Ok3NvCallFactory sCallFactory;

    private static final int CONNECT_TIMEOUT = 60;
    private static final int READ_TIMEOUT = 60;

    public static Ok3NvCallFactory getInstance() {
        if (sCallFactory == null) {
            synchronized (CallFactory.class) {
                if (sCallFactory == null) {
                    // The context and debug flag from EPassportSdkManager are read only here, at
                    // first creation, so later changes to isDebug do not change mock mode.
                    sCallFactory = Ok3NvCallFactory.create(createOkHttpClient(), createNVNetworkService());
                }
            }
        }

        return sCallFactory;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient client = new OkHttpClient();
        b.a(client);
        // Connect and read timeouts are both 60 seconds.
        client.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        client.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        return client;
    }

    private static NVNetworkService createNVNetworkService() {
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(EPassportSdkManager.getContext());
        NvNetworkReflection.attach(builder);
        return builder.enableMock(EPassportSdkManager.isDebug()).build();
    }
}
