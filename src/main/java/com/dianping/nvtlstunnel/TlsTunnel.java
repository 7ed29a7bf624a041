/*
 * Routes the callbacks that the superclass n invokes through casts, a patch check and a TlsGuard
 * check, then hands them back to n's own implementations. The Object-typed overrides cast their
 * arguments and forward to typed methods. Apart from newConnection, each of those methods first
 * checks for an active PatchProxy patch, then asks TlsGuard.shouldSkip, and only then calls the
 * matching superclass method. The constructor registers a kit.e instance and a factory that reuses
 * one one-byte buffer. c() and d() give each caller a fresh TlsDecoder or PluginPanelAdapter bound
 * to this tunnel.
 */
package com.dianping.nvtlstunnel;

import android.content.Context;

import com.dianping.nvtunnelkit.kit.n;
import com.dianping.nvtunnelkit.kit.p;
import com.dianping.nvtunnelkit.kit.q;
import com.dianping.nvtunnelkit.kit.u;
import com.dianping.nvtunnelkit.kit.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class TlsTunnel<C extends MockUrlInterceptor> extends n {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = com.dianping.nvtunnelkit.logger.a.a("TlsTunnel");

    // The raw superclass calls these erased signatures; each forwards to the typed handler below.
    @Override
    public void a(Object connection, com.dianping.nvtunnelkit.exception.c cause) {
        // The cast is checked, so a connection that is not a PluginPagerAdapter throws
        // ClassCastException here, before onConnectError or its guard runs.
        onConnectError((PluginPagerAdapter) connection, cause);
    }

    @Override
    public void a(Object connection, v in) {
        // (C) erases to MockUrlInterceptor, so in is checked only against that type at run time,
        // never against the actual type argument.
        onRead((PluginPagerAdapter) connection, (C) in);
    }

    /**
     * message must be a PluginPanelView; streamId passes unchanged to onFrame and from there to
     * the superclass.
     */
    @Override
    public void a(Object message, v in, int streamId) {
        onFrame((PluginPanelView) message, (C) in, streamId);
    }

    /**
     * Object-typed twin of the v overload above; both end in onRead, so behaviour is the same
     * whichever one the caller picks.
     */
    @Override
    public void a(Object connection, Object in) {
        onRead((PluginPagerAdapter) connection, (C) in);
    }

    @Override
    public void a(Object message, Object in, int streamId) {
        onFrame((PluginPanelView) message, (C) in, streamId);
    }

    /**
     * Both b and c below create connections through newConnection; since they return v and conn.c,
     * C's bound MockUrlInterceptor must be assignable to both types for this to compile.
     */
    @Override
    public v b(com.dianping.nvtunnelkit.conn.a driver, SocketAddress serverAddress) {
        return newConnection(driver, serverAddress);
    }

    /**
     * Closing through this erased entry point still passes through the patch check and the
     * TlsGuard check in close.
     */
    @Override
    public void b(Object connection) {
        close((PluginPagerAdapter) connection);
    }

    @Override
    public void b(Object connection, com.dianping.nvtunnelkit.exception.c cause) {
        onError((PluginPagerAdapter) connection, cause);
    }

    @Override
    public void b(Object connection, v out) {
        onWrite((PluginPagerAdapter) connection, (C) out);
    }

    @Override
    public void b(Object connection, Object out) {
        onWrite((PluginPagerAdapter) connection, (C) out);
    }

    @Override
    public com.dianping.nvtunnelkit.conn.c c(com.dianping.nvtunnelkit.conn.a driver, SocketAddress serverAddress) {
        return newConnection(driver, serverAddress);
    }

    /**
     * The boolean from handleRead is returned as is; it is false whenever TlsGuard skips the
     * connection.
     */
    @Override
    public boolean c(Object connection, v in) {
        return handleRead((PluginPagerAdapter) connection, (C) in);
    }

    @Override
    public boolean c(Object connection, Object in) {
        return handleRead((PluginPagerAdapter) connection, (C) in);
    }

    /**
     * Calls super.b rather than b, because this class's b forwards back here and would recurse
     * without end. The superclass result must be a MockUrlInterceptor or the cast throws
     * ClassCastException. The connection receives this tunnel through a(this) before it is
     * returned. An active patch replaces all of this.
     */
    public C newConnection(final com.dianping.nvtunnelkit.conn.a driver, final SocketAddress serverAddress) {
        Object[] objArr = {driver, serverAddress};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1300182f21c8fad65b6287c929f25886", 4611686018427387904L)) {
            return (C) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1300182f21c8fad65b6287c929f25886");
        }
        MockUrlInterceptor connection = (MockUrlInterceptor) super.b(driver, serverAddress);
        connection.a(this);
        return (C) connection;
    }

    /**
     * Uses super.b because b(Object) forwards to close and would loop. With TlsGuard returning
     * false, every unpatched call reaches the superclass.
     */
    public void close(PluginPagerAdapter connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f25a5f635dd323c58791aaa8f6aa8bb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f25a5f635dd323c58791aaa8f6aa8bb4");
            return;
        }
        if (TlsGuard.shouldSkip(connection)) {
            return;
        }
        super.b(connection);
    }

    public boolean handleRead(PluginPagerAdapter connection, C in) {
        Object[] objArr = {connection, in};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        // There are three outcomes: a patch's Boolean result, unboxed; false when TlsGuard skips
        // the connection; otherwise super.c. For example, with no patch and shouldSkip returning
        // false, the value is exactly super.c(connection, in).
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c5be3d8198238b423e8a8207ad33e6a", 4611686018427387904L) ? TlsGuard.shouldSkip(connection) ? false : super.c(connection, in) : ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c5be3d8198238b423e8a8207ad33e6a")).booleanValue();
    }

    /**
     * Guarded like close; super.b is needed because both b(Object, v) and b(Object, Object)
     * forward here.
     */
    public void onWrite(PluginPagerAdapter connection, C out) {
        Object[] objArr = {connection, out};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a617e007815878710405712224c660a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a617e007815878710405712224c660a4");
            return;
        }
        if (TlsGuard.shouldSkip(connection)) {
            return;
        }
        super.b(connection, out);
    }

    /**
     * Reached through b(Object, c); the superclass receives the same cause object unless a patch
     * or the guard stops the call.
     */
    public void onError(PluginPagerAdapter connection, com.dianping.nvtunnelkit.exception.c cause) {
        Object[] objArr = {connection, cause};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "34140a5d0f9b73294290b178d192432f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "34140a5d0f9b73294290b178d192432f");
            return;
        }
        if (TlsGuard.shouldSkip(connection)) {
            return;
        }
        super.b(connection, cause);
    }

    /**
     * Target of both a(Object, v) and a(Object, Object); calling super.a avoids re-entering those
     * overrides.
     */
    public void onRead(PluginPagerAdapter connection, C in) {
        Object[] objArr = {connection, in};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67f4329d55c75b8f75f3cf3968c283a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67f4329d55c75b8f75f3cf3968c283a8");
            return;
        }
        if (TlsGuard.shouldSkip(connection)) {
            return;
        }
        super.a(connection, in);
    }

    /**
     * Unlike the other handlers, this guard checks the message rather than a connection.
     */
    public void onFrame(PluginPanelView message, C in, final int streamId) {
        Object[] objArr = {message, in, Integer.valueOf(streamId)};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e0e73b10ba822ef72ab6b3674a17ec4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e0e73b10ba822ef72ab6b3674a17ec4");
            return;
        }
        if (TlsGuard.shouldSkip(message)) {
            return;
        }
        super.a(message, in, streamId);
    }

    /**
     * Reached through a(Object, c); passes connection and cause unchanged to super.a.
     */
    public void onConnectError(PluginPagerAdapter connection, com.dianping.nvtunnelkit.exception.c cause) {
        Object[] objArr = {connection, cause};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "abc1fec8dcc4e65ec3e31d6bee8d5f7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "abc1fec8dcc4e65ec3e31d6bee8d5f7a");
            return;
        }
        if (TlsGuard.shouldSkip(connection)) {
            return;
        }
        super.a(connection, cause);
    }

    /**
     * Adds only the patch and TlsGuard checks; the same Throwable reaches super.a.
     */
    @Override
    public void a(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e41b759d55dac140409990df4ddc374b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e41b759d55dac140409990df4ddc374b");
            return;
        }
        if (TlsGuard.shouldSkip(t)) {
            return;
        }
        super.a(t);
    }

    /**
     * Same pattern as a(Throwable), ending in super.b.
     */
    @Override
    public void b(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c87445435679902ff80182400d0d271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c87445435679902ff80182400d0d271");
            return;
        }
        if (TlsGuard.shouldSkip(t)) {
            return;
        }
        super.b(t);
    }

    /**
     * The implicit super() call runs before the patch check, so a patch can replace only the
     * registration below, not superclass construction. Without a patch, a(...) receives a new
     * kit.e built from the three arguments, plus the factory defined here.
     */
    public TlsTunnel(Context context, u tunnelContext, com.dianping.nvtunnelkit.kit.a options) {
        Object[] objArr = {context, tunnelContext, options};
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b3eecba6eb93fa603a35792801bd452", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b3eecba6eb93fa603a35792801bd452");
            return;
        }
        a(new com.dianping.nvtunnelkit.kit.e(context, tunnelContext, options), new n.a<q, PluginPagerAdapter>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Allocated once per tunnel with capacity 1. Every call to a(connection) passes this
            // same instance to q.a, so no buffer is created per connection.
            public final ByteBuffer buffer = ByteBuffer.allocate(1);

            @Override
            public q a(PluginPagerAdapter connection) {
                Object[] objArr2 = {connection};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                return !PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "32c453863b785d4df34fdd9eef427244", 4611686018427387904L) ? q.a(buffer) : (q) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "32c453863b785d4df34fdd9eef427244");
            }
        });
    }

    /**
     * Returns a new TlsDecoder on each unpatched call, each one holding a reference to this
     * tunnel.
     */
    @Override
    public com.dianping.nvtunnelkit.codec.b<C, p, PluginPanelView> c() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "daa6f729f5cda3c16e143c45d9098a28", 4611686018427387904L) ? new TlsDecoder<>(this) : (com.dianping.nvtunnelkit.codec.b) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "daa6f729f5cda3c16e143c45d9098a28");
    }

    /**
     * Likewise returns a fresh PluginPanelAdapter bound to this tunnel on every unpatched call.
     */
    @Override
    public com.dianping.nvtunnelkit.codec.a<C, PluginPagerAdapter, q> d() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TlsTunnel.changeQuickRedirect;
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "09787509f3135d2c72a546247a9e77f4", 4611686018427387904L) ? new PluginPanelAdapter<>(this) : (com.dianping.nvtunnelkit.codec.a) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09787509f3135d2c72a546247a9e77f4");
    }
}
