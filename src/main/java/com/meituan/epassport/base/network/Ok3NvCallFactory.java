/*
 * Routes each Retrofit raw call to one of two call factories, an OkHttp one or an NVNetwork one,
 * chosen by a boolean flag. The factories are either wrapped from clients or taken ready-made,
 * through the static create methods or the matching constructors. The flag starts false, so
 * requests go through OkHttp until setUseNVNetwork(true) is called. get reads the flag on every
 * request, so switching affects only calls created afterwards.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

/**
 * 核心的Ok3NvCallFactory 实现了okhttp和NVNetwork的结合。
 * 功能亮点有
 * <ul>
 * <li>可通过setUseNVNetwork二者切换</li>
 * </ul>
 */
public class Ok3NvCallFactory implements RawCall.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OkHttpCallFactory okHttpCallFactory;
    private NVNetworkCallFactory nvNetworkCallFactory;
    private boolean useNVNetwork;

    /**
     * Shortcut for the client-based constructor, which wraps both clients into their call
     * factories.
     */
    public static Ok3NvCallFactory create(OkHttpClient client, NVNetworkService nvClient) {
        if (PatchProxy.isSupport(new Object[]{client, nvClient}, null, changeQuickRedirect, true, "4e104c3e0cf636203794323a4ed36365", 4611686018427387904L)) {
            return (Ok3NvCallFactory) PatchProxy.accessDispatch(new Object[]{client, nvClient}, null, changeQuickRedirect, true, "4e104c3e0cf636203794323a4ed36365");
        }
        return new Ok3NvCallFactory(client, nvClient);
    }

    /**
     * Shortcut that adopts already-built factories as they are.
     */
    public static Ok3NvCallFactory create(OkHttpCallFactory okHttpCallFactory, NVNetworkCallFactory nvNetworkCallFactory) {
        if (PatchProxy.isSupport(new Object[]{okHttpCallFactory, nvNetworkCallFactory}, null, changeQuickRedirect, true, "977fddf2dd1e5499565125a1cf685296", 4611686018427387904L)) {
            return (Ok3NvCallFactory) PatchProxy.accessDispatch(new Object[]{okHttpCallFactory, nvNetworkCallFactory}, null, changeQuickRedirect, true, "977fddf2dd1e5499565125a1cf685296");
        }
        return new Ok3NvCallFactory(okHttpCallFactory, nvNetworkCallFactory);
    }

    /**
     * Sets only the flag; neither delegate factory is assigned here.
     */
    public Ok3NvCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0a65efd56ef441023efb546b9e4e215", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0a65efd56ef441023efb546b9e4e215");
            return;
        }
        this.useNVNetwork = false;
    }

    public Ok3NvCallFactory(OkHttpClient client, NVNetworkService nvClient) {
        if (PatchProxy.isSupport(new Object[]{client, nvClient}, this, changeQuickRedirect, false, "ad49d4a47fabe9f4ac8ff7eee3b00470", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{client, nvClient}, this, changeQuickRedirect, false, "ad49d4a47fabe9f4ac8ff7eee3b00470");
            return;
        }
        this.useNVNetwork = false;
        // Both clients are wrapped up front, so either transport is ready whichever the flag later
        // selects.
        this.okHttpCallFactory = OkHttpCallFactory.create(client);
        this.nvNetworkCallFactory = NVNetworkCallFactory.create(nvClient);
    }

    public Ok3NvCallFactory(OkHttpCallFactory okHttpCallFactory, NVNetworkCallFactory nvNetworkCallFactory) {
        if (PatchProxy.isSupport(new Object[]{okHttpCallFactory, nvNetworkCallFactory}, this, changeQuickRedirect, false, "93db5a0dab99547fa3897b930670e79d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{okHttpCallFactory, nvNetworkCallFactory}, this, changeQuickRedirect, false, "93db5a0dab99547fa3897b930670e79d");
            return;
        }
        this.useNVNetwork = false;
        this.okHttpCallFactory = okHttpCallFactory;
        this.nvNetworkCallFactory = nvNetworkCallFactory;
    }

    /**
     * Exposes the wrapped factory so callers can reach a transport directly, independent of the
     * flag.
     */
    public OkHttpCallFactory getOkHttpCallFactory() {
        return this.okHttpCallFactory;
    }

    public NVNetworkCallFactory getNvNetworkCallFactory() {
        return this.nvNetworkCallFactory;
    }

    /**
     * Changes the transport for later get calls; calls already created keep the factory that built
     * them.
     */
    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    @Override
    public RawCall get(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "6dbb58dd748951eb8ea39e3a01741f78", 4611686018427387904L)) {
            return (RawCall) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "6dbb58dd748951eb8ea39e3a01741f78");
        } else if (this.useNVNetwork) {
            return this.nvNetworkCallFactory.get(request);
        } else {
            return this.okHttpCallFactory.get(request);
        }
    }
}
