/*
 * Holds one process-wide Context behind a weak reference. setContext stores it and getContext
 * reads it back, so getContext returns null until setContext has run or once the referent is
 * collected.
 */
package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 记录context
 */
public class AppContextGetter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The reference is weak, so this static holder does not by itself keep the Context alive.
     */
    private static WeakReference<Context> mApplicationContext;

    public static Context getContext() {
        // If PatchProxy reports a redirect for this method, the dispatched result is returned
        // instead of running the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9988ca95512db6b9835b7d9937ba2fad", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9988ca95512db6b9835b7d9937ba2fad");
        }
        return mApplicationContext != null ? mApplicationContext.get() : null;
    }

    public static void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3446d0560bdbf3c523a12c8aa0c98c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3446d0560bdbf3c523a12c8aa0c98c89");
            return;
        }
        Context applicationContext = context;
        // A non-null Context is replaced by its application Context, so passing an Activity stores
        // the application instead; null is wrapped as is.
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
        mApplicationContext = new WeakReference<>(applicationContext);
    }
}
