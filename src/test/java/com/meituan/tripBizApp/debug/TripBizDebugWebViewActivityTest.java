/*
 * Checks both halves of opening the debug page. First, the debug/webview scheme address resolves
 * to TripBizDebugWebViewActivity. Second, that activity passes its launch extras as arguments to a
 * BaseWebFragment placed in R.id.container.
 */
package com.meituan.tripBizApp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.meituan.tripBiz.library.hybrid.BaseWebFragment;
import com.meituan.tripBizApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The debug web page that the scanner opens by its scheme: the scanned url reaches the web
 * fragment, with the launch's other extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripBizDebugWebViewActivityTest {

    @Test
    public void schemeOpensThePageWithTheScannedUrl() {
        // setPackage limits resolution to this app, so a match shows that its own manifest
        // declares the scheme and path.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.tripbiz.com/debug/webview"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("url", "https://m.example/page").putExtra("title", "t");
        // resolveActivity returns the best match, and its activityInfo.name must be the full class
        // name.
        assertEquals(TripBizDebugWebViewActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        TripBizDebugWebViewActivity activity = Robolectric.buildActivity(TripBizDebugWebViewActivity.class, intent)
                .setup().get();
        // The fragment is looked up after setup(), once its transaction has run. Both url and
        // title arriving shows that the other extras travel along with url.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof BaseWebFragment);
        assertEquals("https://m.example/page", page.getArguments().getString("url"));
        assertEquals("t", page.getArguments().getString("title"));
    }
}
