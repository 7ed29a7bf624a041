/*
 * Builds and shows an alert dialog with a message and one neutral button, optionally themed. When
 * no click listener is given, the button just dismisses the dialog. The dialog is shown only while
 * the activity is not finishing.
 */
package com.meituan.android.contacts.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Provides static functions to reduce view creation and manipulation boilerplate code.
 */
@SuppressWarnings("deprecation")
public final class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showDialogWithButton(Activity activity, String hint,
                                            boolean canceledOnTouchOutside, int buttonText, DialogInterface.OnClickListener listener, int theme) {
        if (PatchProxy.isSupport(new Object[]{activity, hint, new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0), new Integer(buttonText), listener, new Integer(theme)}, null, changeQuickRedirect, true, "b4cd9c7c2bc4596447bc3acbce1bc26d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, hint, new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0), new Integer(buttonText), listener, new Integer(theme)}, null, changeQuickRedirect, true, "b4cd9c7c2bc4596447bc3acbce1bc26d");
            return;
        }

        AlertDialog.Builder builder;
        // The theme is applied only when it is positive and the platform is newer than KITKAT;
        // otherwise the default dialog theme is used.
        if (theme > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            builder = new AlertDialog.Builder(activity, theme);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        final AlertDialog tDialog = builder.create();
        tDialog.setMessage(hint);
        // The flag goes to setCancelable, so false also stops the back key from cancelling the
        // dialog.
        tDialog.setCancelable(canceledOnTouchOutside);

        // buttonText is a string resource ID, resolved through the activity.
        String sButtonText = activity.getString(buttonText);
        // A null listener gets a default handler that only closes tDialog; a given listener
        // replaces it entirely and must dismiss the dialog itself if needed.
        tDialog.setButton(AlertDialog.BUTTON_NEUTRAL, sButtonText, listener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "67a7c92b3f7ea8956da6182e04600ab7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this,
                            changeQuickRedirect, false, "67a7c92b3f7ea8956da6182e04600ab7");
                    return;
                }
                tDialog.dismiss();
            }
        } : listener);
        // A finishing activity's window cannot reliably host a new dialog, so in that case nothing
        // is shown.
        if (!activity.isFinishing()) {
            tDialog.show();
        }
    }
}
