/*
 * Shows a SimpleDialogFragment subclass created by reflection, tagged with the class's simple name
 * so a repeat call replaces the dialog attached under that tag. It returns false when the fragment
 * manager is destroyed or show throws, and true once show returns. Any other failure becomes an
 * EpassportException.
 */
package com.meituan.epassport.core.error;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogFragmentProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DialogFragmentProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2af998cd9f16e5331e0814c78df6ba8b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2af998cd9f16e5331e0814c78df6ba8b", new Class[0], Void.TYPE);
        }
    }

    public static <U> boolean of(FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> type, @NonNull SimpleDialogFragment.DialogListener<U> dialogListener, Bundle args) throws EpassportException {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, type, dialogListener, args}, null, changeQuickRedirect, true, "f32df20c3ca5dcbc3ad97fbf3ba4ce41", 4611686018427387904L, new Class[]{FragmentManager.class, Class.class, SimpleDialogFragment.DialogListener.class, Bundle.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragmentManager, type, dialogListener, args}, null, changeQuickRedirect, true, "f32df20c3ca5dcbc3ad97fbf3ba4ce41", new Class[]{FragmentManager.class, Class.class, SimpleDialogFragment.DialogListener.class, Bundle.class}, Boolean.TYPE)).booleanValue();
        } else if (fragmentManager.isDestroyed()) {
            return false;
        } else {
            try {
                // Flushing pending transactions first lets findFragmentByTag see a dialog that was
                // added but not yet committed, so a quick second call removes it instead of
                // stacking a duplicate.
                fragmentManager.executePendingTransactions();
                SimpleDialogFragment oldDialog = (SimpleDialogFragment) fragmentManager.findFragmentByTag(type.getSimpleName());
                if (oldDialog != null) {
                    // commitAllowingStateLoss lets the removal proceed even after the host has
                    // saved its state.
                    fragmentManager.beginTransaction().remove(oldDialog).commitAllowingStateLoss();
                }
                // newInstance needs an accessible no-arg constructor; if there is none it throws,
                // and the outer catch turns that into EpassportException.
                SimpleDialogFragment dialog = (SimpleDialogFragment) type.newInstance();
                dialog.setArguments(args);
                dialog.setDialogListener(dialogListener);
                // Failures from show are caught here and reported as false, so they never reach
                // the outer catch.
                try {
                    dialog.show(fragmentManager, type.getSimpleName());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } catch (Throwable throwable) {
                // Every other throwable, including a ClassCastException from the tag lookup,
                // becomes this exception with a fixed message, and the original throwable is not
                // passed along.
                throw new EpassportException("cannot show SMS verification fragment");
            }
        }
    }
}
