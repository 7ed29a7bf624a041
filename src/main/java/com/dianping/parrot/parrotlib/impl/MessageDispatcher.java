/*
 * Passes incoming message events to every registered MessageCallback through one process-wide
 * instance. Each dispatch method calls the listeners synchronously on the caller's thread, in the
 * order they were registered.
 */
package com.dianping.parrot.parrotlib.impl;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.parrotlib.callback.MessageCallback;

import java.util.Vector;

public class MessageDispatcher {
    private static final String TAG = "a";
    private Vector<MessageCallback> listeners;

    public MessageDispatcher() {
        listeners = new Vector<>();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes sure it is created only once.
     */
    private static class InstanceHolder {
        public static MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(MessageCallback listener) {
        // Duplicates are judged by equals, so adding an equal listener again changes nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void dispatchReceive(ImMessageData message) {
        if (listeners.size() == 0) {
            return;
        }
        // Listeners must not register or unregister from inside a callback: for-each uses the
        // Vector's fail-fast iterator, which throws ConcurrentModificationException on such
        // changes.
        for (MessageCallback listener : listeners) {
            listener.onReceive(message);
        }
    }

    public void dispatchRefresh(ImMessageData message) {
        if (listeners.size() == 0) {
            return;
        }
        for (MessageCallback listener : listeners) {
            listener.onRefresh(message);
        }
    }

    public void dispatchRead(String uuid) {
        if (listeners.size() == 0) {
            return;
        }
        for (MessageCallback listener : listeners) {
            listener.onRead(uuid);
        }
    }

    public void dispatchStateSync(String state) {
        // Unlike the other dispatch methods, this one filters on the payload, so a null or empty
        // state reaches no listener.
        if (!TextUtils.isEmpty(state)) {
            for (MessageCallback listener : listeners) {
                listener.onStateSync(state);
            }
        }
    }
}
