/*
 * Declares binding of primary and secondary click listeners onto a given view.
 */
package com.dianping.communication.callback;

import android.view.View;

public interface ViewClickBinder {

    public void bindPrimaryClick(View bindView, final View.OnClickListener clickListener);

    public void bindSecondaryClick(View bindView, final View.OnClickListener clickListener);

}
