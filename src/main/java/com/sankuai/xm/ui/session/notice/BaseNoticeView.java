/*
 * Base class for a notice view that is built lazily. A subclass supplies createView and
 * updateView, and this class caches the created View in a field so it is built at most once per
 * instance. bindView makes sure the view exists before updateView receives the data, and later
 * calls only update it. shouldShow returns true unless a subclass overrides it.
 */
package com.sankuai.xm.ui.session.notice;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseNoticeView {
    public static ChangeQuickRedirect redirector;
    private View view;

    public abstract View createView(Context context);

    public abstract void updateView(Context context, Object data);

    public boolean shouldShow() {
        return true;
    }

    /**
     * Returns the cached view and creates it only on the first call. The Context passed to later
     * calls plays no part in creation.
     */
    public final View getView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "39943115d9fcc69b1c63bbc978d55fa8", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "39943115d9fcc69b1c63bbc978d55fa8");
        }
        if (this.view == null) {
            this.view = createView(context);
        }
        return this.view;
    }

    public final void bindView(Context context, Object data) {
        Object[] objArr = {context, data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb60dbe56843a1ca5afccd645b9f50a0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb60dbe56843a1ca5afccd645b9f50a0");
            return;
        }
        // Both branches call updateView, so the data is applied on every bind. The first branch
        // only builds the view through getView before updating it.
        if (this.view == null) {
            this.view = getView(context);
            updateView(context, data);
        } else {
            updateView(context, data);
        }
    }
}
