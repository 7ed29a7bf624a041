/*
 * Shows one SimpleDialogFragment of a given class, tagged with the class's simple name, after
 * removing any earlier one with that tag. Returns true when shown and false when the manager is
 * destroyed or show fails; any other failure is wrapped in EpassportException.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.error.EpassportException;

public class DialogFragmentProvider {

    public static <U> boolean of(FragmentManager fragmentManager,
                                 Class<? extends SimpleDialogFragment> dialogFragmentClass,
                                 @NonNull SimpleDialogFragment.DialogListener<U> dialogListener,
                                 Bundle args) throws EpassportException {
        if (fragmentManager.isDestroyed()) {
            return false;
        }
        SimpleDialogFragment dialogFragment;
        try {
            // Flush pending commits so that a dialog added just before can be found by its tag.
            fragmentManager.executePendingTransactions();
            // remove a previous instance with the same tag before showing a new one
            dialogFragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(dialogFragmentClass.getSimpleName());
            if (dialogFragment != null) {
                fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            }
            // Needs an accessible no-argument constructor; a failure here becomes the
            // EpassportException below.
            dialogFragment = dialogFragmentClass.newInstance();
            dialogFragment.setArguments(args);
            dialogFragment.setDialogListener(dialogListener);
            try {
                // A failing show, such as one after the state was saved, yields false instead of
                // throwing.
                dialogFragment.show(fragmentManager, dialogFragmentClass.getSimpleName());
            } catch (Exception ignored) {
                return false;
            }
        } catch (Throwable throwable) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
        return true;
    }
}
