/*
 * Measures the steps of one operation by recording wall-clock timestamps, logging how long each
 * step took since the previous one and the total since creation. The constructor records a start
 * entry, each mark appends an event name and a timestamp to two parallel lists kept at the same
 * length, and logTotal and getTotalTime read the first and last timestamps. Output goes through
 * LogUtil2 under the owner's simple class name with the tag TimeLog.
 */
package com.dianping.starman2.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TimeLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> events;
    private Class owner;
    private String tag;
    private List<Long> timestamps;

    /**
     * owner must be non-null, since its simple name is read here; seeding both lists means
     * timestamps is never empty, so getStartTime and mark's look-back to the previous entry always
     * have an element to read.
     */
    public TimeLogger(Class owner) {
        Object[] objArr = {owner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9a15562cc50ecd4005b6194b60bb7f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9a15562cc50ecd4005b6194b60bb7f2");
            return;
        }
        this.owner = owner;
        this.tag = this.owner.getSimpleName();
        this.events = new ArrayList<>();
        this.timestamps = new ArrayList<>();
        this.timestamps.add(Long.valueOf(System.currentTimeMillis()));
        this.events.add("TimeLogStart");
    }

    /**
     * A repeated name, including TimeLogStart, is logged as an error but still recorded. Example:
     * created at 1000, mark("a") at 1040 logs "a cost:40", then mark("b") at 1100 logs "b
     * cost:60".
     */
    public TimeLogger mark(String event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a65a5fdc3dfbd7945bf4d84a374cb8e", 4611686018427387904L)) {
            return (TimeLogger) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a65a5fdc3dfbd7945bf4d84a374cb8e");
        }
        if (this.events.contains(event)) {
            LogUtil2.error(this.owner, this.tag, "TimeLog", "event:" + event + " duplicated!");
        }
        this.events.add(event);
        this.timestamps.add(Long.valueOf(System.currentTimeMillis()));
        int size = this.timestamps.size();
        LogUtil2.info(this.owner, this.tag, "TimeLog", event + " cost:" + (this.timestamps.get(size - 1).longValue() - this.timestamps.get(size - 2).longValue()));
        return this;
    }

    /**
     * asError only picks the error level over info; the message is the same.
     */
    public void logTotal(String message, boolean asError) {
        Object[] objArr = {message, new Byte(asError ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82703beae15c197ce9378e08cfbbccd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82703beae15c197ce9378e08cfbbccd4");
        } else if (asError) {
            LogUtil2.error(this.owner, this.tag, "TimeLog", "totalTime:" + getTotalTime() + " " + message);
        } else {
            LogUtil2.info(this.owner, this.tag, "TimeLog", "totalTime:" + getTotalTime() + " " + message);
        }
    }

    public long getStartTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce173a6dfef6c3c5cf5d7ad5dc8ad594", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce173a6dfef6c3c5cf5d7ad5dc8ad594")).longValue();
        }
        return this.timestamps.get(0).longValue();
    }

    /**
     * Measured to the last mark, not to the current time: in the example above it is 100, and
     * before any mark it is 0.
     */
    public long getTotalTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1326c2800baabbcb7064742cd0975a76", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1326c2800baabbcb7064742cd0975a76")).longValue() : this.timestamps.get(this.timestamps.size() - 1).longValue() - getStartTime();
    }
}
