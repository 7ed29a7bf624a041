/*
 * Static helpers that build and show Android alert dialogs, progress dialogs and toasts. The many
 * showDialogWithButton overloads fill in defaults and funnel into the nine-argument version, which
 * creates the AlertDialog before adding buttons so that a default OK listener can refer to it.
 * Each method that shows a dialog still creates it but calls show() only while the activity is not
 * finishing. The progress helpers return their dialog so the caller can dismiss it later. The
 * toast helpers accept either a string resource id or any object as content.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;


/**
 * 弹框和进度框
 */
public class DialogUtils {

    /**
     * The icon is applied only when it is positive. An empty or null button text leaves that
     * button out. A null OK listener is replaced by one that dismisses the dialog. The cancel
     * listener is passed through as given, even when it is null.
     */
    public static void showDialogWithButton(Activity activity, String title, CharSequence message, int icon,
            boolean cancelable, String okButtonText, String cancelButtonText,
            DialogInterface.OnClickListener okButtonClickListener,
            DialogInterface.OnClickListener cancelButtonClickListener) {
        /* 当有按钮要显示时，必须有默认行为，因而因先生成 dialog */
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();

        if (icon > 0) {
            dialog.setIcon(icon);
        }
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);

        if (!TextUtils.isEmpty(okButtonText)) {
            // The anonymous listener captures the final dialog reference, which is why the dialog
            // is created up front rather than configured through the builder.
            dialog.setButton(okButtonText,
                    okButtonClickListener == null ? new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int which) {
                            dialog.dismiss();
                        }
                    } : okButtonClickListener);
        }

        if (!TextUtils.isEmpty(cancelButtonText)) {
            dialog.setButton2(cancelButtonText, cancelButtonClickListener);
        }

        // When the activity is finishing, the dialog is built but never shown and is simply
        // dropped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void showDialogWithButton(Activity activity, String title, CharSequence message, int icon,
            String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonClickListener,
            DialogInterface.OnClickListener cancelButtonClickListener) {
        // This form defaults cancelable to true.
        showDialogWithButton(activity, title, message, icon, true, okButtonText, cancelButtonText,
                okButtonClickListener, cancelButtonClickListener);
    }

    public static void showDialogWithButton(Activity activity, int title, int message, int icon, int okButtonText,
            int cancelButtonText, DialogInterface.OnClickListener okButtonClickListener,
            DialogInterface.OnClickListener cancelButtonClickListener) {
        // All four ids are resolved up front, so each one must be a valid string resource. This
        // form therefore cannot leave out the cancel button.
        showDialogWithButton(activity, activity.getString(title), activity.getString(message), icon,
                activity.getString(okButtonText), activity.getString(cancelButtonText), okButtonClickListener,
                cancelButtonClickListener);
    }

    public static void showDialogWithButton(Activity activity, String title, CharSequence message, int icon, String okButtonText,
            DialogInterface.OnClickListener okButtonClickListener) {
        // A null cancel text means no negative button is added.
        showDialogWithButton(activity, title, message, icon, okButtonText, null, okButtonClickListener, null);
    }

    public static void showDialogWithButton(Activity activity, String title, CharSequence message, int icon, String okButtonText) {
        showDialogWithButton(activity, title, message, icon, okButtonText, null, null, null);
    }

    public static void showDialogWithButton(Activity activity, String title, CharSequence message, int icon,
            DialogInterface.OnClickListener okButtonClickListener) {
        showDialogWithButton(activity, title, message, icon, "确定", okButtonClickListener);
    }

    public static void showDialogWithButton(Activity activity, String title, CharSequence message, int icon) {
        showDialogWithButton(activity, title, message, icon, "确定");
    }

    /**
     * The dialog can never be cancelled with back, so the OK button, if its text is non-empty, is
     * the only way out.
     */
    public static void showDialogNotCancelWithButton(Activity activity, String title, CharSequence message, int icon,
            String okButtonText, DialogInterface.OnClickListener okButtonClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();

        if (icon > 0) {
            dialog.setIcon(icon);
        }
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);

        if (!TextUtils.isEmpty(okButtonText)) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, okButtonClickListener);
        }

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * No buttons are added, and the icon is set even when it is 0. The cancelable flag controls
     * only dismissal by touching outside, not the back key.
     */
    public static void showDialog(Activity activity, String title, CharSequence message, int icon, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setIcon(icon);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(cancelable);

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Returns null without showing anything when the context is not an Activity, so callers must
     * check for null. Otherwise it returns the dialog even when it was not shown.
     */
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showCustomerProgress(Activity acty, String msg, boolean progress) {
        // Uses a themed custom layout. Its content view holds the message, and its bar view is
        // hidden when progress is false, leaving a text-only box.
        Dialog dialog = new Dialog(acty, R.style.giftcardDialog);
        dialog.setContentView(R.layout.progress_custome);
        ((TextView) dialog.findViewById(R.id.content)).setText(msg);
        ((ProgressBar) dialog.findViewById(R.id.bar)).setVisibility(progress ? View.VISIBLE : View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        if (!acty.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return showProgress(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * An Integer is treated as a string resource id, so showToast(ctx, 42) looks up resource 42
     * rather than showing "42". A null content shows an empty toast. A null context returns
     * silently.
     */
    public static void showToast(Context context, Object content, boolean longDisplay) {
        if (context == null) {
            return;
        }

        String contentString;

        if (content instanceof Integer) {
            contentString = context.getString((Integer) content);
        } else {
            contentString = content != null ? String.valueOf(content) : "";
        }

        Toast.makeText(context, contentString, longDisplay ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, Object content) {
        // Defaults to the short toast duration.
        showToast(context, content, false);
    }

    /**
     * The flag is inverted: shortDisplay false gives LENGTH_LONG. The toast is centred on screen.
     */
    public static void showToastWithImg(Context context, String content, int drawableId, boolean shortDisplay) {
        Toast toast = Toast.makeText(context, content, !shortDisplay ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The default toast view is cast to LinearLayout, and the image is inserted at index 0 so
        // it appears before the text.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        toastView.addView(imageView, 0);
        toast.show();
    }

}
