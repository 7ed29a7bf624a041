/*
 * Keeps a callback list per command and a table from id to removal. register adds a callback and
 * records how to take it out again, and unregister runs that removal once. deliver calls a
 * command's callbacks in order on the caller's thread. All state is static and shared by the whole
 * process.
 */
package com.dianping.sharkpush;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Shark push channel: no push server is reached. Commands are registered with
 * their callbacks here, and whatever feeds this process pushes (deliver) reaches every callback of
 * the command.
 */
public class PushRegistry {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, List<PushHandler.Callback>> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<Integer, Runnable> REMOVALS = new ConcurrentHashMap<>();

    /**
     * Registers callback for cmd and returns the registration's id.
     */
    public static int register(String cmd, PushHandler.Callback callback) {
        List<PushHandler.Callback> callbacks = CALLBACKS.computeIfAbsent(cmd, c -> new CopyOnWriteArrayList<>());
        callbacks.add(callback);
        int id = NEXT_ID.getAndIncrement();
        // The closure holds this exact list and callback, so registering one callback twice gives
        // two ids, and each id removes one occurrence.
        REMOVALS.put(id, () -> callbacks.remove(callback));
        return id;
    }

    /**
     * Ends the registration with the id: its callback gets nothing more.
     */
    public static void unregister(int id) {
        // Taking the entry out of the table first makes each id work only once; an unknown or
        // repeated id does nothing.
        Runnable removal = REMOVALS.remove(id);
        if (removal != null) {
            removal.run();
        }
    }

    /**
     * Hands one pushed payload to the callbacks registered for cmd.
     */
    public static void deliver(String cmd, byte[] payload) {
        List<PushHandler.Callback> callbacks = CALLBACKS.get(cmd);
        if (callbacks != null) {
            for (PushHandler.Callback callback : callbacks) {
                // The copy-on-write list iterates over a snapshot, so a callback may unregister
                // during delivery. Every callback gets the same byte array, and a callback that
                // throws stops the rest.
                callback.onReceive(cmd, payload);
            }
        }
    }
}
