/*
 * Base for full-screen dialog fragments with no title bar and a transparent window. It routes the
 * loading indicator to the inherited loadingProvider and reports results of type U through an
 * optional DialogListener. The caller sets the listener, it stays in place until onDestroy clears
 * it, and subclasses deliver results through its onChanged. T is the controller type passed on to
 * ViewControllerOwner.
 */
package com.meituan.epassport.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 简单的 Dialog对话框
 */
public abstract class SimpleDialogFragment<T, U> extends BaseDialogFragment implements ViewControllerOwner<T> {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, either because it was never set or because onDestroy cleared it, so code
     * calling onChanged must check it first.
     */
    protected DialogListener<U> dialogListener;

    public void setDialogListener(DialogListener<U> dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener<U> {
        void onChanged(U data);
    }

    @Override
    public void addControllerView(View controllerView) {
        //do nothing
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "de71e5fdc6e616aa7d6a190686f16803", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "de71e5fdc6e616aa7d6a190686f16803");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a676f2fae1bb74d74a9046e59fee252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a676f2fae1bb74d74a9046e59fee252");
            return;
        }
        // The title feature has to be requested before the dialog's content is set, and
        // DialogFragment sets that content during super.onActivityCreated, so this call must come
        // first.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // These window settings are applied after super: a fully transparent background,
        // match-parent size in both directions, and no resizing or panning when the soft keyboard
        // opens.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }


    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46fe78f5cf0e77177242a013cbeec28e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46fe78f5cf0e77177242a013cbeec28e");
            return;
        }
        // showProgress(true) does nothing when the dialog is already visible, so repeated calls
        // leave a single indicator; dismissLoading below works the same way with false.
        loadingProvider.showProgress(true);
    }


    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3afe08018f7bea87374342479bfe07b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3afe08018f7bea87374342479bfe07b");
            return;
        }
        loadingProvider.showProgress(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6643b818f6d48634734f0e6edfe43e56", 4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6643b818f6d48634734f0e6edfe43e56");
        }
        // The child manager, so fragments added through this owner are tied to this dialog
        // fragment's lifecycle.
        return getChildFragmentManager();
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2edeb25379c20bfda545462a8a1984d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2edeb25379c20bfda545462a8a1984d8");
            return;
        }
        super.onStop();
        try {
            // If the dialog is still showing when the fragment stops, its decor view is set to
            // VISIBLE. Any exception from this chain, such as a null window, is ignored, so onStop
            // still completes.
            if (getDialog() != null && getDialog().isShowing()) {
                getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b6dcba792d05e771a0df7a199574e59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b6dcba792d05e771a0df7a199574e59");
            return;
        }
        super.onDestroy();
        // Cleared after super.onDestroy so this fragment no longer holds the listener once
        // destroyed.
        dialogListener = null;
    }
}
