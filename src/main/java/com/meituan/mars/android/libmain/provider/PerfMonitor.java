/*
 * Broadcasts named events with a caller-supplied time through one shared instance; addListener
 * appends to the list and notifyListeners calls each listener in the order added.
 */
package com.meituan.mars.android.libmain.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PerfMonitor {

    public static ChangeQuickRedirect patchRedirect;
    private static PerfMonitor instance;
    /**
     * Only addListener changes this list, with no locking, and nothing here removes entries.
     */
    private List<EventListener> listeners;

    public interface EventListener {
        void onEvent(String event,long customTime);
    }

    public PerfMonitor() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4d04e08a2b6bf546471b800724401bba", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4d04e08a2b6bf546471b800724401bba");
            return;
        }
        listeners = new ArrayList<>();
    }

    public static synchronized PerfMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b99e62d29c558360ba1a105540ef9462", 4611686018427387904L)) {
            return (PerfMonitor) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b99e62d29c558360ba1a105540ef9462");
        }
        if (instance == null) {
            instance = new PerfMonitor();
        }
        return instance;
    }

    /**
     * Unlike the other methods it has no PatchProxy dispatch; duplicates are kept and called once
     * per add.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(String event,long customTime) {
        if (PatchProxy.isSupport(new Object[]{event,customTime}, this, patchRedirect, false, "39ac56b45b7e1f0d6a1be3e7bfd92f26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event,customTime}, this, patchRedirect, false, "39ac56b45b7e1f0d6a1be3e7bfd92f26");
            return;
        }
        // Returns at once with no listeners; the list is null only when the constructor's dispatch
        // branch skipped creating it.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (EventListener listener : listeners) {
            // No try here: an exception from one listener ends the loop and reaches the caller, so
            // later listeners miss the event.
            listener.onEvent(event,customTime);
        }
    }
}
