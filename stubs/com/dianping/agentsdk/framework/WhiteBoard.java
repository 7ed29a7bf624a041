/*
 * Stand-in for the Shield agent SDK's whiteboard: the page-wide board where a page's modules leave
 * values for each other and subscribe to keys. The Shield page that writes to it is not in the tree;
 * this keeps the subscriptions that the built files make, by handle.
 */
package com.dianping.agentsdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page's board of shared values. */
public class WhiteBoard {

    /** Told each new value of the key it subscribed to; the result is not used by the board. */
    public interface Listener {
        Object onChanged(Object value);
    }

    private final Map<String, Map<String, Listener>> subscriptions = new LinkedHashMap<>();
    private int nextHandle;

    /** Subscribes to a key; the handle unsubscribes. */
    public synchronized String subscribe(String key, Listener listener) {
        String handle = key + "#" + (++nextHandle);
        Map<String, Listener> listeners = subscriptions.get(key);
        if (listeners == null) {
            listeners = new LinkedHashMap<>();
            subscriptions.put(key, listeners);
        }
        listeners.put(handle, listener);
        return handle;
    }

    public synchronized void unsubscribe(String handle) {
        for (Map<String, Listener> listeners : subscriptions.values()) {
            listeners.remove(handle);
        }
    }
}
