/*
 * Stand-in for the Shield agent SDK's whiteboard: the page-wide board where a page's modules leave
 * values for each other, subscribe to keys and ask each other through message handlers. The Shield
 * page that writes to it is not in the tree; this keeps the values, subscriptions and handlers that
 * the built files use.
 */
package com.dianping.agentsdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/** A page's board of shared values. */
public class WhiteBoard {

    /** Told each new value of the key it subscribed to; the result is not used by the board. */
    public interface Listener {
        Object onChanged(Object value);
    }

    /** Answers the messages sent to a key; a null answer is no answer. */
    public interface MessageHandler {
        Object handleMessage(Object param);
    }

    private final Map<String, Map<String, Listener>> subscriptions = new LinkedHashMap<>();
    private final Map<String, Map<String, MessageHandler>> messageHandlers = new LinkedHashMap<>();
    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, BehaviorSubject<Object>> subjects = new HashMap<>();
    private int nextHandle;

    /** Subscribes to a key; the handle unsubscribes. */
    public synchronized String subscribe(String key, Listener listener) {
        return add(subscriptions, key, listener);
    }

    public synchronized void unsubscribe(String handle) {
        remove(subscriptions, handle);
    }

    /** Files the entry under its key and a new handle, which it returns. */
    private <T> String add(Map<String, Map<String, T>> byKey, String key, T entry) {
        String handle = key + "#" + (++nextHandle);
        Map<String, T> entries = byKey.get(key);
        if (entries == null) {
            entries = new LinkedHashMap<>();
            byKey.put(key, entries);
        }
        entries.put(handle, entry);
        return handle;
    }

    private static void remove(Map<String, ? extends Map<String, ?>> byKey, String handle) {
        for (Map<String, ?> entries : byKey.values()) {
            entries.remove(handle);
        }
    }

    /** The key's value, or null. */
    public synchronized Object getData(String key) {
        return data.get(key);
    }

    /** Sets the key's value (null removes it) and tells the key's subscribers a new value. */
    public void put(String key, Object value) {
        List<Listener> listeners = new ArrayList<>();
        BehaviorSubject<Object> subject;
        synchronized (this) {
            if (value == null) {
                data.remove(key);
                return;
            }
            data.put(key, value);
            if (subscriptions.containsKey(key)) {
                listeners.addAll(subscriptions.get(key).values());
            }
            subject = subjects.get(key);
        }
        for (Listener listener : listeners) {
            listener.onChanged(value);
        }
        if (subject != null) {
            subject.onNext(value);
        }
    }

    /** The key's values: the present one first, when there is one, then each new one. */
    public synchronized Observable<Object> getObservable(String key) {
        BehaviorSubject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = data.containsKey(key) ? BehaviorSubject.create(data.get(key)) : BehaviorSubject.create();
            subjects.put(key, subject);
        }
        return subject.asObservable();
    }

    /** Adds a handler for the key's messages; the handle removes it. */
    public synchronized String registerMessageHandler(String key, MessageHandler handler) {
        return add(messageHandlers, key, handler);
    }

    public synchronized void removeMessageHandler(String handle) {
        remove(messageHandlers, handle);
    }

    /** Sends the message to each handler of the key; their answers, in the order they were added. */
    public List<Object> queryMessage(String key, Object param) {
        List<MessageHandler> handlers;
        synchronized (this) {
            Map<String, MessageHandler> keyHandlers = messageHandlers.get(key);
            handlers = keyHandlers == null ? new ArrayList<MessageHandler>() : new ArrayList<>(keyHandlers.values());
        }
        List<Object> answers = new ArrayList<>();
        for (MessageHandler handler : handlers) {
            Object answer = handler.handleMessage(param);
            if (answer != null) {
                answers.add(answer);
            }
        }
        return answers;
    }
}
