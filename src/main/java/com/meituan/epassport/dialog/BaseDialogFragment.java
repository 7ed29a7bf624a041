/*
 * A deprecated support-library DialogFragment base whose constructor and onStart first ask
 * PatchProxy whether changeQuickRedirect can handle the call; if it can, accessDispatch runs in
 * place of the body, otherwise onStart simply defers to DialogFragment.
 */
package com.meituan.epassport.dialog;

import android.support.v4.app.DialogFragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class BaseDialogFragment extends DialogFragment {
    /**
     * Never assigned in the code shown, so it stays null unless set elsewhere; every
     * PatchProxy.isSupport check in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, "6a236b5fcdd5a46762f28fb07f1eb3cf", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, "6a236b5fcdd5a46762f28fb07f1eb3cf", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, "1e4c95be83ca3691d04f0ecdb7ead5e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, "1e4c95be83ca3691d04f0ecdb7ead5e5", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

}
