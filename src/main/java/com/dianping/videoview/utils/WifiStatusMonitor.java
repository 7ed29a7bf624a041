/*
 * Tracks whether Wi-Fi is connected and tells registered listeners when that state flips. The
 * constructor builds a main-looper handler and registers a receiver for connectivity-change
 * broadcasts. Each broadcast only posts an empty message. The handler then asks
 * ImageUtils.isWifiConnected for the current state and hands it to setConnected, which notifies
 * listeners only when the stored flag changes, so repeated broadcasts with the same state produce
 * no callbacks. Listeners sit in a weak-keyed set, so a listener that nothing else references can
 * drop out without being removed.
 */
package com.dianping.videoview.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.imagemanager.utils.ImageUtils;
import com.dianping.videoview.base.VideoEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiStatusMonitor {
    private BroadcastReceiver receiver;
    /**
     * Last state passed to setConnected. It starts false, so a first check that also finds no
     * Wi-Fi notifies nobody.
     */
    public boolean connected;
    /**
     * Backed by a WeakHashMap, so adding a listener does not keep it alive, and the caller must
     * hold its own reference. Adding the same listener twice leaves one entry, as in any set.
     */
    public Set<StatusListener> listeners;
    public Handler handler;
    private boolean registered;
    /**
     * Checked and then set by registerReceiver, so calls after the first skip the context lookup
     * and the registration.
     */
    private AtomicBoolean initialized;
    private IntentFilter intentFilter;
    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    public WifiStatusMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, accessDispatch runs in place of the setup
        // below and returns before it, including the receiver registration.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c09a92ac947ed505f86839e89cdc9fd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c09a92ac947ed505f86839e89cdc9fd");
            return;
        }
        this.listeners = Collections.newSetFromMap(new WeakHashMap());
        this.registered = false;
        this.initialized = new AtomicBoolean(false);
        // The receiver is registered with this filter, so only this broadcast action reaches
        // onReceive.
        this.intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Bound to the main looper, so the state checks started by broadcasts run on the main
        // thread whatever thread posts the message.
        this.handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                Object[] objArr2 = {message};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c15a83f59cc5df835ef46beff473b3d4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c15a83f59cc5df835ef46beff473b3d4");
                    return;
                }
                // The broadcast's extras are never read. The state is fetched fresh, so any
                // connectivity change, Wi-Fi or not, triggers a recheck.
                boolean wifiConnected = ImageUtils.isWifiConnected(WifiStatusMonitor.this.context);
                WifiStatusMonitor wifiStatusMonitor = WifiStatusMonitor.this;
                wifiStatusMonitor.setConnected(wifiConnected);
            }
        };
        // Registration runs during construction, so a monitor receives broadcasts as soon as it
        // exists. VideoEnvironment must already hold a context by then.
        registerReceiver();
    }

    public void registerReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "815aca89a8257bb1d6430d4c63184d28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "815aca89a8257bb1d6430d4c63184d28");
            return;
        }
        // Sets up the context and the receiver only once
        if (!this.initialized.get()) {
            this.context = VideoEnvironment.getInstance().context;
            this.receiver = new NetworkStatusBroadcastReceiver();
            this.context.registerReceiver(this.receiver, this.intentFilter);
            this.registered = true;
            this.initialized.set(true);
        }
    }

    /**
     * Synchronized so that the compare and update of connected and the notification pass do not
     * interleave between threads. Listeners run while the lock is held.
     */
    public synchronized void setConnected(boolean connected) {
        Object[] objArr = {new Byte(connected ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7566f88cafae259f5db78f49efa9c43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7566f88cafae259f5db78f49efa9c43");
        } else if (this.connected != connected) {
            this.connected = connected;
            for (Iterator iterator = ImageUtils.copyOf(this.listeners).iterator(); iterator.hasNext(); ) {
                StatusListener statusListener = (StatusListener) iterator.next();
                statusListener.onConnectionChanged(connected);
            }
        }
    }

    /**
     * Receives only the new state, and only when it differs from the stored one.
     */
    public interface StatusListener {
        void onConnectionChanged(boolean connected);
    }

    private class NetworkStatusBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NetworkStatusBroadcastReceiver() {
            Object[] objArr = {WifiStatusMonitor.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b180aa25203f0a30068dc60f1e3dfba", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b180aa25203f0a30068dc60f1e3dfba");
            }
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e42ff7f210e96a918c4d698b10ea2bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e42ff7f210e96a918c4d698b10ea2bf");
            } else {
                // handleMessage never reads the code 0. The message only moves the recheck onto
                // the handler's main-thread looper.
                WifiStatusMonitor.this.handler.sendEmptyMessage(0);
            }
        }
    }
}
