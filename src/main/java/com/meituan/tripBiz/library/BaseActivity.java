/*
 * Base activity that tints the status bar with one fixed dark color, shows or hides that tint as
 * the screen orientation changes, and gives each activity its own MapiHandler. The MapiHandler is
 * built lazily on the application's shared request dispatcher and released in onDestroy. Every
 * method first asks PatchProxy.isSupport whether to hand the call to PatchProxy.accessDispatch.
 * When it does, the method's own body is skipped.
 */
package com.meituan.tripBiz.library;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.mapi.MapiHandler;
import com.meituan.tripBiz.library.mapi.TripRequestDispatcher;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Static field read by every method's PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first setStatusBarAlpha call on KitKat or newer and reused after that; it
     * stays null on older versions.
     */
    protected SystemBarTintManager statusBarTint;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarAlpha(int alpha) {
        Object[] args = {new Integer(alpha)};
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        // When PatchProxy reports a redirect, the dispatched call replaces the whole body below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "705ae71319b9b0774806171e6b7f3d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "705ae71319b9b0774806171e6b7f3d04");
            return;
        }
        try {
            // Below API 19 the method returns without touching the window, so the tint manager is
            // never created there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            // Only the first call adds the translucent-status flag and creates the tint manager;
            // later calls just recolor the existing one and change its alpha.
            if (statusBarTint == null) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new SystemBarTintManager(this);
                statusBarTint.setStatusBarTintEnabled(true);
            }

            // The same opaque color is applied on every call, whatever alpha is passed.
            int tintColor = Color.parseColor("#ff272E42");
            statusBarTint.setStatusBarTintColor(tintColor);
            // The int is clamped to the range 0..1, so the float passed on is always 0.0 or 1.0.
            // For example, 5 becomes 1 and -3 becomes 0.
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }
            statusBarTint.setStatusBarAlpha((float) alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Object[] args = {newConfig};
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c9a97779a14b5b68f170cede37b667d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c9a97779a14b5b68f170cede37b667d9");
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources rather than from newConfig. Landscape
        // clears the tint with alpha 0 and portrait restores it with alpha 1; any other value
        // leaves the bar as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarAlpha(0);
            Log.i("=========screen", "横屏----");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStatusBarAlpha(1);
            Log.i("=========screen", "竖屏----");
        }
    }


    /**
     * For "mapi" this returns the activity's cached MapiHandler; any other name, null included,
     * falls through to the application's MApiService.
     */
    public Object getService(String name) {
        Object[] args = {name};
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "60a5b824a75ae1e38d7d04a4c8282623", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "60a5b824a75ae1e38d7d04a4c8282623");
        }
        if ("mapi".equals(name)) {
            if (mapiHandler == null) {
                // The cast assumes mapiService() returns a TripRequestDispatcher; any other type
                // throws ClassCastException here.
                TripRequestDispatcher dispatcher = (TripRequestDispatcher) ((BaseApplication) BaseApplication.getInstance()).mapiService();
                mapiHandler = new MapiHandler(dispatcher);
            }
            return mapiHandler;
        }

        return ((BaseApplication) BaseApplication.getInstance()).mapiService();
    }


    /**
     * Owned by this activity, set by getService("mapi") and released in onDestroy.
     */
    private MapiHandler mapiHandler;

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "436aea0d0276264f9b650a21edd18974", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "436aea0d0276264f9b650a21edd18974");
            return;
        }
        // The handler is null if getService("mapi") was never called. It is released before
        // super.onDestroy runs.
        if (mapiHandler != null) {
            mapiHandler.release();
        }
        super.onDestroy();
    }
}
