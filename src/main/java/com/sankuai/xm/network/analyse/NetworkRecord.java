/*
 * Holds one network diagnostic sample: message, net code, ip, time and a type string that
 * NetworkAnalyseBuffer uses to group samples into batches.
 */
package com.sankuai.xm.network.analyse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private int netCode;
    private String ip;
    private long time;
    private String type;

    /**
     * Defaults are empty strings and zero, with time set to the current wall-clock milliseconds. A
     * record left with this empty type is ignored by NetworkAnalyseBuffer.add.
     */
    public NetworkRecord() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf39a1f4803d2d1a995714f4c066e775", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf39a1f4803d2d1a995714f4c066e775");
            return;
        }
        this.message = "";
        this.type = "";
        this.netCode = 0;
        this.ip = "";
        this.time = System.currentTimeMillis();
    }

    /**
     * The buffer compares this with equals against the batch's first record. setType(null) also
     * makes the buffer ignore the record.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNetCode() {
        return this.netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Milliseconds; the buffer subtracts the first record's time from this. A value earlier than
     * the first record's gives a negative span, which never triggers a time-based report.
     */
    public long getTime() {
        return this.time;
    }

    /**
     * Replaces the time taken at construction. Among the setters, only this one goes through the
     * PatchProxy check.
     */
    public void setTime(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33471554c17340ec8141cd345731186f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33471554c17340ec8141cd345731186f");
            return;
        }
        this.time = time;
    }
}
