// Stand-in for the Retrofit fork's OkNvCallFactory (com.sankuai.meituan.retrofit2.callfactory.oknv),
// an outside library no registry serves: one factory over the OkHttp and the NV network factories.
package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Sends each request through OkHttp, or through the NV network once setUseNVNetwork(true) is
 * called; the switch counts for calls made after it.
 */
public class OkNvCallFactory implements RawCall.Factory {
    private OkHttpCallFactory okHttpCallFactory;
    private NVNetworkCallFactory nvNetworkCallFactory;
    private volatile boolean useNVNetwork;

    /** For subclasses that route by themselves. */
    protected OkNvCallFactory() {
    }

    private OkNvCallFactory(OkHttpCallFactory okHttpCallFactory, NVNetworkCallFactory nvNetworkCallFactory) {
        if (okHttpCallFactory == null || nvNetworkCallFactory == null) {
            throw new NullPointerException("both call factories are required");
        }
        this.okHttpCallFactory = okHttpCallFactory;
        this.nvNetworkCallFactory = nvNetworkCallFactory;
    }

    public static OkNvCallFactory create(OkHttpCallFactory okHttpCallFactory, NVNetworkCallFactory nvNetworkCallFactory) {
        return new OkNvCallFactory(okHttpCallFactory, nvNetworkCallFactory);
    }

    public OkHttpCallFactory getOkHttpCallFactory() {
        return okHttpCallFactory;
    }

    public NVNetworkCallFactory getNvNetworkCallFactory() {
        return nvNetworkCallFactory;
    }

    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    @Override
    public RawCall get(Request request) {
        return useNVNetwork ? nvNetworkCallFactory.get(request) : okHttpCallFactory.get(request);
    }
}
