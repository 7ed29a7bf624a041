/*
 * Builds and shows a themed dialog with an optional message and up to two buttons. DialogBuilder
 * collects the message text and each button's label and click listener through chained setters.
 * create() then builds the dialog, fills its layout and wires the clicks, and show() is create()
 * followed by showing the result. A button click dismisses the dialog first and then, when that
 * button has a listener, calls it with the dialog and the matching DialogInterface button
 * constant. The button click handlers keep a reference to the builder and read the listener from
 * it at click time.
 */
package com.meituan.tripBiz.library.widget.dialog;

import com.meituan.tripBiz.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adds only a constructor that takes a theme; all content setup happens in DialogBuilder.create().
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the dialog's settings until create() runs. Every setter returns the builder so calls
     * can be chained, and nothing is checked until create() reads the fields.
     */
    public static class DialogBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private Context context;
        private String title;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * When non-null, create() uses this view instead of inflating the default layout. The view
         * must then contain TextViews with the ids message, ok and cancel, because create() calls
         * methods on each of them.
         */
        private View contentView;

        public DialogBuilder(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // When the PatchProxy check reports support, the call goes to accessDispatch and the
            // constructor returns before storing the context. The same check-then-return guard
            // opens the other guarded methods below.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95176053bcdcf1f10b1be2601bdef604", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95176053bcdcf1f10b1be2601bdef604");
                return;
            }
            this.context = context;
        }

        /**
         * The title is shown as the dialog's message text; a null title hides that view.
         */
        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A label and a listener together show the button with a callback. A label with no
         * listener is handled by the fallback near the end of create().
         */
        public DialogBuilder setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
            this.positiveText = buttonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The label and the listener must both be non-null, otherwise create() hides the negative
         * button.
         */
        public DialogBuilder setNegativeButton(String buttonText, DialogInterface.OnClickListener listener) {
            this.negativeText = buttonText;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ffe43d4f83c718452d47e9f077ccc8d", 4611686018427387904L)) {
                return (CustomDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ffe43d4f83c718452d47e9f077ccc8d");
            }
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            final CustomDialog dialog = new CustomDialog(this.context, R.style.Trip_Biz_Dialog_Style);
            View view;
            // Both the window background and its decor view background are replaced before any
            // content is set.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().getDecorView().setBackgroundResource(17170445);
            }
            // A supplied content view is used as is. Otherwise the default layout is inflated with
            // no parent, and the layout params passed to setContentView at the end size it.
            if (this.contentView != null) {
                view = this.contentView;
            } else {
                view = layoutInflater.inflate(R.layout.trip_biz_dialog_layout, (ViewGroup) null);
            }
            TextView messageView = (TextView) view.findViewById(R.id.message);
            if (this.title == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(this.title);
            }
            TextView okView = (TextView) view.findViewById(R.id.ok);
            // Example: the label "OK" with a listener shows the button. The label "OK" with a null
            // listener hides it here, and the block after the negative button may show it again.
            if (this.positiveText == null || this.positiveListener == null) {
                okView.setVisibility(View.GONE);
            } else {
                okView.setText(this.positiveText);
                okView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "8c921d3ba3523290b82f2ae6783c377b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "8c921d3ba3523290b82f2ae6783c377b");
                            return;
                        }
                        // dismiss runs before the listener, so the listener is called with a
                        // dialog that is already dismissed. The listener is fetched from the
                        // builder at click time, so a later setPositiveButton on the same builder
                        // changes what this button calls.
                        dialog.dismiss();
                        DialogBuilder.getPositiveListener(DialogBuilder.this).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            TextView cancelView = (TextView) view.findViewById(R.id.cancel);
            if (this.negativeText == null || this.negativeListener == null) {
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setText(this.negativeText);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "467fc91c90cfeea91ceafabe701ef9a0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "467fc91c90cfeea91ceafabe701ef9a0");
                            return;
                        }
                        dialog.dismiss();
                        // This follows the same order as the positive button: dismiss first, then
                        // call the builder's current negative listener with BUTTON_NEGATIVE.
                        DialogBuilder.getNegativeListener(DialogBuilder.this).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // A positive button without a listener and no negative button only dismisses the dialog.
            if (this.positiveText != null && this.negativeText == null && this.positiveListener == null) {
                // This undoes the hiding above only when there is a positive label, no positive
                // listener and no negative label, so the button only dismisses. Example: positive
                // "OK" with no listener plus negative "Cancel" with a listener leaves OK hidden
                // and shows only Cancel.
                okView.setVisibility(View.VISIBLE);
                okView.setText(this.positiveText);
                okView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4a04314bd8cf8e9652810be0f7e82f26", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4a04314bd8cf8e9652810be0f7e82f26");
                            return;
                        }
                        dialog.dismiss();
                    }
                });
            }
            // Content is set only after every view has been configured. MATCH_PARENT in both
            // directions makes the content fill the dialog window.
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return dialog;
        }

        public CustomDialog show() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84198090508ed7bfb4bbae223655786b", 4611686018427387904L)) {
                return (CustomDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84198090508ed7bfb4bbae223655786b");
            }
            // Each call builds a new dialog from the current settings, so calling show() twice
            // gives two separate dialogs.
            CustomDialog create = create();
            create.show();
            return create;
        }

        /**
         * Static accessor the click handlers use to read the listener field. It returns whatever
         * the builder holds at the moment of the call.
         */
        public static DialogInterface.OnClickListener getPositiveListener(DialogBuilder dialogBuilder) {
            return dialogBuilder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(DialogBuilder dialogBuilder) {
            return dialogBuilder.negativeListener;
        }
    }
}
