/*
 * A concrete binder that adds nothing to IDCardKeyboardBinder, so pages can create it with just
 * their Activity.
 */
package com.meituan.android.hplus.customizekeyboard;

import android.app.Activity;

/**
 * The keyboard binder the common-info pages use for their ID-number fields: the ID card keyboard
 * (digits and X).
 */
public class ImplKeyboardBinder extends IDCardKeyboardBinder {

    public ImplKeyboardBinder(Activity act) {
        super(act);
    }
}
