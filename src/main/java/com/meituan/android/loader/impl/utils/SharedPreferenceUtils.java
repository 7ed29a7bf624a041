/*
 * Wraps one lazily created SharedPreferences file, named by FILLNAME and opened in private mode
 * from the application context, behind static put and get helpers for boolean, String and int
 * values, plus remove and clear. Each helper first boxes its arguments into an array and offers
 * the call to PatchProxy. Only when no redirect claims the call does it go through getInstance.
 * Writes use apply, so they update the in-memory map at once and reach disk asynchronously. Reads
 * return the given default when the key is absent.
 */
package com.meituan.android.loader.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedPreferenceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * File name passed to getSharedPreferences; changing it points every helper at a different,
     * initially empty store.
     */
    private static String FILLNAME = "dynlaoder";
    public static final String PRE_ENABLE = "enable";
    /**
     * volatile so that the double-checked locking in getInstance publishes the fully created
     * object to other threads.
     */
    private static volatile SharedPreferences mSharedPreferences;

    /**
     * Returns the shared store and creates it on first use; the context only matters on that first
     * call, because later calls return the cached instance.
     */
    public static SharedPreferences getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5039b320a3d849c83c32a539d9a13bf3", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(args, null, redirect, true, "5039b320a3d849c83c32a539d9a13bf3");
        }
        // The unsynchronised check avoids taking the lock on every call, and the second check
        // inside the lock stops two threads that both saw null from each opening the file.
        if (mSharedPreferences == null) {
            synchronized (SharedPreferenceUtils.class) {
                if (mSharedPreferences == null) {
                    // Using the application context keeps the cached static instance from holding
                    // a short-lived context such as an Activity.
                    mSharedPreferences = context.getApplicationContext().getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array handed to PatchProxy.
        Object[] args = {key, new Byte(value ? (byte) 1 : 0), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3170214e42ad195f4abf0ef395efdfb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "3170214e42ad195f4abf0ef395efdfb1");
        } else {
            // apply returns before the write reaches disk, but a read made right after still sees
            // the new value from memory.
            getInstance(context).edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        Object[] args = {key, new Byte(defaultValue ? (byte) 1 : 0), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "02c7da32508b2b05a36255947d1b1151", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "02c7da32508b2b05a36255947d1b1151")).booleanValue();
        }
        // SharedPreferences.getBoolean throws ClassCastException if the key was stored with a
        // non-boolean value.
        return getInstance(context).getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        Object[] args = {key, value, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7824fa836ff2e20c317f487010d38aec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7824fa836ff2e20c317f487010d38aec");
        } else {
            getInstance(context).edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defaultValue, Context context) {
        Object[] args = {key, defaultValue, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a8c8261a94db00e4d3869d4da26f5ded", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "a8c8261a94db00e4d3869d4da26f5ded");
        }
        return getInstance(context).getString(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        Object[] args = {key, new Integer(value), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "41759c7f0cfefab0eab790e99e1e06cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "41759c7f0cfefab0eab790e99e1e06cc");
        } else {
            getInstance(context).edit().putInt(key, value).apply();
        }
    }

    public static int getInt(String key, int defaultValue, Context context) {
        Object[] args = {key, new Integer(defaultValue), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a4f8521d73148e62a2842faf09999c89", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "a4f8521d73148e62a2842faf09999c89")).intValue();
        }
        return getInstance(context).getInt(key, defaultValue);
    }

    public static void remove(String key, Context context) {
        Object[] args = {key, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c93fe7a676e93a4969808f595639c3f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "c93fe7a676e93a4969808f595639c3f3");
        } else {
            getInstance(context).edit().remove(key).apply();
        }
    }

    public static void clear(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ed4519cf812624d8d6053d0a76d77ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ed4519cf812624d8d6053d0a76d77ae5");
        } else {
            // clear removes every key in this file, including keys written through other helpers
            // of this class.
            getInstance(context).edit().clear().apply();
        }
    }
}
