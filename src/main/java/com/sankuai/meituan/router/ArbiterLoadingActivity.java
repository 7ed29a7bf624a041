/*
 * Shows a full-screen loading page while a PageRouter, picked by a route key, decides where the
 * launch goes. onCreate either forwards a stored origin intent at once, or builds a route key from
 * an extra or the data URI, looks up the router, applies its theme and loading view, then hands
 * over through closeActivity. The pageRouter and routeIntent fields set there are passed back to
 * the same router by onDestroy and onActivityResult. Both startActivity overloads end in one
 * method that finishes this page, so any onward launch closes it.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

public class ArbiterLoadingActivity extends Activity {
    /**
     * When this is set and PatchProxy.isSupport reports support, each method runs accessDispatch
     * instead of its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null whenever onCreate returns early, so onDestroy and onActivityResult check it
     * before calling the router.
     */
    private PageRouter pageRouter;
    /**
     * Either a copy of the launching intent or the parcelable stored under the second key;
     * onCreate replaces a null with an empty Intent before closeActivity.
     */
    private Intent routeIntent;

    @Override
    public void startActivity(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "73bf2a4e4d5c58261f669a7f2f4e7f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "73bf2a4e4d5c58261f669a7f2f4e7f12");
        } else {
            // Delegating with a null bundle means the finish-after-start rule lives only in the
            // two-argument overload.
            startActivity(intent, null);
        }
    }

    // The loading page closes itself as soon as it hands over to another activity.
    @Override
    public void startActivity(final Intent intent, final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, bundle}, this, patchRedirect, false, "e124be39bb4efc60d9a1959088d4366e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, bundle}, this, patchRedirect, false, "e124be39bb4efc60d9a1959088d4366e");
        } else {
            super.startActivity(intent, bundle);
            // Because both overloads end here, the componentChanged branch of onCreate also closes
            // this page right after forwarding.
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "07c79974d2faa3f14e50144e99a8b335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "07c79974d2faa3f14e50144e99a8b335");
            return;
        }
        super.onCreate(bundle);
        final Window window = this.getWindow();
        // requestFeature must come before content is added, and setContentView runs only further
        // down.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent intent = this.getIntent();
        // Forwarding branch: no router is looked up, so pageRouter stays null and onDestroy calls
        // nothing on a router.
        if (intent.getBooleanExtra("componentChanged", false)) {
            this.startActivity((Intent) intent.getParcelableExtra("originIntent"));
            return;
        }
        // When this extra is non-empty it is the route key, and the route intent is read from the
        // second extra instead of copying the launching intent.
        String routeKey = intent.getStringExtra(":k:i:r:");
        if (TextUtils.isEmpty(routeKey)) {
            final Uri data = intent.getData();
            if (data != null) {
                routeKey = data.getScheme() + "://" + data.getAuthority() + data.getPath();
            }
            // Only this branch calls initInterceptors before the lookup below.
            RouteHookInstrumentation.initInterceptors();
            this.routeIntent = new Intent(intent);
        } else {
            this.routeIntent = (Intent) intent.getParcelableExtra(":k:i:e:o:i:");
        }
        this.pageRouter = RouteHookInstrumentation.findInterceptor(routeKey);
        if (this.pageRouter == null) {
            final Bundle errorInfo = new Bundle();
            final RuntimeException ex = new RuntimeException("No page router found: " + intent.toString());
            errorInfo.putParcelable("err_info_intent", intent);
            ArbiterHook.reportError("NORMAL-" + (TextUtils.isEmpty(routeKey) ? "default" : routeKey), ex, errorInfo);
            this.finish();
            return;
        }
        final int themeResId = this.pageRouter.getThemeResId();
        // -1 is the PageRouter default for no theme; it is applied before setContentView so the
        // loading view is built with it.
        if (themeResId != -1) {
            this.getTheme().applyStyle(themeResId, true);
        }
        View loadingView = this.pageRouter.createLoadingView(this);
        if (loadingView == null) {
            // Default loading view: a centered progress spinner
            loadingView = new LinearLayout(this);
            final LinearLayout linearLayout = (LinearLayout) loadingView;
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setVerticalGravity(Gravity.CENTER);
            linearLayout.setHorizontalGravity(Gravity.CENTER);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            // The spinner is 26dp square, converted to pixels by dpToPx.
            linearLayout.addView(new ProgressBar(this), this.dpToPx(26.0f), this.dpToPx(26.0f));
        }
        this.setContentView(loadingView);
        if (this.routeIntent == null) {
            this.routeIntent = new Intent();
        }
        // Called last, once the view is shown; the base PageRouter simply finishes this page.
        this.pageRouter.closeActivity(this, this.routeIntent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "28df0aef8ec96ceb18a3c7e63c35dd5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "28df0aef8ec96ceb18a3c7e63c35dd5a");
            return;
        }
        super.onDestroy();
        if (this.pageRouter != null) {
            this.pageRouter.onPageDestroy(this, this.routeIntent);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "70e1e45e0de5d5281012102d8abf8abf", 4611686018427387904L)) {
            if (this.pageRouter != null) {
                // Either way the page finishes afterwards; the base router also just calls
                // setResult.
                this.pageRouter.setActivityResult(this, this.routeIntent, requestCode, resultCode, data);
            } else {
                this.setResult(resultCode, data);
            }
            this.finish();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "70e1e45e0de5d5281012102d8abf8abf");
    }

    private int dpToPx(final float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, patchRedirect, false, "cc56f60b7b8892980576d6c7c04dbb2c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, patchRedirect, false, "cc56f60b7b8892980576d6c7c04dbb2c");
        }
        // Example: 26dp at density 2.0 gives 52.0, and the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }
}
