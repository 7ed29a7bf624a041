/*
 * Holds a window's layout parameters and root view in two public fields with no logic.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;

public class WindowInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
}
