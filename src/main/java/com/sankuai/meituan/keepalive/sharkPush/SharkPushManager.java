package com.sankuai.meituan.keepalive.sharkPush;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkGlobal;
import com.dianping.sdk.pike.h;
import com.dianping.sharkpush.PushHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.sniffer.SnifferLogger;
import com.sankuai.meituan.keepalive.util.ActivityTracker;

import java.util.List;

/**
 * Holds the push setup and one activity counter. getInstance hands out a shared lazy instance, but
 * the constructor stays public, so a directly built instance keeps its own activityCount.
 */
public class SharkPushManager {
    public static ChangeQuickRedirect quickRedirect;
    private static volatile SharkPushManager instance;
    private int activityCount;

    public SharkPushManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy.isSupport is true, the dispatched body runs instead of the code below;
        // this pattern repeats in every method here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a471fc0f7ab07b8eec271693f106d42", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a471fc0f7ab07b8eec271693f106d42");
        } else {
            this.activityCount = 0;
        }
    }

    public static SharkPushManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7dd1457bc77e44b96426e3352c55725e", 4611686018427387904L)) {
            return (SharkPushManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7dd1457bc77e44b96426e3352c55725e");
        }
        // Double-checked locking. The volatile field means a thread that reads it as non-null sees
        // a fully built object.
        if (instance == null) {
            synchronized (SharkPushManager.class) {
                if (instance == null) {
                    instance = new SharkPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers and sets the network layer only when initNetwork is true and NetworkGlobal.isInitialized() is false.
     * SharkPushManager.init() and h.a(...) always run with the same appId and identifier.
     */
    public void init(Context context, int appId, final String identifier, boolean debugMode, boolean initNetwork) {
        Object[] args = {context, new Integer(appId), identifier, new Byte(debugMode ? (byte) 1 : 0), new Byte(initNetwork ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "73428ab2ddcaee5db90df20b63bd73f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "73428ab2ddcaee5db90df20b63bd73f9");
            return;
        }
        if (initNetwork) {
            // When NetworkGlobal.isInitialized() is already true, the whole block is skipped, so a repeated init does not
            // redo this setup and does not log type_init_sharkpush again.
            if (!NetworkGlobal.isInitialized()) {
                SnifferLogger.logKeepAlive("module_init", "type_init_sharkpush");
                NetworkGlobal.setEnabled(true);
                // identifier has to be final because this anonymous provider captures it. Every
                // call to getId() returns that same init argument.
                NetworkGlobal.init(context, appId, new NetworkGlobal.IdProvider() {
                    @Override
                    public String getId() {
                        return identifier;
                    }
                });
                // Release builds call setDebug(false), and debug builds call the two-argument
                // setDebug(true, true).
                if (!debugMode) {
                    NetworkGlobal.setDebug(false);
                } else {
                    NetworkGlobal.setDebug(true, true);
                }
            }
        }
        // These calls run even when initNetwork is false, so context and appId are still needed.
        com.dianping.sharkpush.SharkPushManager.init();
        h.a(context, appId, new h.a() {
            @Override
            public String a() {
                return identifier;
            }
        });
        if (debugMode) {
            h.c(true);
        }
        // The callback is only added here, so with initNetwork false activityCount stays 0 and NVGlobal.setBackgroundMode
        // is never called.
        if (initNetwork) {
            // Counts started activities: NVGlobal.setBackgroundMode is told when the first one starts and when the last one stops.
            ActivityTracker.addCallback(new ActivityTracker.LifecycleAdapter() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onActivityStarted(Activity activity) {
                    Object[] args = {activity};
                    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5a38821108b77fc1c61feb1e3ab8414e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5a38821108b77fc1c61feb1e3ab8414e");
                        return;
                    }
                    // The count is clamped to 0 before the increment, so after extra stops the
                    // next start still goes 0 to 1 and calls setBackgroundMode(false) exactly once.
                    if (SharkPushManager.this.activityCount <= 0) {
                        SharkPushManager.this.activityCount = 0;
                        NVGlobal.setBackgroundMode(false);
                    }
                    SharkPushManager.this.activityCount++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Object[] args = {activity};
                    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "86dcbc154b6a7a16e6084b7b6dbfceda", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "86dcbc154b6a7a16e6084b7b6dbfceda");
                        return;
                    }
                    // This decrements and then clamps, so a stop with no matching start still
                    // calls setBackgroundMode(true). For example, one start followed by two stops gives
                    // setBackgroundMode(false) once, then setBackgroundMode(true) twice, with the count ending at 0.
                    SharkPushManager.this.activityCount--;
                    if (SharkPushManager.this.activityCount <= 0) {
                        SharkPushManager.this.activityCount = 0;
                        NVGlobal.setBackgroundMode(true);
                    }
                }
            });
        }
    }

    /**
     * Returns -1 for a null callback and otherwise whatever b.a returns. list must not be null
     * because the loop would throw. Null and empty commands are dropped before joining with "|",
     * so ["a", "", null, "b"] becomes "a|b", and an all-empty list passes "".
     */
    public int registerPush(@NonNull final Context context, List<String> list, @NonNull final PushHandler.Callback callback) {
        Object[] args = {context, list, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a6be0d4c8b6c8808b2c7e88009ff68bf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a6be0d4c8b6c8808b2c7e88009ff68bf")).intValue();
        } else if (callback == null) {
            return -1;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String command : list) {
                if (!TextUtils.isEmpty(command)) {
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(command);
                }
            }
            SnifferLogger.logKeepAlive("module_init", "type_register_push");
            return com.dianping.sharkpush.SharkPushManager.subscribe(sb.toString(), false, false, new PushHandler.Callback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onReceive(String command, byte[] data) {
                    Object[] args = {command, data};
                    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8f40a4aeb5f871c2b1d1da9372b66ee6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8f40a4aeb5f871c2b1d1da9372b66ee6");
                        return;
                    }
                    // The check must stay ahead of callback.onReceive. When isSharkPushReceived
                    // returns true for the decoded payload, the caller never sees that message.
                    String utf8String = KeepAliveUtils.toUtf8String(data);
                    if (KeepAliveUtils.isSharkPushReceived(context, utf8String)) {
                        return;
                    }
                    callback.onReceive(command, data);
                }

                @Override
                public void onError(String command, int code, String message) {
                    Object[] args = {command, new Integer(code), message};
                    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "42f12849b04a45280e135d828ece4019", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "42f12849b04a45280e135d828ece4019");
                        return;
                    }
                    // Errors reach the caller unfiltered, with no payload check like the one in
                    // onReceive.
                    callback.onError(command, code, message);
                }
            });
        }
    }
}
