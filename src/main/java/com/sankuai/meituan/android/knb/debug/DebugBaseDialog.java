/*
 * Gives the container's debug dialogs one theme and stretches each dialog to the full screen width
 * whenever it is shown.
 */
package com.sankuai.meituan.android.knb.debug;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.sankuai.meituan.android.knb.R;

/**
 * Base of the container's debug dialogs: the debug dialog theme, and a window as wide as the
 * screen.
 */
public class DebugBaseDialog extends Dialog {

    public DebugBaseDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onStart() {
        // The width is set after super.onStart on every show, overriding any width the theme
        // gives; the height is left as it was.
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }
}
