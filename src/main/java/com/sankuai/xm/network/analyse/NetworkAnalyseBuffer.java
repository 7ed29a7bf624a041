/*
 * Collects consecutive network diagnostic records of one type while enabled, and turns each batch
 * into a single monitor event. add opens a batch with the first record and appends records of the
 * same type. Once the batch spans five minutes or holds six records, add hands a copy to a
 * TaskScheduler task that calls sendToMonitor, then empties the buffer. A record of another type
 * drops the open batch, and disable flushes whatever is buffered. After construction, every read
 * and write of records and firstRecord happens inside the records list's monitor.
 */
package com.sankuai.xm.network.analyse;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 网络诊断日志缓存类
 */
public class NetworkAnalyseBuffer {
    /**
     * Passed to PatchProxy.isSupport at the top of each method; when that check succeeds, the work
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 日志缓存队列
     */
    private LinkedList<NetworkRecord> records;
    /**
     * Oldest record of the open batch: its type decides which records may join, and its time
     * starts the five-minute window. Null means no batch is open.
     */
    private NetworkRecord firstRecord;
    /**
     * Gate for add; it starts false, so nothing is buffered until enable is called.
     */
    private boolean enabled;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private NetworkAnalyseBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c80e467b09581f458d80b2d114b2fdf2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c80e467b09581f458d80b2d114b2fdf2");
            return;
        }
        this.records = new LinkedList<>();
        this.enabled = false;
    }

    /**
     * The holder class is initialised on the first call, so the instance is built lazily and only
     * once, under the JVM's class-initialisation locking.
     */
    public static NetworkAnalyseBuffer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "783a1199090b2c2166b3f65e2d9faafd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "783a1199090b2c2166b3f65e2d9faafd");
            return;
        }
        // Set before flushing, so add calls that start from here on return early instead of
        // buffering.
        this.enabled = false;
        synchronized (this.records) {
            // A copy is handed over because clear empties the list right after this. An empty copy
            // is harmless, since sendToMonitor skips it.
            scheduleReport(new ArrayList<>(this.records));
        }
        clear();
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20d8cabc62c1c8f3fdb4099cdb8fbdd3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20d8cabc62c1c8f3fdb4099cdb8fbdd3");
            return;
        }
        synchronized (this.records) {
            this.firstRecord = null;
            this.records.clear();
        }
    }

    public void add(NetworkRecord networkRecord) {
        Object[] objArr = {networkRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7995e71dedd917cfbe3b562b27a1a6a1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7995e71dedd917cfbe3b562b27a1a6a1");
            return;
        }
        if (!this.enabled) {
            return;
        }
        // Records without a type cannot be grouped, so they are ignored; TextUtils.isEmpty also
        // treats a null type as empty.
        if (TextUtils.isEmpty(networkRecord.getType())) {
            return;
        }
        // The monitor is reentrant, so the nested clear calls below take the same lock without
        // blocking.
        synchronized (this.records) {
            if (this.firstRecord == null) {
                this.firstRecord = networkRecord;
                this.records.add(networkRecord);
            } else if (!networkRecord.getType().equals(this.firstRecord.getType())) {
                // A type change discards the open batch without reporting it, and the incoming
                // record is not stored either, so the next record opens a fresh batch.
                clear();
            } else {
                this.records.add(networkRecord);
                // 同类型记录跨度达 5 分钟或满 6 条时上报
                if (networkRecord.getTime() - this.firstRecord.getTime() >= 300000 || this.records.size() >= 6) {
                    scheduleReport(new ArrayList<>(this.records));
                    clear();
                }
            }
        }
    }

    /**
     * The task reads the list later on another thread, so callers pass a fresh copy that nothing
     * else touches.
     */
    private void scheduleReport(final ArrayList<NetworkRecord> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "351a7dc0ddf1df695cc9fade1c8441a5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "351a7dc0ddf1df695cc9fade1c8441a5");
        } else {
            TaskScheduler.getInstance().execute(23, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae9d56e91395c83cb0594645cb0e67e8", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae9d56e91395c83cb0594645cb0e67e8");
                    } else {
                        NetworkAnalyseBuffer.this.sendToMonitor(list);
                    }
                }
            });
        }
    }

    /**
     * Net code, message, ip and time come from the first record only, and count is the batch size,
     * e.g. 6 for a size-triggered report. A null or empty list sends nothing.
     */
    private void sendToMonitor(ArrayList<NetworkRecord> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67eb57bc5300d341437732e3e339213b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67eb57bc5300d341437732e3e339213b");
        } else if (arrayList != null && !arrayList.isEmpty()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("net", arrayList.get(0).getNetCode());
            hashMap.put("msg", arrayList.get(0).getMessage());
            hashMap.put("ip", arrayList.get(0).getIp());
            hashMap.put("time", Long.valueOf(arrayList.get(0).getTime()));
            hashMap.put("count", Integer.valueOf(arrayList.size()));
            MonitorReporter.report("he", hashMap);
        }
    }

    private static final class SingletonHolder {
        public static final NetworkAnalyseBuffer INSTANCE = new NetworkAnalyseBuffer();

        public SingletonHolder() {
        }
    }
}
