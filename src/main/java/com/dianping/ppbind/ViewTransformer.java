/*
 * Declares a hook that takes a view and returns a view.
 */
package com.dianping.ppbind;

import android.view.View;

public interface ViewTransformer {
    View transform(View view);
}
