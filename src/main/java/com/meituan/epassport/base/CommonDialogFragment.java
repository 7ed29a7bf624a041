/*
 * Dialog fragment with a full-screen, untitled and transparent window, which reports a value of
 * type U back through an optional DialogListener. showLoading and hideLoading drive the
 * loadingProvider inherited from BaseDialogFragment and do nothing before the view is created.
 */
package com.meituan.epassport.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CommonDialogFragment<U> extends BaseDialogFragment {

    public interface DialogListener<U> {
        void onChanged(U u);
    }

    protected DialogListener<U> dialogListener;

    public void setDialogListener(DialogListener<U> dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature must be requested before super sets the dialog's content view;
        // window size and background are applied after it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Color 0 is fully transparent, so only the fragment's own layout is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    public void showLoading() {
        if (loadingProvider != null) {
            loadingProvider.showProgress(true);
        }
    }

    public void hideLoading() {
        if (loadingProvider != null) {
            loadingProvider.showProgress(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Makes the decor view visible again whenever the dialog is still showing at stop; any
            // failure here is ignored.
            if (getDialog() != null && getDialog().isShowing()) {
                getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

}
