/*
 * Shows a full-width sheet pinned to the bottom of the screen, offering forgot-account,
 * forgot-password and cancel actions. onCreate inflates the layout, looks up the three text views,
 * wires their click handlers and then sizes and places the window. The listener from
 * setOnActionClickListener is read only when a view is clicked, so it can be set before or after
 * the dialog is shown. Each forgot action first offers the click to that listener and, unless it
 * returns true, starts the matching SDK flow and notifies the login hook. Each method starts with
 * a PatchProxy check: when that check reports support, the call is handed to
 * PatchProxy.accessDispatch and the body is skipped.
 */
package com.meituan.epassport.widgets;

import android.app.Dialog;
import android.content.Context;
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

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomDialog extends Dialog {
    /**
     * Static and shared by all instances; every PatchProxy.isSupport check in this class receives
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three views stay null until initView runs from onCreate, so the click wiring in
     * initAction can only happen after those lookups.
     */
    private TextView forgetAccountTextView;
    private TextView forgetPasswordTextView;
    private TextView cancelTextView;
    /**
     * Optional; while it is null, both forgot actions always run the SDK flow and the hook call.
     */
    private OnActionClickListener mOnActionClickListener;

    public BottomDialog(@NonNull Context context) {
        super(context);
        // The super constructor has already run, so a dispatched replacement can only add to
        // construction, not skip the Dialog setup.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1f1f3713429fd5aede3e54efa88bdb8f", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1f1f3713429fd5aede3e54efa88bdb8f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a2867365f29bbe0b2fbe8f3bb9c29c69", 6917529027641081856L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a2867365f29bbe0b2fbe8f3bb9c29c69", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to pass through the Object
        // array.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "09cd53f633b16f82880ee5689f3e76be", 6917529027641081856L, new Class[]{Context.class, Boolean.TYPE, OnCancelListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "09cd53f633b16f82880ee5689f3e76be", new Class[]{Context.class, Boolean.TYPE, OnCancelListener.class}, Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e14a2ac8e5c60e4481f08254e873e31", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e14a2ac8e5c60e4481f08254e873e31", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Inflating with a null parent drops the root's layout params, so setBottom sets the
            // window size instead.
            View content = LayoutInflater.from(getContext()).inflate(R.layout.pretty_bottom_dialog, null);
            setContentView(content);
            initView(content);
            setBottom();
        }

    }

    /**
     * Safe to call at any time; the click handlers read the field when clicked, not when they are
     * wired.
     */
    public void setOnActionClickListener(BottomDialog.OnActionClickListener listener) {
        this.mOnActionClickListener = listener;
    }


    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0bf886a6ef5f5e1368eb8e26d9eb790e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0bf886a6ef5f5e1368eb8e26d9eb790e", new Class[]{View.class}, Void.TYPE);
        } else {
            // If any of these ids is missing from pretty_bottom_dialog, findViewById returns null
            // and initAction throws when it sets the listener.
            forgetAccountTextView = view.findViewById(R.id.pretty_forget_account);
            forgetPasswordTextView = view.findViewById(R.id.pretty_forget_password);
            cancelTextView = view.findViewById(R.id.pretty_cancel);
            // Runs only after all three lookups, because it dereferences each view.
            initAction();
        }

    }

    private void initAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ea1f961978987bd4f13db3d61fc82a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ea1f961978987bd4f13db3d61fc82a4", new Class[0], Void.TYPE);
        } else {
            forgetAccountTextView.setOnClickListener((view) -> {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fdbb747d26741fc725ea69497b6b7fc0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fdbb747d26741fc725ea69497b6b7fc0", new Class[]{View.class}, Void.TYPE);
                } else {
                    // If no activity can be resolved from the clicked view, nothing happens and
                    // the dialog stays open.
                    FragmentActivity activity = ViewUtils.getActivityFromView(view);
                    if (activity != null) {
                        // The listener may handle the click itself; otherwise fall back to the SDK flow
                        if (mOnActionClickListener == null || !mOnActionClickListener.onForgotPassword()) {
                            // Example: with no listener, or with onForgotPassword returning false,
                            // both v2ForgetAccount and onAccountForgetClick run; a true return
                            // skips both.
                            EPassportSDK.getInstance().v2ForgetAccount(activity);
                            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onAccountForgetClick(activity);
                        }

                        // Closes the dialog whether the listener or the SDK handled the click.
                        dismissExternal();
                    }
                }
            });
            forgetPasswordTextView.setOnClickListener((view) -> {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "03edcc879b006d1021076ae0d7ba73d8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "03edcc879b006d1021076ae0d7ba73d8", new Class[]{View.class}, Void.TYPE);
                } else {
                    FragmentActivity activity = ViewUtils.getActivityFromView(view);
                    if (activity != null) {
                        // Same pattern as the account handler, but this view asks
                        // onForgotAccountAndPassword and, unless it returns true, starts
                        // v2ForgetAccountAndPassword and reports onPasswordForgetClick.
                        if (mOnActionClickListener == null || !mOnActionClickListener.onForgotAccountAndPassword()) {
                            EPassportSDK.getInstance().v2ForgetAccountAndPassword(activity);
                            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordForgetClick(activity);
                        }

                        dismissExternal();
                    }
                }
            });
            cancelTextView.setOnClickListener((view) -> {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bb9851fb660b084493d0cffd2e1ae6f2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bb9851fb660b084493d0cffd2e1ae6f2", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Cancel needs no activity and always tries to close the dialog.
                    dismissExternal();
                }
            });
        }

    }

    private void setBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1db95de5ae69da98476fb7b756770ad8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1db95de5ae69da98476fb7b756770ad8", new Class[0], Void.TYPE);
        } else {
            Window window = getWindow();
            if (window != null) {
                // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the sheet
                // span the screen width and take only the height of its content; nothing is set
                // when getWindow returns null.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    public void showExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba92f81b5b33b31caedc4c0a5f9aa57c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba92f81b5b33b31caedc4c0a5f9aa57c", new Class[0], Void.TYPE);
        } else if (!isShowing()) {
            show();
        }
    }

    public void dismissExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e6d5b2d96281b24c27502bfc37e373d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e6d5b2d96281b24c27502bfc37e373d", new Class[0], Void.TYPE);
        } else if (isShowing()) {
            dismiss();
        }
    }

    /**
     * A true return consumes the click and suppresses the default SDK flow and hook call, while
     * false lets them run; the dialog is dismissed either way once an activity is found.
     */
    public interface OnActionClickListener {
        boolean onForgotPassword();

        boolean onForgotAccountAndPassword();
    }
}
