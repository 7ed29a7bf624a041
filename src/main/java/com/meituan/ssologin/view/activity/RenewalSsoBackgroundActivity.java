/*
 * Runs the same renewal as RenewalSsoActivity. After the parent's onCreate has set up the screen
 * and started the login, it shrinks the window to one pixel in the top-left corner, so the renewal
 * happens with almost nothing visible. The window changes sit in a try block, so if they fail the
 * parent's normal window stays. onDestroy only defers to the parent, which detaches the presenter
 * and fails any remaining listeners.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 无感检测SSOID续期
 */
public class RenewalSsoBackgroundActivity extends RenewalSsoActivity {
    /**
     * This class checks its own copy of the field, so its methods are redirected through
     * PatchProxy separately from the parent's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] arrobject = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoBackgroundActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "86d85d1c15fc6abf3503b8c89da70ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "86d85d1c15fc6abf3503b8c89da70ef5");
            return;
        } else {
            // super.onCreate must run first: it sets the layout and starts the login before the
            // window is changed.
            super.onCreate(bundle);
            try {
                Window window = this.getWindow();
                // Pins the window to the top-left at offset 0,0 and sets a 1x1 size, with a window
                // type and flags taken from the given constants.
                window.setGravity(Gravity.TOP | Gravity.LEFT);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.height = 1;
                layoutParams.width = 1;
                layoutParams.type = 2002;
                layoutParams.flags = 32;
                window.setAttributes(layoutParams);
                return;
            } catch (Throwable th) {
                // Any Throwable from the window changes is only printed; the renewal started by
                // super.onCreate carries on in a normal-sized window.
                th.printStackTrace();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        Object[] arrobject = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoBackgroundActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "f8272f7a6982d1ad7a188dd1d22e8419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "f8272f7a6982d1ad7a188dd1d22e8419");
            return;
        } else {
            // Only the parent's onDestroy runs here, so detaching the presenter and failing
            // leftover listeners happen there unchanged.
            super.onDestroy();
            return;
        }
    }
}
