/*
 * Owner for the SMS login's send-code step. The constructor stores the parent and gets its
 * controller from SendSMSController.of, passing itself as the owner. Requests for the activity,
 * fragment manager, mode and loading dialog are forwarded to the parent, and a send result with
 * code 1 starts the controller's ticker. onPause and onDestroy are passed down to the controller;
 * onDestroy also clears parent, after which no forwarding method can be used. getController
 * exposes the controller. Every method with a body except getController first offers the call to
 * PatchProxy and skips the body when PatchProxy takes it.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSLoginOwner implements LifeCycleViewControllerOwner {
    /**
     * Static redirect slot read by every PatchProxy check here and shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained once from the factory in the constructor; getController, onPostSuccess and the
     * lifecycle methods all use this same object.
     */
    protected AbsSMSController controller;
    /**
     * Set only in the constructor and cleared in onDestroy; every forwarding method dereferences
     * it.
     */
    protected ViewControllerOwner<?> parent;

    public SendSMSLoginOwner(ViewControllerOwner<?> parent, View view) {
        // If PatchProxy takes the constructor, neither field is assigned and both stay null.
        if (PatchProxy.isSupport(new Object[]{parent, view}, this, changeQuickRedirect, false, "612fd9ae6a5874348946def23144abd7", 6917529027641081856L, new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view}, this, changeQuickRedirect, false, "612fd9ae6a5874348946def23144abd7", new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE);
            return;
        }
        this.parent = parent;
        // Going through the factory adds that method's own redirect point; this is passed as the
        // controller's owner, so its owner calls reach the forwarding methods below.
        this.controller = SendSMSController.of(this, view);
    }

    /**
     * Empty, so views offered by the controller are not attached by this owner.
     */
    @Override
    public void addControllerView(View controllerView) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "269d54f9449a4458b17d808e1e51b15a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "269d54f9449a4458b17d808e1e51b15a", new Class[0], Void.TYPE);
            return;
        }
        // Clearing parent first means any later forwarding call, including dismissLoading from
        // onPause, throws NullPointerException, so onPause must come before onDestroy.
        this.parent = null;
        controller.onDestroy();
    }

    @Override
    public FragmentActivity getActivity() {
        // Returns PatchProxy's result when it takes the call, otherwise the parent's activity.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f8b55166c914a36c5dca0096ed63cbc", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f8b55166c914a36c5dca0096ed63cbc", new Class[0], FragmentActivity.class) : parent.getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f36ff63cd83e868ae23386710cb12cdb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f36ff63cd83e868ae23386710cb12cdb", new Class[0], Void.TYPE);
        } else {
            parent.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae5dc836c60ff96fc2d06287e2e465bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae5dc836c60ff96fc2d06287e2e465bc", new Class[0], Void.TYPE);
        } else {
            parent.dismissLoading();
        }
    }

    @Override
    public void onPostSuccess(SendSmsResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f3ef0d671481b0faffc93b0b6d36a76b", 4611686018427387904L, new Class[]{SendSmsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f3ef0d671481b0faffc93b0b6d36a76b", new Class[]{SendSmsResult.class}, Void.TYPE);
            return;
        }
        // Code 1 starts the ticker; null or any other code, for example 0, does nothing.
        if (result != null && result.getResult() == 1) {
            controller.startTicker();
        }
    }

    /**
     * Failures are dropped here: the ticker does not start and this owner shows nothing.
     */
    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59656312af0c12ab7e838bbb09f6778f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59656312af0c12ab7e838bbb09f6778f", new Class[0], Void.TYPE);
            return;
        }
        // The controller pauses before the dialog is closed through parent, so parent must still
        // be set at this point.
        controller.onPause();
        dismissLoading();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6c5e78d3329f8669eec7b4edaae4e21", 4611686018427387904L, new Class[0], FragmentManager.class) ? (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6c5e78d3329f8669eec7b4edaae4e21", new Class[0], FragmentManager.class) : parent.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        // A patched result is unboxed with intValue; otherwise the parent's mode passes through
        // unchanged.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92363b44e02ca3bf71b6d8fd45ac8b16", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92363b44e02ca3bf71b6d8fd45ac8b16", new Class[0], Integer.TYPE)).intValue() : parent.mode();
    }

    /**
     * Returns the live controller reference, so callers act on the same object that onPause and
     * onDestroy use; it is not guarded by PatchProxy.
     */
    public AbsSMSController getController() {
        return this.controller;
    }
}
