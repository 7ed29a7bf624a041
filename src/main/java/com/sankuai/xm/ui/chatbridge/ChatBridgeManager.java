/*
 * Keeps one process-wide registry of chat handlers. UI handlers (ChatService) and service handlers
 * (ServiceMarker) are kept in concurrent maps keyed by string, and message action callbacks are
 * looked up by short type in a SparseArray. Callers get the shared instance through getInstance,
 * then put, get and remove handlers by key. The put, get and remove methods are synchronized on
 * that instance. Most methods first ask PatchProxy whether the call is redirected; if so, they
 * return its result and skip their own body.
 */
package com.sankuai.xm.ui.chatbridge;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.ui.action.actionInterface.MessageActionCallbacks;
import com.sankuai.xm.ui.action.actionInterface.TextClickListener;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.service.ChatService;
import com.sankuai.xm.ui.service.EntityListener;
import com.sankuai.xm.ui.service.ServiceMarker;

import java.util.concurrent.ConcurrentHashMap;

public class ChatBridgeManager {
    /**
     * Passed to every PatchProxy check in this class to decide whether a method's body is replaced
     * by a dispatched call.
     */
    public static ChangeQuickRedirect redirect;

    private static ChatBridgeManager instance;
    private Object lock;
    private ConcurrentHashMap<String, ServiceMarker> serviceHandlers;
    private ConcurrentHashMap<String, ChatService> uiHandlers;

    private ConcurrentHashMap<String, Object> cache;
    private ConcurrentHashMap<String, EntityListener> vcardInfos;
    private ConcurrentHashMap<String, IMManager.IntegerListener<VCardInfo>> callbacks;
    private SparseArray<TextClickListener> typeHandlers;
    private SparseArray<MessageActionCallbacks> actionsByType;

    /**
     * Lazily creates the shared instance with double-checked locking. The first null test keeps
     * later calls lock-free. The second test, inside the class lock, stops two threads that both
     * saw null from each creating an instance.
     */
    public static ChatBridgeManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, "18db478000c3b631d033f2763b5af8c3", 6917529027641081856L)) {
            return (ChatBridgeManager) PatchProxy.accessDispatch(new Object[0], null, redirect, true, "18db478000c3b631d033f2763b5af8c3");
        } else if (instance == null) {
            synchronized (ChatBridgeManager.class) {
                if (instance == null) {
                    instance = new ChatBridgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates every map and array empty. The constructor is public, so only instances made through
     * getInstance are the shared one.
     */
    public ChatBridgeManager() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "2a7e9449cf4c82480b65a3bb96217541", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "2a7e9449cf4c82480b65a3bb96217541");
            return;
        }
        lock = new Object();
        serviceHandlers = new ConcurrentHashMap<>();
        uiHandlers = new ConcurrentHashMap<>();
        cache = new ConcurrentHashMap<>();
        vcardInfos = new ConcurrentHashMap<>();
        callbacks = new ConcurrentHashMap<>();
        typeHandlers = new SparseArray<>();
        actionsByType = new SparseArray<>();
    }

    /**
     * The short widens to an int SparseArray key, and get returns null when no callbacks are
     * registered for that type.
     */
    public MessageActionCallbacks getAction(short type) {
        if (PatchProxy.isSupport(new Object[]{new Short(type)}, this, redirect, false, "80f963bb354e9ca63ab22cced19f1d10", 6917529027641081856L)) {
            return (MessageActionCallbacks) PatchProxy.accessDispatch(new Object[]{new Short(type)}, this, redirect, false, "80f963bb354e9ca63ab22cced19f1d10");
        }
        return actionsByType.get(type);
    }

    /**
     * Returns the live map rather than a copy, so entries that callers add or remove change this
     * manager's state directly.
     */
    public synchronized ConcurrentHashMap<String, EntityListener> getVCardInfos() {
        return vcardInfos;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so such keys are dropped without error.
     * A second put under the same key replaces the earlier handler, and a null handler makes
     * ConcurrentHashMap throw NullPointerException.
     */
    public synchronized void putUiHandler(String key, ChatService handler) {
        if (PatchProxy.isSupport(new Object[]{key, handler}, this, redirect, false, "35cf3445601fdab9145bee494b931a72", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, handler}, this, redirect, false, "35cf3445601fdab9145bee494b931a72");
        } else if (TextUtils.isEmpty(key)) {
        } else {
            uiHandlers.put(key, handler);
        }
    }

    /**
     * Returns the handler that was removed, or null when the key is null, empty or was never
     * registered.
     */
    public synchronized ChatService removeUiHandler(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "a6edf0dc1b18e567610f652a5af890ed", 6917529027641081856L)) {
            return (ChatService) PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "a6edf0dc1b18e567610f652a5af890ed");
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return uiHandlers.remove(key);
        }
    }

    /**
     * Null or empty keys return null without touching the map, and an unknown key also yields
     * null.
     */
    public synchronized ChatService getUiHandler(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "f8db3741c472ed5fff44f22910f06e70", 6917529027641081856L)) {
            return (ChatService) PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "f8db3741c472ed5fff44f22910f06e70");
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else if (uiHandlers.containsKey(key)) {
            return uiHandlers.get(key);
        } else {
            return null;
        }
    }

    /**
     * The key is not checked here, so a null key reaches ConcurrentHashMap.put and throws
     * NullPointerException, while an empty string is stored as an ordinary key.
     */
    public synchronized void putServiceHandler(String key, ServiceMarker handler) {
        if (PatchProxy.isSupport(new Object[]{key, handler}, this, redirect, false, "2dd1dd61ea8e587263a6bcc867f8348e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, handler}, this, redirect, false, "2dd1dd61ea8e587263a6bcc867f8348e");
        } else {
            serviceHandlers.put(key, handler);
        }
    }

    /**
     * A null key throws from ConcurrentHashMap.remove, and a key that is not present returns null.
     */
    public synchronized ServiceMarker removeServiceHandler(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "173b449b6bfa13d8868ac88ce2fd11ab", 6917529027641081856L)) {
            return (ServiceMarker) PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "173b449b6bfa13d8868ac88ce2fd11ab");
        }
        return serviceHandlers.remove(key);
    }
}
