/*
 * Keeps one cached UUID string per process and tells native code through NBridge.main3 when it
 * changes. getInstance lazily builds the shared instance, whose constructor passes two callback
 * objects to d.a(); when either callback gets a non-empty new value, it stores that value in mUUID
 * and reports it. getUUID fills an empty cache by calling d.a().b with the saved context, and
 * start calls getUUID while swallowing any Throwable. Each method first asks PatchProxy whether a
 * patch applies and, if so, runs the patch instead of its own body.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.d;
import com.meituan.uuid.i;
import com.meituan.uuid.l;

public class UUIDCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value that both callbacks pass to NBridge.main3.
     */
    private static final int UUID_INDEX = 153;
    private static UUIDCollector sInstance;
    /**
     * An empty value means not yet known, so getUUID repeats the lookup until a non-empty value is
     * cached.
     */
    private String mUUID;
    private Context mContext;

    public UUIDCollector(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch is active for this constructor, it runs in place of the body below, so no
        // callbacks are registered.
        if (PatchProxy.isSupport(params, this, redirect, false, "9b32d5b5a6021019039e7e5cc7ade13f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9b32d5b5a6021019039e7e5cc7ade13f");
            return;
        }
        // Starts empty so that the first getUUID call triggers a lookup.
        this.mUUID = "";
        this.mContext = context;
        d.a().a(new l() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notify(Context callbackContext, String uuid) {
                Object[] callbackParams = {callbackContext, uuid};
                ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(callbackParams, this, callbackRedirect, false, "095842bcc3544b2f4ee4fa3c26c82657", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(callbackParams, this, callbackRedirect, false, "095842bcc3544b2f4ee4fa3c26c82657");
                } else if (TextUtils.isEmpty(uuid) || uuid.equals(UUIDCollector.this.mUUID)) {
                } else {
                    // Reached only for a non-empty uuid that differs from the cached one, so
                    // receiving the same value again does not notify native code again.
                    UUIDCollector.this.mUUID = uuid;
                    // Report the new UUID to the native layer
                    NBridge.main3(50, new Object[]{153});
                }
            }
        });
        d.a().a(new i() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyChanged(String oldUuid, String newUuid) {
                Object[] callbackParams = {oldUuid, newUuid};
                ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(callbackParams, this, callbackRedirect, false, "be62695c4995b4a15eb69d4342392e31", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(callbackParams, this, callbackRedirect, false, "be62695c4995b4a15eb69d4342392e31");
                } else if (TextUtils.isEmpty(newUuid)) {
                } else {
                    // Unlike the first callback, this one stores and reports newUuid even when it
                    // equals the cached value; only empty values are ignored.
                    UUIDCollector.this.mUUID = newUuid;
                    // Report the new UUID to the native layer
                    NBridge.main3(50, new Object[]{153});
                }
            }
        });
    }

    public static UUIDCollector getInstance(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "9cc2336dbd8b6952b00cade0b2ef8989", 6917529027641081856L)) {
            return (UUIDCollector) PatchProxy.accessDispatch(params, null, redirect, true, "9cc2336dbd8b6952b00cade0b2ef8989");
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from building two instances. Only the first
        // caller's context is kept.
        if (sInstance == null) {
            synchronized (UUIDCollector.class) {
                if (sInstance == null) {
                    sInstance = new UUIDCollector(context);
                }
            }
        }
        return sInstance;
    }

    public void start() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9bbbbb7a7056e87f5da6744a18e628bd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9bbbbb7a7056e87f5da6744a18e628bd");
            return;
        }
        try {
            // The result is cached but not returned, and any Throwable is swallowed, so start
            // never throws.
            getUUID();
        } catch (Throwable unused) {
        }
    }

    public String getUUID() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "612c53fa656e5707da4aa8e8ac68f846", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "612c53fa656e5707da4aa8e8ac68f846");
        }
        // Null or empty triggers a lookup. If the lookup also returns empty, the next call asks
        // again.
        if (TextUtils.isEmpty(this.mUUID)) {
            this.mUUID = d.a().b(this.mContext);
        }
        return this.mUUID;
    }
}
