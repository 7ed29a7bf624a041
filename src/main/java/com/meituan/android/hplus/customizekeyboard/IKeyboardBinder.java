/*
 * Contract for attaching EditText fields to a custom keyboard and detaching them again.
 */
package com.meituan.android.hplus.customizekeyboard;

import android.widget.EditText;

public interface IKeyboardBinder {
    void registerEditText(EditText editText);
    void unregisterEditText(EditText editText);
}
