/*
 * Base activity that tints the status bar with a fixed color on KitKat and later, and shows that
 * tint in portrait but makes it fully transparent in landscape. onConfigurationChanged drives
 * setSystemStatusBarForKitKatCoreColor, which creates the shared tint manager on first use and
 * then only updates its color and alpha. Each method first asks PatchProxy whether to hand the
 * call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.tripBiz.library;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class TripBizBaseActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance and passed to each PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TripBizBaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ee10a4b5b00f89125249e6095980796", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ee10a4b5b00f89125249e6095980796", new Class[0], Void.TYPE);
        }
    }

    /**
     * Read by Color.parseColor as an ARGB hex string on every tint call.
     */
    protected static final String SYSTEM_BAR_COLOR = "#ff272E42";

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setSystemStatusBarForKitKatCoreColor(int i) {
        // Starts at 0 so a negative argument leaves the tint fully transparent.
        int alpha = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "705ae71319b9b0774806171e6b7f3d04", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "705ae71319b9b0774806171e6b7f3d04", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Sets the translucent flag and builds the manager only once, and reuses that
                // manager on later calls.
                if (this.systemBarTintManager == null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.systemBarTintManager = new SystemBarTintManager(this);
                    this.systemBarTintManager.setStatusBarTintEnabled(true);
                }
                int parseColor = Color.parseColor(SYSTEM_BAR_COLOR);
                SystemBarTintManager tintManager = this.systemBarTintManager;
                tintManager.setStatusBarTintColor(parseColor);
                // alpha clamped to [0, 1]
                if (i >= 0) {
                    // The argument is an int, so the alpha can only be 0 or 1, never a fraction.
                    // For example, 5 gives 1.0.
                    alpha = i > 1 ? 1 : i;
                }
                this.systemBarTintManager.setStatusBarAlpha((float) alpha);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the activity keeps running with whatever tint
            // was already applied.
            e.printStackTrace();
        }
    }

    /**
     * Stays null until the first tint call runs on KitKat or later.
     */
    protected SystemBarTintManager systemBarTintManager;

    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, "c9a97779a14b5b68f170cede37b667d9", 4611686018427387904L, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, false, "c9a97779a14b5b68f170cede37b667d9", new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(configuration);
        // Orientation is read from the current resources, and any orientation other than landscape
        // or portrait leaves the tint unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSystemStatusBarForKitKatCoreColor(0);
            Log.i("=========screen", "横屏----");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setSystemStatusBarForKitKatCoreColor(1);
            Log.i("=========screen", "竖屏----");
        }
    }
}
