/*
 * Keeps one process-wide Context: getInstance lazily creates the single holder, updateContext
 * replaces the stored Context, and getContext returns the last one stored, or null before any
 * update.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用单例模式缓存一个Context。
 */

public class ContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ContextHolder self;
    private Context context;

    public static ContextHolder getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the installed patch redirect supports this call, its dispatched result is returned
        // instead.
        if (PatchProxy.isSupport(args, null, redirect, true, "b60aa698cf058ac7cfe133dd1a6549b7", 4611686018427387904L)) {
            return (ContextHolder) PatchProxy.accessDispatch(args, null, redirect, true, "b60aa698cf058ac7cfe133dd1a6549b7");
        }
        // The outer check skips locking once created; the inner check under the class lock stops
        // two threads from both constructing.
        if (self == null) {
            synchronized (ContextHolder.class) {
                if (self == null) {
                    self = new ContextHolder();
                }
            }
        }
        return self;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }
}
