/*
 * A fragment on com.dianping.shield.dynamic.fragments.a that supplies
 * PicassoModuleMapping.defaultMapping, a page name and a monitor to its base, and reports page
 * events to a stat listener. When the base's I() finishes, it calls onPaintEnd on R(). When the
 * listener registered on J() gets q(), it calls onPageClose on R(). Both calls happen only if R()
 * implements PicassoStatTracker.StatEventListener. onCreate must run before h_() is used, since
 * that is where the page name is set.
 */
package com.dianping.picassomodule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picassomodule.mapping.PicassoModuleMapping;
import com.dianping.picassomodule.utils.PicassoStatTracker;
import com.dianping.shield.dynamic.protocols.j;
import com.dianping.shield.monitor.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PicassoFragment extends com.dianping.shield.dynamic.fragments.a {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first o() call from d.PICASSOMODULESVC and the value i_() gives at that
     * moment, then reused; later changes to i_() do not reach it.
     */
    private com.dianping.shield.monitor.b monitor;
    /**
     * Filled in onCreate from e("picassojs") and returned by h_(), so it is null before onCreate
     * runs.
     */
    private String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0a39268a7a66b38866e19ad30dc788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0a39268a7a66b38866e19ad30dc788");
            return;
        }
        super.onCreate(savedInstanceState);
        this.pageName = e("picassojs");
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d3328d78f6cad8edaecc4ec5cab76c87", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d3328d78f6cad8edaecc4ec5cab76c87");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The listener is attached only if J() is non-null when the view is created; otherwise
        // this fragment sends no onPageClose.
        if (J() != null) {
            J().a(new com.dianping.shield.component.widgets.a.b() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // p() is left empty; only q() forwards an event.
                @Override
                public void p() {
                }

                @Override
                public void q() {
                    // The patch check is inverted here: with no redirect the body runs, otherwise
                    // the call is dispatched through PatchProxy.
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5fea22f977b6b7930b3533cd671b895", 4611686018427387904L)) {
                        // R() is read when the event fires, so the listener need not exist yet
                        // when the view is created.
                        if (PicassoFragment.this.R() != null && (PicassoFragment.this.R() instanceof PicassoStatTracker.StatEventListener)) {
                            ((PicassoStatTracker.StatEventListener) PicassoFragment.this.R()).onPageClose();
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5fea22f977b6b7930b3533cd671b895");
                }
            });
        }
        return view;
    }

    /**
     * Returns one static mapping object, shared by every PicassoFragment.
     */
    @Override
    public com.dianping.shield.dynamic.mapping.a H() {
        return PicassoModuleMapping.defaultMapping;
    }

    @Override
    @NotNull
    public String h_() {
        return this.pageName;
    }

    @Override
    public void I() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7390290b09921bf76b976946cbe1c45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7390290b09921bf76b976946cbe1c45");
            return;
        }
        // The base work runs first, so onPaintEnd reports only after it has completed.
        super.I();
        if (R() != null && (R() instanceof PicassoStatTracker.StatEventListener)) {
            ((PicassoStatTracker.StatEventListener) R()).onPaintEnd();
        }
    }

    @Override
    @NotNull
    public com.dianping.shield.monitor.b o() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5deab7ea9caea76114b93b7a316c5eb4", 4611686018427387904L)) {
            return (com.dianping.shield.monitor.b) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5deab7ea9caea76114b93b7a316c5eb4");
        }
        if (this.monitor == null) {
            this.monitor = new com.dianping.shield.monitor.b(d.PICASSOMODULESVC, i_());
        }
        return this.monitor;
    }

    @Override
    public void a(@NotNull j item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "c8578a28139f586087b09b29472a4ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "c8578a28139f586087b09b29472a4ff8");
        } else if (S() != null) {
            S().a(item);
        }
    }
}
