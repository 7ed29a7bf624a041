/*
 * Base for objects that keep a ViewGroup container, a host view and a Context, tied to the preload
 * lifecycle. The Context is fixed at construction, setContainer stores the container and then runs
 * the subclass hook onContainerSet, and release clears the container and host view while prepare
 * does nothing.
 */
package com.dianping.shield.component.widgets.container.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.shield.preload.Preloadable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ViewDelegate<T extends ViewGroup> implements Preloadable {

    /**
     * Static, so one redirect is shared by all instances and checked by the constructor and
     * setContainer before their own bodies run.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void prepare() {

    }

    private T container;
    private Context context;
    private View hostView;

    public ViewDelegate(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ViewDelegate.patchRedirect;
        // Hand the call to a hot patch when one is installed
        if (PatchProxy.isSupport(args, this, redirect, false, "5b2f7bf5b1db709c20e293ca488586f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5b2f7bf5b1db709c20e293ca488586f7");
            return;
        }
        this.context = context;
    }

    abstract public void onContainerSet();

    public T getContainer() {
        return container;
    }

    public void setContainer(T container) {
        Object[] args = {container};
        ChangeQuickRedirect redirect = ViewDelegate.patchRedirect;
        // Hand the call to a hot patch when one is installed
        if (PatchProxy.isSupport(args, this, redirect, false, "91f7139da093f6b294263df469f96ac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "91f7139da093f6b294263df469f96ac2");
            return;
        }
        // Assigned before the hook runs so onContainerSet already sees the new container through
        // getContainer.
        this.container = container;
        onContainerSet();
    }

    public Context getContext() {
        return context;
    }

    public View getHostView() {
        return hostView;
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    @Override
    public void release() {
        // The Context is kept, so setContainer and setHostView can attach new views after a
        // release.
        this.container = null;
        this.hostView = null;
    }
}
