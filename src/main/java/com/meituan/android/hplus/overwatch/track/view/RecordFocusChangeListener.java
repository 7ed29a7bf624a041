/*
 * Records an edit action when an EditText loses focus, treating leaving the field as the end of an
 * edit. Focus gains and every other view type are ignored. One shared instance is created lazily
 * by getInstance.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.widget.EditText;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordFocusChangeListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecordFocusChangeListener instance;

    public static RecordFocusChangeListener getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "34b372278601f004e007c4854c6c14ea", 4611686018427387904L)) {
            return (RecordFocusChangeListener) PatchProxy.accessDispatch(args, null, redirect, true, "34b372278601f004e007c4854c6c14ea");
        }
        // Double-checked lazy creation, locked on ViewTraversal.class like the other listener
        // singletons.
        if (instance == null) {
            synchronized (ViewTraversal.class) {
                if (instance == null) {
                    instance = new RecordFocusChangeListener();
                }
            }
        }
        return instance;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch check's argument array.
        Object[] args = {view, new Byte(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b3ecd157ca0612004d4edd107b65799e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b3ecd157ca0612004d4edd107b65799e");
        } else if ((view instanceof EditText) && !hasFocus) {
            Recorder.recordAction(view, Recorder.ACTION_EDIT);
        }
    }
}
