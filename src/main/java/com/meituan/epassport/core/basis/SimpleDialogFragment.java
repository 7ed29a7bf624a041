/*
 * Base for full-screen, frameless dialog fragments that own view controllers of type T and report
 * results of type U through a listener. The window is set up in onActivityCreated: the title is
 * removed before the parent call, then a transparent background, match-parent size and no
 * soft-input adjustment are applied after it. Loading display goes to the inherited
 * loadingProvider, and child fragments use the child fragment manager.
 */
package com.meituan.epassport.core.basis;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.theme.BizThemeManager;

public abstract class SimpleDialogFragment<T, U> extends BaseDialogFragment implements ViewControllerOwner<T> {

    protected DialogListener<U> dialogListener;

    public SimpleDialogFragment() {
        super();
    }

    public void setDialogListener(DialogListener<U> dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame, and the theme comes from the current business
        // theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, BizThemeManager.THEME.getThemeId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // This has to run before super.onActivityCreated, which sets the dialog's content
            // view; requesting a window feature after content is added throws.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent background and MATCH_PARENT size let the fragment's own layout fill
            // the screen, and SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from resizing or
            // panning it.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public void addControllerView(View view) {

    }

    @Override
    public void showLoading() {
        loadingProvider.showProgress(true);
    }

    @Override
    public void dismissLoading() {
        loadingProvider.showProgress(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                // Makes the decor view visible again while the dialog is still showing; any
                // exception here, such as a null window, is ignored.
                getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // the dialog window may be unavailable here; ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference at destruction, so a recreated fragment needs
        // setDialogListener called again.
        dialogListener = null;
    }

    public interface DialogListener<U> {
        void onChanged(U data);
    }
}
