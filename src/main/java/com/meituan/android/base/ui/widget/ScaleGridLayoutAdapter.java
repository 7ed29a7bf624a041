/*
 * Abstract grid adapter that adds per-position spacing to BasicGridLayoutAdapter. Both
 * constructors pass their arguments straight to the superclass and then run the same PatchProxy
 * check used throughout.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class ScaleGridLayoutAdapter<T> extends BasicGridLayoutAdapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing by default; subclasses may override it as a hook.
     */
    public void onViewCreateFinish() {
    }

    public ScaleGridLayoutAdapter(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "35590e55b4f9e95615ba323d27941dc8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "35590e55b4f9e95615ba323d27941dc8");
        }
    }

    public ScaleGridLayoutAdapter(Context context, List<T> list) {
        super(context, list);
        Object[] args = {context, list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fdd89c2a99f5a9b8c8e86a55b00fe69d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fdd89c2a99f5a9b8c8e86a55b00fe69d");
        }
    }

    /**
     * Subclasses return the spacing for the item at the given position.
     */
    public abstract int getSpace(int position);
}
