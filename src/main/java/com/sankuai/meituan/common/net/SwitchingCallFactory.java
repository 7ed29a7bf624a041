/*
 * Wraps an OkNvCallFactory built from an OkHttp factory and an NVNetwork factory, passing the
 * accessors and the NV switch straight through to it. For each request, get first checks the URL
 * against a static prefix list shared by every instance. A match sends the request directly to the
 * NVNetwork factory. Otherwise the wrapped factory picks the transport using its own useNVNetwork
 * setting.
 */
package com.sankuai.meituan.common.net;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class SwitchingCallFactory extends OkNvCallFactory {

    public static SwitchingCallFactory of(OkHttpCallFactory okHttpCallFactory, NVNetworkCallFactory nvNetworkCallFactory) {
        return new SwitchingCallFactory(okHttpCallFactory, nvNetworkCallFactory);
    }
    public SwitchingCallFactory(OkHttpCallFactory okHttpCallFactory, NVNetworkCallFactory nvNetworkCallFactory) {
        // The delegate holds both factories, and every override below reads them through it rather
        // than keeping its own copies.
        delegate = OkNvCallFactory.create(okHttpCallFactory, nvNetworkCallFactory);
    }

    @Override
    public OkHttpCallFactory getOkHttpCallFactory() {
        return delegate.getOkHttpCallFactory();
    }

    @Override
    public NVNetworkCallFactory getNvNetworkCallFactory() {
        return delegate.getNvNetworkCallFactory();
    }

    @Override
    public void setUseNVNetwork(boolean useNVNetwork) {
        delegate.setUseNVNetwork(useNVNetwork);
    }

    @Override
    public RawCall get(Request request) {
        // A prefix match skips the delegate's useNVNetwork flag, so setUseNVNetwork(false) does
        // not keep matching URLs off NVNetwork.
        if (shouldUseNvNetwork(request)) {
            return delegate.getNvNetworkCallFactory().get(request);
        }
        return delegate.get(request);
    }

    private boolean shouldUseNvNetwork(Request request) {
        if (nvNetworkUrlPrefixes != null
                && nvNetworkUrlPrefixes.length > 0
                && !TextUtils.isEmpty(request.url())) {
            for (String prefix : nvNetworkUrlPrefixes) {
                if (request.url().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private OkNvCallFactory delegate;
    /**
     * Static, so one prefix list applies to all instances.
     */
    private static String[] nvNetworkUrlPrefixes;
}
