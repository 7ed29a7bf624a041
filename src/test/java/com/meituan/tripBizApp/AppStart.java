/*
 * Runs as a test only to host a real launch through AppHost. It idles the main looper, prints the
 * resumed activity's class and every visible text, writes a PNG of the stacked windows, and then
 * puts the original Instrumentation back.
 */
package com.meituan.tripBizApp;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The start command (README): starts the app with Robolectric as its host, prints the texts that
 * the screen shows and writes a PNG of it to target/start.png. Run it with
 * {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}; plain
 * {@code mvn test} leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launchApp();
        // Runs the work that the start posted, such as a dialog shown after resume, before the
        // screen is read.
        ShadowLooper.idleMainLooper();
        List<View> windows = AppHost.windows(activity);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppHost.texts(windows)) {
            System.out.println(text);
        }
        // The path is relative to the working directory, so the target directory must already
        // exist for the file to open.
        AppHost.writePng(windows, "target/start.png");
        System.out.println("PNG: target/start.png");
        // Runs after the screen has been read and written, so the wrapped Instrumentation stays in
        // place for the whole capture.
        AppHost.restoreInstrumentation();
    }
}
