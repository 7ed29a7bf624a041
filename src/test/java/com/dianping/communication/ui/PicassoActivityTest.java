/*
 * Starts the activity through Robolectric with a view intent whose url parameter uses a scheme
 * that can't be fetched. It then finds the mask view tagged PicassoMask under the window's decor
 * view and reads its second child as the message text. The error text must show first. After a
 * click on the mask the loading text must show, so the click has to start a new load.
 */
package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoActivityTest {

    /** A page whose script can't be fetched shows the error mask; a tap on it loads the page again. */
    @Test
    public void unfetchableScriptShowsTheErrorMaskAndATapRetries() {
        // The unknown scheme in the url parameter makes the fetch fail instead of waiting on a
        // real network.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dpmer://picasso?url=nope://page"));
        PicassoActivity activity = Robolectric.buildActivity(PicassoActivity.class, intent).setup().get();
        // Idling the main looper runs the queued failure handling before the mask is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View mask = activity.getWindow().getDecorView().findViewWithTag("PicassoMask");
        assertEquals("网络出错啦，请点击按钮重新加载", ((TextView) ((ViewGroup) mask).getChildAt(1)).getText().toString());

        // No looper idle follows the click, so the check below sees the mask before any queued
        // failure of the retry can run.
        mask.performClick();

        // The retry fetches again behind the loading mask.
        mask = activity.getWindow().getDecorView().findViewWithTag("PicassoMask");
        assertEquals("努力加载中...", ((TextView) ((ViewGroup) mask).getChildAt(1)).getText().toString());
    }
}
