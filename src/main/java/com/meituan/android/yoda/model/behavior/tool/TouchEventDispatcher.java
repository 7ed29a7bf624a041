/*
 * Swaps a window's callback for a dynamic proxy that sees every call first. The proxy records
 * touch events through DataKeeper and then forwards the call to the saved original callback. The
 * map of originals, weakly keyed by window, stops a window being wrapped twice. It is also the
 * list that unhook and recycle restore from.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.view.MotionEvent;
import android.view.Window;

import com.meituan.android.yoda.model.behavior.collection.DataKeeper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts itself between a window and its callback: each touch goes on to the window as before and
 * is recorded, a lifted finger also as a tap on the view under it.
 */
public final class TouchEventDispatcher {

    /**
     * Weak keys let a discarded window be collected without an unhook. The synchronized wrapper
     * locks single calls but not iteration.
     */
    private static final Map<Window, Window.Callback> ORIGINALS = Collections.synchronizedMap(new WeakHashMap<>());

    private TouchEventDispatcher() {
    }

    public static void hook(final Window window) {
        // Skipping a window already in the map keeps a proxy from being wrapped in another proxy.
        // A window with no callback has nothing to forward to and is left alone.
        if (window == null || ORIGINALS.containsKey(window) || window.getCallback() == null) {
            return;
        }
        final Window.Callback original = window.getCallback();
        ORIGINALS.put(window, original);
        InvocationHandler handler = (proxy, method, args) -> {
            // Only dispatchTouchEvent with a MotionEvent is recorded, and it is recorded before
            // forwarding, so the event is read before the window handles it. All other methods
            // just pass through to the original.
            if ("dispatchTouchEvent".equals(method.getName()) && args != null && args[0] instanceof MotionEvent) {
                record(window, (MotionEvent) args[0]);
            }
            return method.invoke(original, args);
        };
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, handler));
    }

    public static void unhook(Window window) {
        // Removing the entry first lets a later hook wrap the window again.
        Window.Callback original = window == null ? null : ORIGINALS.remove(window);
        if (original != null) {
            window.setCallback(original);
        }
    }

    private static void record(Window window, MotionEvent event) {
        // recordTouchEvent takes a list, so each event is sent on its own in a one-element list.
        ArrayList<MotionEvent> events = new ArrayList<>(1);
        events.add(event);
        DataKeeper.getSingleInstance().recordTouchEvent(events);
        // getActionMasked drops the pointer index, so only ACTION_UP, the last finger lifting,
        // counts as a tap. A second finger's ACTION_POINTER_UP does not.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            DataKeeper.getSingleInstance().recordClickEvent(
                    ConsumerFinder.find(window.getDecorView(), event.getRawX(), event.getRawY()), event);
        }
    }

    public static void recycle() {
        // Iterating a synchronized map needs a lock on the map itself, because the wrapper does
        // not lock iteration.
        synchronized (ORIGINALS) {
            for (Map.Entry<Window, Window.Callback> entry : ORIGINALS.entrySet()) {
                entry.getKey().setCallback(entry.getValue());
            }
            ORIGINALS.clear();
        }
    }
}
