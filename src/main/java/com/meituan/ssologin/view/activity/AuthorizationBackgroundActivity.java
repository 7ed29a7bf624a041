/*
 * Runs the same authorization flow as its parent but shrinks the window to a one-pixel square in
 * the top-left corner once the parent's onCreate has run. If setting the window attributes throws,
 * the error is printed and the activity keeps its normal window.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthorizationBackgroundActivity extends AuthorizationActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "836e13c6564300dbba21cfd98e229f33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "836e13c6564300dbba21cfd98e229f33");
            return;
        }
        // Runs first so the content view exists and the login request is sent before the window is
        // resized.
        super.onCreate(savedInstanceState);
        try {
            // Shrink the window to a single pixel in the top-left corner
            Window window = getWindow();
            window.setGravity(Gravity.LEFT | Gravity.TOP);

            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.height = 1;
            params.width = 1;
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            // Plain assignment replaces any flags already on the window; FLAG_NOT_TOUCH_MODAL lets
            // touches outside the one-pixel window reach windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d7ff62525c5ed8b3fb42bfcb8324958d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d7ff62525c5ed8b3fb42bfcb8324958d");
            return;
        }
        super.onDestroy();
    }

}
