/*
 * Forwards every MegrezListener callback from one shared instance to each registered listener,
 * with the same arguments and in the order the listeners were added. Other code registers
 * listeners through addListener, then raises events by calling the callback methods on the object
 * from getInstance. Each method except getInstance first asks PatchProxy.isSupport whether the
 * call is redirected; if it is, PatchProxy.accessDispatch handles the call and the normal body is
 * skipped. The listener list is the only per-instance state, and every dispatch method reads it.
 */
package com.meituan.mars.android.libmain.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationEventDispatcher implements MegrezListener {
    /**
     * Patch hook handed to PatchProxy.isSupport and accessDispatch at the start of each guarded
     * method in this class.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Built eagerly when the class loads, so getInstance needs no locking and always returns this
     * same object.
     */
    private static LocationEventDispatcher instance = new LocationEventDispatcher();
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener added while an event is being
     * delivered misses that event instead of causing a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<MegrezListener> listeners;

    public static LocationEventDispatcher getInstance() {
        return instance;
    }

    public LocationEventDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b2b08ef5a7b5cf323e1c0b70a7bdc0b7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b2b08ef5a7b5cf323e1c0b70a7bdc0b7");
        } else {
            this.listeners = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Appends without a duplicate check, so a listener added twice receives every event twice. The
     * listener must be non-null, because each dispatch loop calls every element directly.
     */
    public void addListener(MegrezListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a447204b589732436b5221f3544dc341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a447204b589732436b5221f3544dc341");
        } else {
            this.listeners.add(listener);
        }
    }

    /**
     * Passes the location, distance and time through unchanged; the primitives are boxed only for
     * the redirect check. No loop here catches exceptions, so if one listener throws, the
     * listeners after it miss that event. The same holds for every dispatch method below.
     */
    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onLocationChanged(Location location, double distanceM, int time) {
        Object[] objArr = {location, new Double(distanceM), new Integer(time)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ef0a3f53094dfbb3c02e0fd131a7aeb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef0a3f53094dfbb3c02e0fd131a7aeb4");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onLocationChanged(location, distanceM, time);
        }
    }

    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onWarning(String condition) {
        Object[] objArr = {condition};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "822197cfd5e5318bede7b78b6bcb79bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "822197cfd5e5318bede7b78b6bcb79bb");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onWarning(condition);
        }
    }

    /**
     * MegrezInitializer sends "SensorUnComplete" through here when SensorAPI reports unsupported
     * hardware.
     */
    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e911beb22f9d03b325078267c9ce0c0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e911beb22f9d03b325078267c9ce0c0a");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onMessage(message);
        }
    }

    /**
     * The InertialLocation object reaches every listener as the same reference, with nothing
     * copied here.
     */
    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onInertialLocation(InertialLocation inertialLocation) {
        Object[] objArr = {inertialLocation};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f60878aa0d83cc528bdafe7116293f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f60878aa0d83cc528bdafe7116293f08");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onInertialLocation(inertialLocation);
        }
    }

    /**
     * MegrezInitializer.init calls this after every doInit attempt, so listeners receive onStop
     * whether or not setup succeeded.
     */
    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04e1a5027a17183e95097ed4185def2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04e1a5027a17183e95097ed4185def2a");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onStop();
        }
    }

    /**
     * MegrezInitializer's native log listener also ends here: each log line is posted to
     * LocateHandler and then delivered to every listener as an error string.
     */
    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onError(String error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18a03f520363f35785aa51ac3f7e18d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18a03f520363f35785aa51ac3f7e18d9");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onError(error);
        }
    }

    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onLocation(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2407d87396f9c74d4200dd664887b347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2407d87396f9c74d4200dd664887b347");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onLocation(location);
        }
    }

    /**
     * Status codes are forwarded as-is. No method in this class filters or interprets its
     * arguments.
     */
    @Override // com.meituan.mars.android.libmain.megrez.MegrezListener
    public void onStatus(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23c955282a6cd9f66a33d889bc604537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23c955282a6cd9f66a33d889bc604537");
            return;
        }
        for (MegrezListener listener : this.listeners) {
            listener.onStatus(status);
        }
    }
}
