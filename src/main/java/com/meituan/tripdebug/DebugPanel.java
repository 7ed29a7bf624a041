/*
 * Contract for a debug panel that builds its view, refreshes, and dismisses.
 */
package com.meituan.tripdebug;

import android.content.Context;
import android.view.View;

public interface DebugPanel {
    View createView(Context context, String type);
    void refresh();
    void dismiss();
    int getViewType();
}
