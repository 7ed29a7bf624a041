/*
 * Declares a single callback, edit, that receives a root View.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;

public interface ViewEditor {
    void edit(View rootView);
}
