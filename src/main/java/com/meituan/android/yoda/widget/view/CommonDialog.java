/*
 * Builds a dialog in code as a vertical column: title, message, a centred row of pictures, and a
 * row of two equal buttons. The nested Builder only stores settings; show() creates a fresh
 * dialog, fills its views and starts loading each picture with Picasso. The Builder keeps the last
 * dialog so that dismiss() and isShowing() refer to it.
 */
package com.meituan.android.yoda.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The face pages' dialog: a title, an optional message, a row of tip pictures and two buttons.
 * It cannot be cancelled; the user picks one of the buttons.
 */
public class CommonDialog extends Dialog {

    final TextView title;
    final TextView message;
    final LinearLayout tips;
    final Button negative;
    final Button positive;

    CommonDialog(Context context) {
        super(context);
        // Back and taps outside do not close it, so it stays until code dismisses it.
        setCancelable(false);
        int padding = Utils.dpUpper2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        message = new TextView(context);
        tips = new LinearLayout(context);
        tips.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        // Width 0 with weight 1 splits the row equally; a GONE button leaves the whole row to the
        // other.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(message);
        root.addView(tips);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Collects the dialog's texts and actions; show() puts up a dialog with them.
     */
    public static class Builder {

        private final Activity activity;
        private CommonDialog dialog;
        private String title;
        private float titleSize;
        private int messageVisibility = View.VISIBLE;
        private String positiveText;
        private String negativeText;
        private int positiveSize;
        private int negativeSize;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private List<String> tipsIcons;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Setters only store values; nothing reaches a dialog until show(), and a dialog already
         * up is not updated.
         */
        public Builder setTile(String title, float size) {
            this.title = title;
            this.titleSize = size;
            return this;
        }

        public Builder setMessageVisibility(int visibility) {
            this.messageVisibility = visibility;
            return this;
        }

        public Builder setPositiveButton(String text, int size, View.OnClickListener listener) {
            positiveText = text;
            positiveSize = size;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, int size, View.OnClickListener listener) {
            negativeText = text;
            negativeSize = size;
            negativeListener = listener;
            return this;
        }

        /**
         * Picture URLs shown under the title; null shows none.
         */
        public Builder setTipsIcons(List<String> icons) {
            tipsIcons = icons;
            return this;
        }

        public CommonDialog getDialog() {
            return dialog;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (isShowing()) {
                dialog.dismiss();
            }
        }

        public CommonDialog show() {
            // Any dialog this builder showed before is dismissed first, so one builder has at most
            // one dialog up.
            dismiss();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            dialog = new CommonDialog(activity);
            dialog.title.setText(title);
            dialog.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            dialog.message.setVisibility(messageVisibility);
            bind(dialog.positive, positiveText, positiveSize, positiveListener);
            bind(dialog.negative, negativeText, negativeSize, negativeListener);
            if (tipsIcons != null) {
                // Each URL gets a 48dp square ImageView in the row; Picasso fills it when the
                // picture arrives, so the dialog can appear before its pictures.
                int size = Utils.dpUpper2px(48);
                for (String icon : tipsIcons) {
                    ImageView image = new ImageView(activity);
                    dialog.tips.addView(image, new LinearLayout.LayoutParams(size, size));
                    Picasso.with(activity).load(icon).into(image);
                }
            }
            dialog.show();
            return dialog;
        }

        private static void bind(Button button, String text, int size, View.OnClickListener listener) {
            // A null text hides the button. The listener is only attached, so a tap leaves the
            // dialog up unless the listener dismisses it; sizes are in sp.
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            button.setOnClickListener(listener);
        }
    }
}
