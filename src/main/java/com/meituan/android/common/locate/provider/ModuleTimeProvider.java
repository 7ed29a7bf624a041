/*
 * Relays stage timings: code that measures a step, such as a database search, JSON parsing or a
 * network request, passes a type key and a duration to notifyResult on the shared instance.
 * notifyResult forwards them in registration order to each listener added through addListener.
 * Each public method first offers the call to PatchProxy and runs its own body only when no
 * redirect is reported.
 */
package com.meituan.android.common.locate.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ModuleTimeProvider {
    /**
     * Passed to PatchProxy in every method; whenever PatchProxy.isSupport returns true, the method
     * hands off to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These keys go in the first argument of notifyResult, which never checks them, so listeners
     * must compare against these exact strings.
     */
    public static final String TYPE_SEARCH_DB = "type_search_db_time";
    public static final String TYPE_COMPOSE_JOSN_HOLDER_TIME = "type_compose_json_holder_time";
    public static final String TYPE_JSON_PARSE_TIME = "type_json_parse_time";
    public static final String TYPE_NETWORK_TIME = "type_network_time";
    public static final String TYPE_SAVE_DB = "type_save_db_time";
    public static final String TYPE_DB_INIT_TIME = "type_db_init_time";
    private static ModuleTimeProvider sInstance;
    /**
     * Keeps insertion order and allows duplicates; it stays null if the constructor was
     * redirected, which is why each method checks for null.
     */
    private List<OnModuleTimeIntervalGotListener> listeners;

    public ModuleTimeProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83110170e56d4c94d4c811c4ce5849e3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83110170e56d4c94d4c811c4ce5849e3");
        } else {
            listeners = new ArrayList<>();
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances with separate listener
     * lists.
     */
    public static synchronized ModuleTimeProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f863438060fc7d26fe2d0bccd1abffe2", 4611686018427387904L)) {
            return (ModuleTimeProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f863438060fc7d26fe2d0bccd1abffe2");
        }
        if (sInstance == null) {
            sInstance = new ModuleTimeProvider();
        }
        return sInstance;
    }

    public void addListener(OnModuleTimeIntervalGotListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d8565c152d743d44da1839d68cb1d46c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d8565c152d743d44da1839d68cb1d46c");
        } else if (this.listeners == null) {
        } else {
            // Adding the same listener twice makes notifyResult call it twice per result, and one
            // removeListener then leaves one copy.
            listeners.add(listener);
        }
    }

    public void removeListener(OnModuleTimeIntervalGotListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "79012cb9d20f28297310064059b6993d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "79012cb9d20f28297310064059b6993d");
        } else if (listeners == null || listeners.size() == 0) {
        } else {
            // Removes only the first equal entry and does nothing for a listener that was never
            // added.
            listeners.remove(listener);
        }
    }

    public void removeAllListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56077ec2262ed6f9cbd13b60dc4c2785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56077ec2262ed6f9cbd13b60dc4c2785");
        } else if (listeners == null || listeners.size() == 0) {
        } else {
            listeners.clear();
        }
    }

    public void notifyResult(String type, long timeInterval) {
        if (PatchProxy.isSupport(new Object[]{type, new Long(timeInterval)}, this, changeQuickRedirect, false, "2714cf07b4490a6ab2b33651b5ea8bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Long(timeInterval)}, this, changeQuickRedirect, false, "2714cf07b4490a6ab2b33651b5ea8bec");
        } else if (listeners == null || listeners.size() == 0) {
        } else {
            // Listeners must not add or remove listeners inside onTimeIntervalGot, because the
            // ArrayList iterator would throw ConcurrentModificationException.
            for (OnModuleTimeIntervalGotListener listener : listeners) {
                // Runs synchronously on the notifying thread, so a listener that throws stops
                // delivery to the listeners after it.
                listener.onTimeIntervalGot(type, timeInterval);
            }
        }
    }

    public interface OnModuleTimeIntervalGotListener {
        void onTimeIntervalGot(String type, long timeInterval);
    }
}
