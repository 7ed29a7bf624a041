/*
 * Declares a lookup that returns the view matching a name and optional arguments.
 */
package com.dianping.ppbind;

import android.view.View;

public interface ViewFinder {

    View findView(String viewName, Object ... args);
}
