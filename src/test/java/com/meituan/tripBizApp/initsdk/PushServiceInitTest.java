/*
 * Registers the push receiver through PushServiceInit.init, then sends pass-through broadcasts as
 * the push SDK would. A message whose extra.type is not im-message shows no popup. An im-message
 * shows a PopupWindow, and clicking its content starts an ACTION_VIEW intent for the message's url
 * from the activity in front. send() idles the main looper after each broadcast so that the
 * receiver has run before anything is checked.
 */
package com.meituan.tripBizApp.initsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The push SDK's pass-through chat message, once PushServiceInit has registered InnerPushReceiver:
 * it pops up on the screen in front, and a tap opens the message's url; other messages show
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceInitTest {

    @Test
    public void chatMessagePopsUpOnTheScreenInFrontAndOpensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives every media data source a 500 ms duration and no preparation delay, so that a
        // MediaPlayer prepared under Robolectric has media info to work with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        new PushServiceInit(app).init();
        // This activity is the one in front, and the tap's started intent is read from its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        send(app, "{\"title\":\"t\",\"url\":\"imeituan://www.tripbiz.com/im\",\"extra\":{\"type\":\"order\"}}");
        // The first message's type is order, so no window has been shown yet.
        assertNull(shadowOf(app).getLatestPopupWindow());

        send(app, "{\"title\":\"t\",\"url\":\"imeituan://www.tripbiz.com/im?sid=7\",\"extra\":{\"type\":\"im-message\"}}");
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // Clicking the whole content view is what opens the url; no inner button is needed.
        window.getContentView().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("imeituan://www.tripbiz.com/im?sid=7", opened.getDataString());
    }

    /**
     * Sends the message as the push SDK's pass-through broadcast, with the JSON in the message
     * extra, limited to this app's package.
     */
    private static void send(Application app, String message) {
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message", message));
        // The broadcast is only queued. Idling runs onReceive and whatever it posts before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
