/*
 * Turns each incoming p value into one PluginPanelView, through the codec.b interface that
 * TlsTunnel.c() hands out. It keeps the tunnel that creates it. The one-argument a and b methods
 * do no work of their own. Every method first asks PatchProxy whether a patch is active for its
 * id; if one is, accessDispatch runs in place of the body.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.kit.p;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TlsDecoder<C extends MockUrlInterceptor> implements com.dianping.nvtunnelkit.codec.b<C, p, PluginPanelView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TlsTunnel<C> tunnel;

    /**
     * The tunnel is stored only when no patch claims the constructor; under a patch the field
     * stays null.
     */
    public TlsDecoder(TlsTunnel<C> tunnel) {
        Object[] objArr = {tunnel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d96b40576130a55595c31cd17160bf2", 6917529027641081856L)) {
            this.tunnel = tunnel;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d96b40576130a55595c31cd17160bf2");
        }
    }

    /**
     * Has no body beyond the patch hook, so without a patch the call returns at once.
     */
    @Override
    public void a(C connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f595e3fc7deb9de12dc2298a4d3b8ae6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f595e3fc7deb9de12dc2298a4d3b8ae6");
        }
    }

    /**
     * Same as a(C): returns at once unless a patch is active.
     */
    @Override
    public void b(C connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f74ceeeabc6989b110c7eea6412a3fda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f74ceeeabc6989b110c7eea6412a3fda");
        }
    }

    @Override
    public void a(C connection, int type, p data, List<PluginPanelView> out) throws Exception {
        Object[] objArr = {connection, Integer.valueOf(type), data, out};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a patch, each call appends exactly one element to out, built by
        // PluginPanelView.a from data.a(); nothing else in out is touched.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb35cdbe1f242e989167a4a10ed0384f", 4611686018427387904L)) {
            if (!connection.e()) {
                out.add(PluginPanelView.a(data.a()));
            } else {
                out.add(PluginPanelView.a(data.a()));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb35cdbe1f242e989167a4a10ed0384f");
        }
    }
}
