/*
 * Builds the two lock-related dialogs used by BusinessErrorHandler, each in two forms chosen by
 * AccountGlobal.INSTANCE.isServicePhone(). With a service phone configured, the dialog has a
 * cancel button and a call button, and the call button dials getBizServicePhone() through
 * AppUtils.startDialActivity. Otherwise it has a single acknowledge button. Both methods do
 * nothing if the FragmentManager is already destroyed. Dialogs are shown under the fixed tags
 * lockedDialog and noPhoneBindDialog.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorDialogProvider {

    /**
     * Patch hook checked by the PatchProxy.isSupport calls in this class; when a check succeeds
     * the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ErrorDialogProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66272e0b553a7cf274a4d79c8f0a17f5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66272e0b553a7cf274a4d79c8f0a17f5", new Class[0], Void.TYPE);
        }
    }

    /**
     * resId is used as a format template that receives the service phone number; serverMessage is
     * shown only in the form without a service phone.
     */
    public static void showErrorDialog(String serverMessage, int resId, FragmentManager fragmentManager, Context context) {
        if (PatchProxy.isSupport(new Object[]{serverMessage, new Integer(resId), fragmentManager, context}, null, changeQuickRedirect, true, "f9146c6234fa6614ca2b268cabcb0995", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, FragmentManager.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serverMessage, new Integer(resId), fragmentManager, context}, null, changeQuickRedirect, true, "f9146c6234fa6614ca2b268cabcb0995", new Class[]{String.class, Integer.TYPE, FragmentManager.class, Context.class}, Void.TYPE);
        } else if (!fragmentManager.isDestroyed() && context != null) {
            if (AccountGlobal.INSTANCE.isServicePhone()) {
                // Read once when the dialog is built and kept final so the anonymous listener can
                // dial it later.
                final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
                // The content is the template from resId filled with the phone, e.g. a template
                // "call %s" with phone P becomes "call P"; the server's message is not used in
                // this form.
                new SimpleDialogFragment.Builder().setTitle(context.getResources().getString(R.string.account_has_locked)).setContent(String.format(context.getResources().getString(resId), servicePhone)).setLeftBtnText("取消").setRightBtnText("拨打电话").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                        if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "330b95949acd46a7eb2d00bd90d52d05", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "330b95949acd46a7eb2d00bd90d52d05", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        // Cancel only closes the dialog.
                        dialogFragment.dismiss();
                    }

                    public final void onRightBtnClick(View view, DialogFragment dialogFragment) {
                        if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "766507026ced32776a0237f1272cdde9", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "766507026ced32776a0237f1272cdde9", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        // Dialing uses the button view's context rather than the context passed
                        // in, and the dialog is dismissed after the dial activity is started.
                        AppUtils.startDialActivity(view.getContext(), servicePhone);
                        dialogFragment.dismiss();
                    }
                }).build().show(fragmentManager, "lockedDialog");
                // Returning here keeps the single-button fallback below from being shown as well.
                return;
            }
            // Fallback form: shows the server's own message with one acknowledge button. No left
            // button text is set, and the left callback is empty.
            new SimpleDialogFragment.Builder().setTitle(context.getResources().getString(R.string.account_has_locked)).setContent(serverMessage).setRightBtnText("我知道了").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                }

                public final void onRightBtnClick(View view, DialogFragment dialogFragment) {
                    if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "e4fb54329abdb193f30e7cac19052bf5", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "e4fb54329abdb193f30e7cac19052bf5", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                        return;
                    }
                    dialogFragment.dismiss();
                }
            }).build().show(fragmentManager, "lockedDialog");
        }
    }

    /**
     * Takes no Context, unlike showErrorDialog, because its title and content are literal strings
     * rather than resources.
     */
    public static void showPhoneNoBindDialog(FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "e08c7ed2a9208f1b31fbdffef2da4cb6", 4611686018427387904L, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "e08c7ed2a9208f1b31fbdffef2da4cb6", new Class[]{FragmentManager.class}, Void.TYPE);
        } else if (!fragmentManager.isDestroyed()) {
            if (AccountGlobal.INSTANCE.isServicePhone()) {
                // Read once at build time and captured for the call button's listener.
                final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
                new SimpleDialogFragment.Builder().setTitle("尚未绑定手机号").setContent("如需找回密码请致电商服").setLeftBtnText("取消").setRightBtnText("拨打电话").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                        if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "b847944cae956433045261a5eb556bc6", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "b847944cae956433045261a5eb556bc6", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        dialogFragment.dismiss();
                    }

                    public final void onRightBtnClick(View view, DialogFragment dialogFragment) {
                        if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "6369c389cf41d40823f0cf59c401fb59", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "6369c389cf41d40823f0cf59c401fb59", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        // Same dial-then-dismiss order as the locked dialog, using the button
                        // view's context.
                        AppUtils.startDialActivity(view.getContext(), servicePhone);
                        dialogFragment.dismiss();
                    }
                }).build().show(fragmentManager, "noPhoneBindDialog");
                // Returning here keeps the acknowledge-only variant below from being shown too.
                return;
            }
            // Without a service phone, the text only states that password recovery is not possible
            // yet, and one button closes the dialog.
            new SimpleDialogFragment.Builder().setTitle("尚未绑定手机号").setContent("尚未绑定手机号,暂时无法找回密码").setRightBtnText("我知道了").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                }

                public final void onRightBtnClick(View view, DialogFragment dialogFragment) {
                    if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "3cf50cec6184579de230456c119fe39c", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "3cf50cec6184579de230456c119fe39c", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                        return;
                    }
                    dialogFragment.dismiss();
                }
            }).build().show(fragmentManager, "noPhoneBindDialog");
        }
    }
}
