/*
 * Dialog fragment whose window is sized and placed from its argument bundle. onCreate removes the
 * title, and onCreateDialog applies windowDeploy to each new dialog before returning it.
 */
package com.meituan.android.contacts.base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog fragment placed on the screen by its arguments: "gravity" (centre by default),
 * "height" and "width" in pixels (wrap content and full width by default) and "animation", the
 * window animation style.
 */
public class AbsoluteDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        windowDeploy(dialog);
        return dialog;
    }

    /** Places the new dialog's window as the arguments say; runs before the dialog shows. */
    public void windowDeploy(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // With no arguments an empty bundle is read, so every default applies.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        window.setGravity(arguments.getInt("gravity", Gravity.CENTER));
        // setLayout takes width before height. For example, no arguments gives full width and a
        // height that wraps the content.
        window.setLayout(arguments.getInt("width", ViewGroup.LayoutParams.MATCH_PARENT),
                arguments.getInt("height", ViewGroup.LayoutParams.WRAP_CONTENT));
        // Checked first, so a missing key leaves the window's own animations instead of setting
        // style 0.
        if (arguments.containsKey("animation")) {
            window.setWindowAnimations(arguments.getInt("animation"));
        }
    }
}
