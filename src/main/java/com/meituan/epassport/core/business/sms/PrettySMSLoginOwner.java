/*
 * Connects an SMS login screen's send-code controller to a parent owner. The constructor stores
 * the parent and builds a SendSMSController over the given view, passing itself in as that
 * controller's owner. Requests for the activity, fragment manager, mode and loading dialog are
 * forwarded to the parent, and a send result with code 1 makes the controller start its ticker.
 * Lifecycle calls go the other way: onPause and onDestroy are passed down to the controller, and
 * onDestroy also drops the parent, so the forwarding methods work only before it. Each non-empty
 * method first offers the call to PatchProxy and skips its own body when PatchProxy takes it.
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

public class PrettySMSLoginOwner implements LifeCycleViewControllerOwner {
    /**
     * Static redirect slot read by every PatchProxy check in this class, so one value covers all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor and never replaced; the ticker start and the lifecycle
     * calls all go through it.
     */
    protected AbsSMSController controller;
    /**
     * Target of all forwarding; set in the constructor and cleared by onDestroy.
     */
    protected ViewControllerOwner<?> parent;

    public PrettySMSLoginOwner(ViewControllerOwner<?> parent, View view) {
        // When PatchProxy takes the constructor, it returns before either field is assigned, so
        // parent and controller stay null.
        if (PatchProxy.isSupport(new Object[]{parent, view}, this, changeQuickRedirect, false, "46515a89b1e8a7e59e5430fbc482e752", 6917529027641081856L, new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view}, this, changeQuickRedirect, false, "46515a89b1e8a7e59e5430fbc482e752", new Class[]{ViewControllerOwner.class, View.class}, Void.TYPE);
            return;
        }
        this.parent = parent;
        // Passing this gives the controller an owner whose methods forward to parent, so any owner
        // call the controller makes ends up at the parent.
        this.controller = new SendSMSController(this, view);
    }

    /**
     * Left empty, so a view offered by a controller is not attached anywhere by this owner.
     */
    @Override
    public void addControllerView(View controllerView) {

    }

    @Override
    public FragmentActivity getActivity() {
        // Returns PatchProxy's result when it takes the call, otherwise the parent's activity;
        // this throws NullPointerException once onDestroy has cleared parent.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a6b7386e3e3ea12cb53143178957529", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a6b7386e3e3ea12cb53143178957529", new Class[0], FragmentActivity.class) : parent.getActivity();
    }

    /**
     * 显示弹出的loading提示框
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b56ff82db2735a5883c52ce6148c0198", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b56ff82db2735a5883c52ce6148c0198", new Class[0], Void.TYPE);
        } else {
            // The loading dialog belongs to the parent; this owner keeps no dialog of its own.
            parent.showLoading();
        }
    }

    /**
     * 隐藏弹出的loading提示框
     */
    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48e6b41e02a487a872f76410aff8e3fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48e6b41e02a487a872f76410aff8e3fd", new Class[0], Void.TYPE);
        } else {
            parent.dismissLoading();
        }
    }

    @Override
    public void onPostSuccess(SendSmsResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "460cc34d33c2ed4dfe2fddc651620b9e", 4611686018427387904L, new Class[]{SendSmsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "460cc34d33c2ed4dfe2fddc651620b9e", new Class[]{SendSmsResult.class}, Void.TYPE);
            return;
        }
        // Only result code 1 starts the ticker; a null result or any other code, for example 0,
        // leaves the controller untouched.
        if (result != null && result.getResult() == 1) {
            controller.startTicker();
        }
    }

    /**
     * Failures are ignored here: the ticker does not start and this owner shows nothing.
     */
    @Override
    public void onPostFailure(EpassportException e) {
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c975a14574822e16d2b361d6f642bff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c975a14574822e16d2b361d6f642bff", new Class[0], Void.TYPE);
            return;
        }
        // The controller pauses first, then the dialog is closed through the parent, so parent
        // must still be set when onPause runs.
        controller.onPause();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7da65f1b8a3918ca5cec73dc200fb944", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7da65f1b8a3918ca5cec73dc200fb944", new Class[0], Void.TYPE);
            return;
        }
        // Parent is released before the controller is destroyed; from here on every forwarding
        // method throws NullPointerException, so onPause must come before onDestroy.
        this.parent = null;
        controller.onDestroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        // Forwards to parent and follows the same null rule after onDestroy as the other
        // forwarding methods.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bcf3f09e0d1700b94ab17e6586384f3", 4611686018427387904L, new Class[0], FragmentManager.class) ? (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bcf3f09e0d1700b94ab17e6586384f3", new Class[0], FragmentManager.class) : parent.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        // A patched result comes back boxed and is unboxed with intValue; otherwise the parent's
        // mode is passed through unchanged.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "730c1bfd547d9fa83e583342aa07dad7", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "730c1bfd547d9fa83e583342aa07dad7", new Class[0], Integer.TYPE)).intValue() : parent.mode();
    }
}
