/*
 * Holds a process-wide store of method call start and end timestamps, keyed by a class index and a
 * method index written as "class,method". MRTUtil appends to the two maps through the getters.
 * When getValue runs, MRTUtil pairs up and removes the stored timestamps to compute an average
 * duration, so reading the value consumes the data it reports on.
 */
package com.meituan.android.mrn.debug.websocket.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class MRTParameter implements BasicParameter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance. MRTUtil always goes through getInstance, so timestamps it
     * records and reads share this one object.
     */
    private static MRTParameter sMrtParam;
    // key is classNameIndex and methodNameIndex , value is a list of method timestamp when call the method
    private ConcurrentHashMap<String, Vector<Long>> methodCallStartMap;
    // key is classNameIndex and methodNameIndex , value is a list of method timestamp when end the method
    private ConcurrentHashMap<String, Vector<Long>> methodCallEndMap;

    public static MRTParameter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "249c205c94741507e7d164b170446b4f", 4611686018427387904L)) {
            return (MRTParameter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "249c205c94741507e7d164b170446b4f");
        }
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both passed the outer test from each creating an instance.
        if (sMrtParam == null) {
            synchronized (MRTParameter.class) {
                if (sMrtParam == null) {
                    sMrtParam = new MRTParameter();
                }
            }
        }
        return sMrtParam;
    }

    /**
     * Public, but an instance built directly has its own empty maps, which MRTUtil never reads or
     * writes.
     */
    public MRTParameter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18efb485797fe3d94a45a966cd3a58ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18efb485797fe3d94a45a966cd3a58ca");
            return;
        }
        this.methodCallStartMap = new ConcurrentHashMap<>();
        this.methodCallEndMap = new ConcurrentHashMap<>();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9e4631c5380547e499474b40e819631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9e4631c5380547e499474b40e819631");
            return;
        }
        methodCallStartMap.clear();
        methodCallEndMap.clear();
    }

    /**
     * Returns the live map itself, which MRTUtil adds to and drains directly.
     */
    public ConcurrentHashMap<String, Vector<Long>> getMethodCallStartMap() {
        return methodCallStartMap;
    }

    public ConcurrentHashMap<String, Vector<Long>> getMethodCallEndMap() {
        return methodCallEndMap;
    }

    @Override
    public String getValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37edde76291f88a4b00fb66be3994af0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37edde76291f88a4b00fb66be3994af0");
        }
        // Each call consumes the matched start/end pairs. A second call with no new calls recorded
        // in between therefore returns 0, because every key is left with at most one side
        // non-empty.
        return String.valueOf(MRTUtil.getMethodCallAveTime());
    }
}
