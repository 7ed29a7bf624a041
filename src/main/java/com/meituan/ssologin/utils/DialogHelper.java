/*
 * Shows and tracks one dialog at a time for a given Context: a spinner progress dialog, a
 * two-button confirm alert, a call prompt and two bottom-sheet pickers. Every show method first
 * calls dismissDialogs, so any dialog already on screen is closed before the new one is stored in
 * the dialog field. The progress dialog is also kept in progressDialog, so dismissProgress can
 * close just that one. Results go back through ConfirmListener or ItemClickListener callbacks.
 * Every method begins with a PatchProxy check: when a redirect is registered on
 * changeQuickRedirect, the call is forwarded through accessDispatch and the body is skipped.
 */
package com.meituan.ssologin.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;

import java.util.List;

public class DialogHelper {
    /**
     * The dialog most recently shown by any show method. dismissDialogs closes it and sets it back
     * to null.
     */
    private Dialog dialog;
    /**
     * Set only by showProgress, and then it is the same object as dialog, so either dismissDialogs
     * or dismissProgress can close the spinner.
     */
    private Dialog progressDialog;
    /**
     * Used to build every dialog, inflate views, resolve theme attributes and start the dialer
     * activity.
     */
    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DialogHelper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f3ac60d723145b1a2daf6c155b8edc0a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f3ac60d723145b1a2daf6c155b8edc0a");
        } else {
            this.context = context;
        }
    }

    public void showProgress(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "b98ce15ed79663d3afb9ca23b953e744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "b98ce15ed79663d3afb9ca23b953e744");
            return;
        }
        // Closes whatever this helper showed last, so two of its dialogs never stack.
        dismissDialogs();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // A null or empty message leaves the dialog with only its spinner.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can close the spinner without going through this helper, so both fields
        // keep referring to it until dismissDialogs or dismissProgress clears them.
        progressDialog.setCancelable(true);
        // Stored in both fields so that dismissDialogs, called by any later show method, and
        // dismissProgress both reach it.
        this.dialog = progressDialog;
        this.progressDialog = progressDialog;
        progressDialog.show();
    }

    public void showConfirm(String message, final ConfirmListener listener, String negative, String positive) {
        if (PatchProxy.isSupport(new Object[]{message, listener, negative, positive}, this, changeQuickRedirect, false, "532996d71673972e7cb682ecaa7d6d2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, listener, negative, positive}, this, changeQuickRedirect, false, "532996d71673972e7cb682ecaa7d6d2a");
            return;
        }
        dismissDialogs();
        // message becomes the title rather than the body, so the alert shows a title and two
        // buttons labelled by the positive and negative arguments.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceIds.ThemeStyles.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)
                }, this, changeQuickRedirect, false, "098a0eeb55b6f24e54f9412c92bcb4e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)
                    }, this, changeQuickRedirect, false, "098a0eeb55b6f24e54f9412c92bcb4e4");
                    return;
                }
                // Clears the fields before the callback runs, so a listener that opens another
                // dialog through this helper does not have it closed by this click.
                dismissDialogs();
                // A null listener is allowed; the click then only closes the alert.
                if (listener != null)
                    listener.onConfirm();
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)
                }, this, changeQuickRedirect, false, "8360743b340a7a0b60060ed8fd390951", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)
                    }, this, changeQuickRedirect, false, "8360743b340a7a0b60060ed8fd390951");
                    return;
                }
                dismissDialogs();
                if (listener != null)
                    listener.onCancel();
            }
        });
        // builder.show() creates the alert, shows it and returns it, so it can be tracked for the
        // next dismissDialogs.
        this.dialog = builder.show();
    }

    public void showCallDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "2a3498cb781f640738680610e6baf513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "2a3498cb781f640738680610e6baf513");
            return;
        }
        dismissDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceIds.ThemeStyles.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(message);
        // Both button labels here come from string resources, unlike showConfirm, which takes them
        // as arguments.
        builder.setPositiveButton(ResourceIds.StringRes2.call_6000, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)
                }, this, changeQuickRedirect, false, "c9be9a160f089646762b9795184cbdb2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)
                    }, this, changeQuickRedirect, false, "c9be9a160f089646762b9795184cbdb2");
                    return;
                }
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100"));
                // Neither field is cleared here. The alert closes through the builder's default
                // button handling, and dialog keeps its reference until the next dismissDialogs.
                context.startActivity(intent);
            }
        });
        // The ignore button has no action of its own; clicking it only closes the alert.
        builder.setNegativeButton(ResourceIds.StringRes2.sso_ignore, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)
                }, this, changeQuickRedirect, false, "225aaf7454f918bc1d28f7a961ac0a7d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)
                    }, this, changeQuickRedirect, false, "225aaf7454f918bc1d28f7a961ac0a7d");
                    return;
                }
            }
        });
        this.dialog = builder.show();
    }

    /**
     * Any exception from dismiss is printed rather than thrown. The finally block still nulls both
     * fields, so after this call the helper always tracks nothing.
     */
    public void dismissDialogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66fd497ee82508d72f9a5ddfe65abe37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66fd497ee82508d72f9a5ddfe65abe37");
            return;
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
            progressDialog = null;
        }
    }

    /**
     * Closes only the spinner. If the spinner came from showProgress, dialog still refers to it,
     * so a later dismissDialogs calls dismiss on it again.
     */
    public void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4554ed8c087497affc9f08f6a3997e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4554ed8c087497affc9f08f6a3997e01");
            return;
        }
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Builds one centred 48dp row per item inside the inflated layout's content container,
     * separated by 0.5dp dividers, and reports the position of the tapped row. For three items it
     * adds row, divider, row, divider, row: five views, with no divider after the last row. An
     * empty list leaves only the cancel button.
     */
    public void showBottomSheet(List<String> items, ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{items, listener}, this, changeQuickRedirect, false, "593f4f6a52c9bb5d5b7b91bc73d1239c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items, listener}, this, changeQuickRedirect, false, "593f4f6a52c9bb5d5b7b91bc73d1239c");
            return;
        }
        dismissDialogs();
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(ResourceIds.Layout2.mail_details_chat_bottom_sheet_layout, null, false);
        LinearLayout content = view.findViewById(ResourceIds.Id.content);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each row's listener reports its own position, not the
            // loop variable's final value.
            final int index = i;
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) DeviceUiUtils.dpToPx(context, 48f)));
            textView.setText(items.get(i));
            textView.setTextSize(17f);
            textView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.color_333333));
            textView.setGravity(Gravity.CENTER);
            // Resolves the theme's selectableItemBackground to a resource id, then reads that
            // attribute's drawable so each row gets the standard pressed feedback. The TypedArray
            // is recycled right after its drawable is taken.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attribute = new int[]{android.R.attr.selectableItemBackground};
            TypedArray array = context.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            Drawable drawable = array.getDrawable(0);
            textView.setBackground(drawable);
            array.recycle();
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "863d59f86adf1504e3aae0cc1cc16e48", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "863d59f86adf1504e3aae0cc1cc16e48");
                        return;
                    }
                    // Tapping a row does not close the sheet; the listener decides what happens
                    // next.
                    listener.onItemClick(index);
                }
            });
            content.addView(textView);
            // Only rows before the last get a divider, so dividers sit strictly between rows.
            if (i < items.size() - 1) {
                View divider = new View(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) DeviceUiUtils.dpToPx(context, 0.5f)));
                divider.setBackgroundColor(context.getResources().getColor(ResourceIds.ColorIds.color_e5e5e5));
                content.addView(divider);
            }
        }

        TextView cancelBtn = view.findViewById(ResourceIds.Id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0f55950c26f2140498e81f40fe202258", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0f55950c26f2140498e81f40fe202258");
                    return;
                }
                // Closes the sheet directly rather than through dismissDialogs, so dialog still
                // references it afterwards.
                sheetDialog.dismiss();
            }
        });
        sheetDialog.setContentView(view);
        // The lookup must follow setContentView, which places the view inside the
        // design_bottom_sheet container that the behavior is attached to.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetDialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet));
        sheetDialog.show();
        this.dialog = sheetDialog;
        // Expanding after show opens the sheet to its full height instead of stopping at the peek
        // height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Same layout, dividers and click handling as showBottomSheet, but each row is given a
     * SpannableStringBuilder, so styling spans in the items are kept.
     */
    public void showSpannableBottomSheet(List<SpannableStringBuilder> items, ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{items, listener}, this, changeQuickRedirect, false, "9d81a95c2c12baab7ba5325148ae7820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items, listener}, this, changeQuickRedirect, false, "9d81a95c2c12baab7ba5325148ae7820");
            return;
        }
        dismissDialogs();
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(ResourceIds.Layout2.mail_details_chat_bottom_sheet_layout, null, false);
        LinearLayout content = view.findViewById(ResourceIds.Id.content);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) DeviceUiUtils.dpToPx(context, 48f)));
            textView.setText(items.get(i));
            textView.setTextSize(17f);
            textView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.color_333333));
            textView.setGravity(Gravity.CENTER);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attribute = new int[]{android.R.attr.selectableItemBackground};
            TypedArray array = context.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            Drawable drawable = array.getDrawable(0);
            textView.setBackground(drawable);
            array.recycle();
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9a1b9c9713cf154b12d4063c1ca1feda", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9a1b9c9713cf154b12d4063c1ca1feda");
                        return;
                    }
                    listener.onItemClick(index);
                }
            });
            content.addView(textView);
            if (i < items.size() - 1) {
                View divider = new View(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) DeviceUiUtils.dpToPx(context, 0.5f)));
                divider.setBackgroundColor(context.getResources().getColor(ResourceIds.ColorIds.color_e5e5e5));
                content.addView(divider);
            }
        }

        TextView cancelBtn = view.findViewById(ResourceIds.Id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "abdc4619b3d8ac66f1e1e81d502d98e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "abdc4619b3d8ac66f1e1e81d502d98e6");
                    return;
                }
                // As in showBottomSheet, closing here bypasses dismissDialogs, so dialog still
                // points at this sheet.
                sheetDialog.dismiss();
            }
        });
        sheetDialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetDialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet));
        sheetDialog.show();
        this.dialog = sheetDialog;
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Callbacks for showConfirm: onConfirm runs for the positive button and onCancel for the
     * negative one, each after the helper's fields have been cleared.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Receives the zero-based position, in the items list, of the bottom-sheet row that was
     * tapped.
     */
    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
