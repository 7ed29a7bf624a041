/*
 * Holds an int id and a map of records keyed by string, which Gson writes and reads under the name
 * primary. The constructor fills the map with a ConcurrentHashMap, and isEmpty and clear act on
 * that map. The constructor, isEmpty and clear each first ask PatchProxy whether a redirect is
 * installed, and if so dispatch to it instead of running their own body.
 */
package com.meituan.android.aurora;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
@SuppressWarnings("unused")
public class AuroraMainLooperStatisticalData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;

    @SuppressWarnings("unused")
    @SerializedName("primary")
    public Map<String, AuroraMainLooperRecord> primaryRecordMap;

    public AuroraMainLooperStatisticalData() {
        // If the call is dispatched, this branch skips the local assignment and the map stays
        // unassigned here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80827fb1b09df0844dd4949b5ee6eb7e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80827fb1b09df0844dd4949b5ee6eb7e");
        } else {
            primaryRecordMap = new ConcurrentHashMap<String, AuroraMainLooperRecord>();
        }
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce0c9ccccdfe2f0b486af0f42defbb49", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce0c9ccccdfe2f0b486af0f42defbb49")).booleanValue();
        }
        return primaryRecordMap.isEmpty();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e112f61ea6d44eca30218fef62e42657", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e112f61ea6d44eca30218fef62e42657");
        } else {
            primaryRecordMap.clear();
        }
    }
}
