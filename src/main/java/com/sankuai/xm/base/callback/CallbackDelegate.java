/*
 * Wraps another Callback2 and forwards both success and failure notifications to it, silently
 * dropping a notification when the target is null. Each method first offers the call to a patch
 * registered on changeQuickRedirect and returns early if the patch handles it.
 */
package com.sankuai.xm.base.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallbackDelegate<T> implements Callback2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is set once in the constructor and never reassigned, so a wrapper built with null stays
     * a no-op for its whole lifetime.
     */
    private Callback2<T> delegate;

    public CallbackDelegate(Callback2<T> delegate) {
        Object[] args = {delegate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "915b3b4783b7b693bdf31f8f5c4ccb0c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "915b3b4783b7b693bdf31f8f5c4ccb0c");
            return;
        }
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f43269746779b4aa457e489829362b58", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f43269746779b4aa457e489829362b58");
            return;
        }
        if (delegate != null) {
            delegate.onSuccess(result);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Object[] args = {Integer.valueOf(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8a24e8d12f0b54a71eece448342ad9d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8a24e8d12f0b54a71eece448342ad9d3");
            return;
        }
        // The failure code and message pass through unchanged, with no mapping applied here.
        if (delegate != null) {
            delegate.onFailure(code, message);
        }
    }

}
