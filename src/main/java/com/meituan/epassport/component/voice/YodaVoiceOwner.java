/*
 * Wraps a parent ViewControllerOwner for a voice-code send button: it builds a
 * SendYodaVoiceController around the button and gives itself to that controller as owner. Requests
 * for the activity, fragment manager, mode and loading indicator are forwarded to parent. A send
 * result of 1 starts the controller's ticker. onPause and onDestroy pass the lifecycle on to the
 * controller. Each method first checks changeQuickRedirect and, when a patch applies, runs the
 * patched body instead of its own.
 */
package com.meituan.epassport.component.voice;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaVoiceOwner implements LifeCycleViewControllerOwner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every forwarded call; set once in the constructor and cleared in onDestroy.
     */
    protected ViewControllerOwner<?> parent;
    /**
     * Created once in the constructor; it receives the result, pause and destroy events below.
     */
    protected AbsSMSController controller;

    public YodaVoiceOwner(ViewControllerOwner<?> parent, View sendBtn) {
        // When a patch is registered, the constructor is routed to it and returns early, so parent
        // and controller stay null.
        if (PatchProxy.isSupport(new Object[]{parent, sendBtn}, this, changeQuickRedirect, false, "70d803d7baa7901bc6d99d0db4c37499", 6917529027641081856L, new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, sendBtn}, this, changeQuickRedirect, false, "70d803d7baa7901bc6d99d0db4c37499", new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE);
            return;
        }
        this.parent = parent;
        // Passing this lets the controller call back into the owner methods below rather than into
        // parent directly.
        controller = new SendYodaVoiceController(this, sendBtn);
    }

    @Override
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e33f7e50024dcb25d55976e236dd7e9", 4611686018427387904L, new Class[0], FragmentActivity.class)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e33f7e50024dcb25d55976e236dd7e9", new Class[0], FragmentActivity.class);
        }
        // Throws NullPointerException if called after onDestroy, since parent is null by then; the
        // same holds for the other forwarding methods.
        return parent.getActivity();
    }

    @Override
    public void addControllerView(View controllerView) {
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e301b99f632cce15d834c9412071ce84", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e301b99f632cce15d834c9412071ce84", new Class[0], Void.TYPE);
            return;
        }
        parent.showLoading();
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "573850fd2f5e5cb887e74ad4627f1a9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "573850fd2f5e5cb887e74ad4627f1a9d", new Class[0], Void.TYPE);
            return;
        }
        parent.dismissLoading();
    }

    @Override
    public void onPostFailure(EpassportException exception) {
    }

    @Override
    public void onPostSuccess(SendSmsResult sendSmsResult) {
        if (PatchProxy.isSupport(new Object[]{sendSmsResult}, this, changeQuickRedirect, false, "cc8bb187c8522879f81b00ca66295804", 4611686018427387904L, new Class[]{SendSmsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sendSmsResult}, this, changeQuickRedirect, false, "cc8bb187c8522879f81b00ca66295804", new Class[]{SendSmsResult.class}, Void.TYPE);
            return;
        }
        // Only a non-null result whose code is exactly 1 starts the ticker; null, 0 or any other
        // code leaves the button state to the controller.
        if (sendSmsResult != null && sendSmsResult.getResult() == 1) {
            controller.startTicker();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e781f21ea6f2915c66151e5f0e228480", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e781f21ea6f2915c66151e5f0e228480", new Class[0], Void.TYPE);
            return;
        }
        // The controller is paused first, then the loading indicator is dismissed through this
        // class's own method, so a patched dismissLoading still applies.
        controller.onPause();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "066491829ab024e73201275299ec73fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "066491829ab024e73201275299ec73fd", new Class[0], Void.TYPE);
            return;
        }
        // Dropping parent releases the owning screen; after this, getActivity, showLoading,
        // dismissLoading, getOwnerFragmentManager and mode can no longer be used.
        parent = null;
        controller.onDestroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e70a7543a691c72c0efa4c9a4d138a09", 4611686018427387904L, new Class[0], FragmentManager.class)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e70a7543a691c72c0efa4c9a4d138a09", new Class[0], FragmentManager.class);
        }
        return parent.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4fea9f5eb8f0b2c749e4c1843c61439", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4fea9f5eb8f0b2c749e4c1843c61439", new Class[0], Integer.TYPE));
        }
        return parent.mode();
    }
}
