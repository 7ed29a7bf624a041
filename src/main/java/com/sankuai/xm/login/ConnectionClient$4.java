/*
 * Startup work for a ConnectionClient, run as a Runnable, in a fixed order: MatrixManager setup
 * for the given environment, client type, the shared HeapMemoryPool, the app id, CatMonitor and an
 * init stat, then a connectivity-change receiver on the client's context. Only the MatrixManager
 * setup is guarded against repeats; the other steps redo their work on every run.
 */
package com.sankuai.xm.login;

import android.content.Context;
import android.content.IntentFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.net.mempool.heap.HeapAllocator;
import com.sankuai.xm.login.net.mempool.heap.HeapMemory;
import com.sankuai.xm.login.net.mempool.heap.HeapMemoryPool;
import com.sankuai.xm.login.net.mempool.heap.HeapRecycler;
import com.sankuai.xm.matrix.MatrixManager;
import com.sankuai.xm.monitor.MonitorStats;
import com.sankuai.xm.monitor.cat.CatMonitor;
import com.sankuai.xm.network.NetCheckManager;
import com.sankuai.xm.network.NetLog;
import com.sankuai.xm.network.setting.EnvType;

public final class ConnectionClient$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient client;
    public final EnvType envType;
    public final short clientType;

    public ConnectionClient$4(ConnectionClient connectionClient, EnvType envType, short s) {
        this.client = connectionClient;
        this.envType = envType;
        this.clientType = s;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf34f08ac8cbc4a2ab019a685c435b59", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf34f08ac8cbc4a2ab019a685c435b59", new Class[0], Void.TYPE);
            return;
        }
        MatrixManager matrixManager = MatrixManager.getInstance();
        EnvType type = this.envType;
        if (PatchProxy.isSupport(new Object[]{type}, matrixManager, MatrixManager.changeQuickRedirect, false, "581cdbd6547967867bd4fd16ef7fc1e7", 6917529027641081856L, new Class[]{EnvType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, matrixManager, MatrixManager.changeQuickRedirect, false, "581cdbd6547967867bd4fd16ef7fc1e7", new Class[]{EnvType.class}, Void.TYPE);
        } else if (!matrixManager.initialized) {
            matrixManager.initialized = true;
            if (PatchProxy.isSupport(new Object[]{type}, matrixManager, MatrixManager.changeQuickRedirect, false, "1c8c787aa02560e35509c6c928fa7a69", 6917529027641081856L, new Class[]{EnvType.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{type}, matrixManager, MatrixManager.changeQuickRedirect, false, "1c8c787aa02560e35509c6c928fa7a69", new Class[]{EnvType.class}, Void.TYPE);
            } else {
                matrixManager.envType = type;
                matrixManager.prepare();
                matrixManager.register("YOUR_MATRIX_APP_ID", "YOUR_MATRIX_APP_KEY");
                // Two registrations follow prepare: first with the fixed id and key strings above,
                // then with the manager's default id and key.
                matrixManager.register(matrixManager.getDefaultId(), matrixManager.getDefaultKey());
            }
        }
        // Client type is set on every run, unlike the guarded setup above.
        MatrixManager.getInstance().setClientType(this.clientType);
        HeapMemoryPool pool = HeapMemoryPool.getInstance();
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(3145728), Integer.valueOf(4096), null}, pool, HeapMemoryPool.changeQuickRedirect, false, "16bf6833ae9b376f6598af8c5633e883", 6917529027641081856L, new Class[]{Integer.TYPE, Integer.TYPE, HeapMemoryPool.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(3145728), Integer.valueOf(4096), null}, pool, HeapMemoryPool.changeQuickRedirect, false, "16bf6833ae9b376f6598af8c5633e883", new Class[]{Integer.TYPE, Integer.TYPE, HeapMemoryPool.Callback.class}, Void.TYPE);
        } else {
            // Under the pool's lock, memory, allocator and recycler are replaced on each run.
            // Allocator and recycler both wrap the same new HeapMemory built from 3145728 and
            // 4096.
            synchronized (pool) {
                pool.memory = new HeapMemory(3145728, 4096);
                pool.allocator = new HeapAllocator(pool.memory);
                pool.recycler = new HeapRecycler(pool.memory);
                // callback is set to null first, so the check below always installs a
                // DefaultCallback.
                pool.callback = null;
                if (pool.callback == null) {
                    pool.callback = new HeapMemoryPool.DefaultCallback();
                }
                // Setting initialized and calling notifyAll while holding the lock wakes threads
                // waiting on the pool object, and they then see the new memory, allocator and
                // recycler.
                pool.initialized.set(true);
                pool.notifyAll();
            }
        }
        // applyAppId and CatMonitor.init both take the app id currently held by LoginSettings.
        ConnectionClient.applyAppId(this.client, LoginSettings.getInstance().appId);
        CatMonitor.getInstance().init(ConnectionClient.getContext(this.client), LoginSettings.getInstance().appId, "4.7.122");
        MonitorStats.record("init");
        NetCheckManager manager = NetCheckManager.getInstance();
        Context context = ConnectionClient.getContext(this.client);
        if (PatchProxy.isSupport(new Object[]{context}, manager, NetCheckManager.changeQuickRedirect, false, "282854c5686e6665a412c0327b68eb3d", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, manager, NetCheckManager.changeQuickRedirect, false, "282854c5686e6665a412c0327b68eb3d", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The context is stored even when null. Registration below is then skipped, and any
            // earlier receiver reference stays in place.
            manager.context = context;
            if (PatchProxy.isSupport(new Object[0], manager, NetCheckManager.changeQuickRedirect, false, "ea06b50a263c4d79687cefbd5cc7e6b4", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], manager, NetCheckManager.changeQuickRedirect, false, "ea06b50a263c4d79687cefbd5cc7e6b4", new Class[0], Void.TYPE);
            } else if (manager.context != null) {
                // Re-register the connectivity receiver, dropping any previous one.
                try {
                    // Unregistering first keeps repeated runs from stacking receivers. This throws
                    // if the old receiver is not registered with the current context; the catch
                    // then logs it and no new receiver is registered.
                    if (manager.receiver != null) {
                        manager.context.unregisterReceiver(manager.receiver);
                    }
                    // NetworkReceiver is an inner class, so it is created bound to manager.
                    manager.receiver = manager.new NetworkReceiver(null);
                    IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                    manager.context.registerReceiver(manager.receiver, filter);
                } catch (Exception e) {
                    // Only the message is logged, so run still returns normally after a
                    // registration failure.
                    NetLog.error(e.getMessage());
                }
            }
        }
    }
}
