/*
 * Keyboard binder that keeps all of KeyBoardBinder's behaviour and only supplies the ID-card
 * keyboard layout.
 */
package com.meituan.android.hplus.customizekeyboard;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IDCardKeyboardBinder extends KeyBoardBinder{

    public static ChangeQuickRedirect changeQuickRedirect;

    public IDCardKeyboardBinder(Activity act) {
        super(act);
        Object[] objArr = {act};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If changeQuickRedirect holds a redirect, PatchProxy dispatches the constructor body
        // through it. super(act) has already run, so base setup always happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9b216f719cd19bb36ff10f037c2144f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9b216f719cd19bb36ff10f037c2144f");
        }
    }

    @Override
    public int getKeyboardResId(){
        return R.layout.trip_hplus_customizekeyboard_id_card_keyboard_layout;
    }
}
