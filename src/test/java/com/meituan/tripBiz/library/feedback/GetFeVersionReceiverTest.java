/*
 * Feeds GetFeVersionReceiver intents whose data extra holds JSON. An object with a ver string sets
 * BaseConfig.iVersionName. A JSON array, an object without ver, or a missing extra must leave the
 * stored value unchanged and must not throw out of onReceive.
 */
package com.meituan.tripBiz.library.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.base.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web pages report their bundle version; the feedback page shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetFeVersionReceiverTest {

    @Test
    public void versionFromTheBroadcastIsKeptAndBadDataChangesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        GetFeVersionReceiver receiver = new GetFeVersionReceiver();
        receiver.onReceive(app, new Intent().putExtra("data", "{\"ver\":\"2.3.1\"}"));
        assertEquals("2.3.1", BaseConfig.iVersionName);

        // Each of the three bad inputs must be ignored, so the version read afterwards is still
        // 2.3.1.
        receiver.onReceive(app, new Intent().putExtra("data", "[1]"));
        receiver.onReceive(app, new Intent().putExtra("data", "{\"other\":1}"));
        receiver.onReceive(app, new Intent());
        assertEquals("2.3.1", BaseConfig.iVersionName);
    }
}
