/*
 * Shows a small dialog holding one line of text, taken from the "text" argument, and closes it by
 * itself about one second later. The close timer starts in onCreate. The text is set in
 * onCreateView, and the window is sized and styled in onStart, once the dialog exists. The dialog
 * cannot be cancelled by the user, and the screen behind it is not dimmed, so it behaves like a
 * toast laid over the current screen.
 */
package com.dianping.communication.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dianping.communication.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 浮层的弹框，自定义文字，1s之后消失。
 */

public class ToastDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the "text" argument in onCreateView. When it is null or empty, the layout's own
     * text stays in place.
     */
    public String message;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch produces
        // the view and none of the body below runs.
        if (PatchProxy.isSupport(args, this, redirect, false, "78d4d732f4676a0346f261e0bbf56c18", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false, "78d4d732f4676a0346f261e0bbf56c18");
        }
        Bundle bundle = getArguments();
        if (bundle != null)
            message = bundle.getString("text");

        // Inflated with no parent, so the final size comes from the window layout set in onStart
        // and not from the parent's layout params.
        rootView = inflater.inflate(R.layout.toast_dialog, null);
        if (!TextUtils.isEmpty(message)) {

            ((TextView) rootView.findViewById(R.id.text)).setText(message);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fd2da3b3394133ac6610736485a0b2d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fd2da3b3394133ac6610736485a0b2d3");
            return;
        }
        super.onCreate(savedInstanceState);
        // The delay counts from onCreate, so the one second includes the time it takes to build
        // and show the dialog.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "a63c45ca36c269b55b5870befd632d90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "a63c45ca36c269b55b5870befd632d90");
                    return;
                }

                // The guard skips the close when the dialog is already gone or not showing.
                // dismissAllowingStateLoss still works after the host's state has been saved.
                if (getDialog() != null && getDialog().isShowing())
                    dismissAllowingStateLoss();
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9147e98bfaa5c68de77bbc34d95c6287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9147e98bfaa5c68de77bbc34d95c6287");
            return;
        }
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside touches are ignored, so only the timer or the caller closes
            // it.
            dialog.setCancelable(false);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                // A dim amount of 0 leaves the screen behind at full brightness.
                lp.dimAmount = 0;
                // The size is a fraction of the screen and is cast down. For example, a 1080x1920
                // display gives a 345x326 pixel window (345.6 and 326.4 truncated).
                dialogWindow.setLayout((int) (dm.widthPixels * 0.32), (int) (dm.heightPixels * 0.17));
                // A transparent background leaves only the inflated layout visible.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Applies the changed attributes, including the dim amount, back to the window.
                dialogWindow.setAttributes(lp);
            }
        }
    }
    

}
