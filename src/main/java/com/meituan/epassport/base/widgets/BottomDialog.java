/*
 * A dialog pinned to the bottom of the screen that offers two forgotten-credential entries and a
 * cancel entry. onCreate inflates the layout, binds the three text views and their click handlers,
 * then fixes the window to the bottom edge at full width. A caller-supplied OnActionClickListener
 * gets the first say on the two forgotten-credential taps. When that listener is absent or returns
 * false, the dialog starts the flow itself through ManagerHelper, and every tap path ends in
 * dismissExternal. Methods guarded by PatchProxy.isSupport hand the call to
 * PatchProxy.accessDispatch and skip their own body when it reports true.
 */
package com.meituan.epassport.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomDialog extends Dialog {
    /**
     * Static handle shared by every PatchProxy check in this class; the lambdas pass it as well,
     * because inside them this refers to the dialog.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView forgetPasswordTextView;
    private TextView forgetAccountAndPasswordTextView;
    private TextView cancelTextView;

    /**
     * Optional hook; while it is null every forgotten-credential tap runs the default flow. The
     * click handlers read it at tap time, so it can be set before or after the dialog is shown.
     */
    private OnActionClickListener mOnActionClickListener;

    public BottomDialog(@NonNull Context context) {
        super(context);
        // There is no return after the dispatch here, so the super call has already run and
        // construction completes either way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3aa8141cbdd5046119bce71267316b4b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3aa8141cbdd5046119bce71267316b4b");
        }
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a1d790adbe12e295719e9c9811f3a151", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a1d790adbe12e295719e9c9811f3a151");
        }
    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "5821ec7f47dc86e9c8b734c135361419", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "5821ec7f47dc86e9c8b734c135361419");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When dispatch is taken, the return skips inflation, so none of the views, click handlers
        // or window settings below are applied.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3dd50c5277a00fb78f81ef8f026d95e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3dd50c5277a00fb78f81ef8f026d95e");
            return;
        }
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so layout params on the XML root are dropped; setBottom
        // supplies the window size instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.epassport_pretty_bottom_dialog, null);
        this.setContentView(view);
        initView(view);
        setBottom();


    }

    /**
     * Only stores the reference; replacing it affects the next tap.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "98ecbfe94c72c97c4d544e6a7671c3e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "98ecbfe94c72c97c4d544e6a7671c3e6");
            return;
        }
        // These ids must exist in epassport_pretty_bottom_dialog; a missing id leaves the field
        // null, and initAction would then throw when it calls setOnClickListener.
        forgetPasswordTextView = view.findViewById(R.id.pretty_forget_password);
        forgetAccountAndPasswordTextView = view.findViewById(R.id.pretty_forget_account_password);
        cancelTextView = view.findViewById(R.id.pretty_cancel);

        initAction();
    }

    private void initAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02709dd82e8fd18e35ae43b150ae9fa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02709dd82e8fd18e35ae43b150ae9fa9");
            return;
        }
        forgetPasswordTextView.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "55be1ea7057376bd40c07b82f9214c73", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "55be1ea7057376bd40c07b82f9214c73");
                return;
            }
            // Finds the hosting FragmentActivity from the tapped view; if none is found the tap is
            // ignored, the listener is not asked, and the dialog stays open.
            FragmentActivity activity = ViewUtils.getActivityFromView(v);
            if (activity == null) {
                return;
            }
            // A listener returning true claims the tap, and only the dismissal happens. When the
            // listener is null or returns false, the default forgetPassword flow runs with 1 and
            // the dialog is then dismissed.
            if (mOnActionClickListener != null && mOnActionClickListener.onForgotPassword()) {
                dismissExternal();
            } else {
                ManagerHelper.getManagerInterface().forgetPassword(activity, 1);
                dismissExternal();
            }
        });
        forgetAccountAndPasswordTextView.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "89d95a19ddc6eee893abaa42d71c8658", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "89d95a19ddc6eee893abaa42d71c8658");
                return;
            }
            FragmentActivity activity = ViewUtils.getActivityFromView(v);
            if (activity == null) {
                return;
            }
            if (mOnActionClickListener != null && mOnActionClickListener.onForgotAccountAndPassword()) {
                dismissExternal();
            } else {
                // Same pattern as the password entry, but onForgotAccountAndPassword is asked and
                // the default flow receives 2 instead of 1.
                ManagerHelper.getManagerInterface().forgetPassword(activity, 2);
                dismissExternal();
            }
        });
        cancelTextView.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "45ef981a6362f72a10ca3122b5bf06b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "45ef981a6362f72a10ca3122b5bf06b3");
                return;
            }
            // Cancel never consults the listener; it only closes the dialog.
            dismissExternal();
        });
    }

    private void setBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "099fb7d72f3a6e494526b60c77294f78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "099fb7d72f3a6e494526b60c77294f78");
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge and stretches it to full width, with the
            // height following the content; this is skipped silently when there is no window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5bd3fad3ffdc833e7b8d3dbb547dc4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5bd3fad3ffdc833e7b8d3dbb547dc4a");
            return;
        }
        // The isShowing guard turns repeated calls into no-ops instead of showing again.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9bab187c78219454b289af76814a48d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9bab187c78219454b289af76814a48d");
            return;
        }
        // Guarded the same way, so each tap path can call this without first checking whether the
        // dialog is still visible.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Each method returns true when the caller has handled the action itself, which makes the
     * dialog skip its default flow; false keeps the default flow.
     */
    public interface OnActionClickListener {
        boolean onForgotPassword();

        boolean onForgotAccountAndPassword();
    }

}
