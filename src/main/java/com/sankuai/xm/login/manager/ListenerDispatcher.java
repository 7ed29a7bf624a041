/*
 * Keeps an ordered list of LoginListener objects with no duplicates and fans each login event out
 * to all of them. Events arrive either through the LoginEventListener callbacks, which forward to
 * the matching notify method, or by calling a notify method directly. Each notify method copies
 * the list under its lock, then calls the listeners outside the lock in the order they were added.
 * Before a body runs, PatchProxy is asked through changeQuickRedirect whether it takes the call;
 * if it does, the call goes to PatchProxy and the body is skipped.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.beans.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 统一的监听器管理事件分发
 */
public class ListenerDispatcher implements LoginEventListener {

    /**
     * Static, so one value set here steers the PatchProxy checks of every method on every
     * instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Because these callbacks forward to the notify methods, the dispatcher itself can be handed
     * to anything that emits LoginEventListener events, and each event then reaches every
     * registered listener.
     */
    @Override
    public void onStatusChanged(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "1941e2395b65dd08852b80e6c86a763c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "1941e2395b65dd08852b80e6c86a763c");
        } else {
            notifyStatusChanged(status);
        }
    }

    @Override
    public void onDataReceived(int uri, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{uri, data}, this, changeQuickRedirect, false, "314ab0b0e4c82865dd02227b57ad15c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri, data}, this, changeQuickRedirect, false, "314ab0b0e4c82865dd02227b57ad15c7");
        } else {
            notifyDataReceived(uri, data);
        }
    }

    @Override
    public void onForceLogout(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "a201156a1860432722a9b06f803da265", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "a201156a1860432722a9b06f803da265");
        } else {
            notifyForceLogout(status);
        }
    }

    @Override
    public void onLoginInfo(SessionInfo sessionInfo) {
        if (PatchProxy.isSupport(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "dda4b4bfb8f4f9045db5af152c3cd537", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "dda4b4bfb8f4f9045db5af152c3cd537");
        } else {
            notifyLoginInfo(sessionInfo);
        }
    }

    @Override
    public void onOnlineChanged(boolean online) {
        // The boolean is given to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{online ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "406455a7cc65bdd6c66b9137d179bd6e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{online ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "406455a7cc65bdd6c66b9137d179bd6e");
        } else {
            notifyOnlineChanged(online);
        }
    }

    @Override
    public void onTimeout(long taskId, int what) {
        if (PatchProxy.isSupport(new Object[]{taskId, what}, this, changeQuickRedirect, false, "6aaa39eb37da3c3f144a8e3b2a2e325d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{taskId, what}, this, changeQuickRedirect, false, "6aaa39eb37da3c3f144a8e3b2a2e325d");
        } else {
            notifyTimeout(taskId, what);
        }
    }

    /**
     * Every other method locks on and reads the list created here, so it must exist before
     * addListener or any notify call.
     */
    public ListenerDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee84abb6c7393750f552a006d740c397", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee84abb6c7393750f552a006d740c397");
            return;
        }
        listeners = new ArrayList<>();
    }

    public void addListener(LoginListener loginListener) {
        if (PatchProxy.isSupport(new Object[]{loginListener}, this, changeQuickRedirect, false, "d1608012df9ecfdb0c55f6ac44f96855", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{loginListener}, this, changeQuickRedirect, false, "d1608012df9ecfdb0c55f6ac44f96855");
            return;
        }
        // The check and the add happen under one lock, so two threads adding the same listener at
        // once still leave one entry. Duplicates are found with contains, which uses equals. If
        // the same listener is added twice, the list keeps one entry and that listener is notified
        // once per event.
        synchronized (listeners) {
            if (!listeners.contains(loginListener)) {
                listeners.add(loginListener);
            }
        }
    }

    /**
     * Guarded by its own monitor, and its order is the order in which the notify methods call the
     * listeners.
     */
    private List<LoginListener> listeners;

    public void notifyStatusChanged(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "6f5b858e8864cc387e27a31839336f63", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "6f5b858e8864cc387e27a31839336f63");
            return;
        }
        // The list is copied under the lock and the callbacks run outside it. A listener may
        // therefore call addListener during dispatch without a ConcurrentModificationException,
        // and other threads are not blocked while callbacks run. A listener added this way first
        // hears the next event.
        List<LoginListener> safeListeners = new ArrayList<>();
        synchronized (listeners) {
            safeListeners.addAll(listeners);
        }
        // Listeners run one after another on the calling thread. If one throws, the exception
        // leaves this method and the later listeners get nothing for this event.
        for (LoginListener l : safeListeners) {
            l.onStatusChanged(status);
        }
    }

    public void notifyDataReceived(int uri, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{uri, data}, this, changeQuickRedirect, false, "cc4dc706d23c540da1bfe926e80d953e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{uri, data}, this, changeQuickRedirect, false, "cc4dc706d23c540da1bfe926e80d953e");
            return;
        }
        List<LoginListener> safeListeners = new ArrayList<>();
        synchronized (listeners) {
            safeListeners.addAll(listeners);
        }
        for (LoginListener l : safeListeners) {
            // Every listener gets the same array reference, so any change one listener makes to
            // its contents is seen by the listeners after it.
            l.onDataReceived(uri, data);
        }
    }

    public void notifyForceLogout(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "748d91e2fc84b0ac8802a63f48b3e7c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "748d91e2fc84b0ac8802a63f48b3e7c8");
            return;
        }
        List<LoginListener> safeListeners = new ArrayList<>();
        synchronized (listeners) {
            safeListeners.addAll(listeners);
        }
        for (LoginListener l : safeListeners) {
            // Only listeners that also implement LoginEventListener get onForceLogout. Plain
            // LoginListener objects in the list are passed over for this event without notice.
            if (l instanceof LoginEventListener) {
                ((LoginEventListener) l).onForceLogout(status);
            }
        }
    }

    public void notifyLoginInfo(SessionInfo sessionInfo) {
        if (PatchProxy.isSupport(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "b627f2d5ede65c248af2a64ab49bde1f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "b627f2d5ede65c248af2a64ab49bde1f");
            return;
        }
        List<LoginListener> safeListeners = new ArrayList<>();
        synchronized (listeners) {
            safeListeners.addAll(listeners);
        }
        for (LoginListener l : safeListeners) {
            // The same sessionInfo object, null included, goes to each listener with no check
            // here.
            l.onLoginInfo(sessionInfo);
        }
    }

    public void notifyOnlineChanged(boolean online) {
        if (PatchProxy.isSupport(new Object[]{online ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d230a6bbb60d634473918a257a6dc96c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{online ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d230a6bbb60d634473918a257a6dc96c");
            return;
        }
        List<LoginListener> safeListeners = new ArrayList<>();
        synchronized (listeners) {
            safeListeners.addAll(listeners);
        }
        for (LoginListener l : safeListeners) {
            l.onOnlineChanged(online);
        }
    }

    public void notifyTimeout(long taskId, int what) {
        if (PatchProxy.isSupport(new Object[]{taskId, what}, this, changeQuickRedirect, false, "11fcc06c8b0485e355b1bd15b4cdcd2c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{taskId, what}, this, changeQuickRedirect, false, "11fcc06c8b0485e355b1bd15b4cdcd2c");
            return;
        }
        List<LoginListener> safeListeners = new ArrayList<>();
        synchronized (listeners) {
            safeListeners.addAll(listeners);
        }
        for (LoginListener l : safeListeners) {
            l.onTimeout(taskId, what);
        }
    }
}
