/*
 * Checks that a DelayedTask on the main looper runs its task after the delay, and that once the
 * task calls stop() on its own timer it does not run again and reports that it is not running.
 */
package com.meituan.mars.android.libmain.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayedTaskTest {

    @Test
    public void aTaskThatStopsItsTimerRunsOnce() {
        final int[] runs = {0};
        // One-element arrays let the anonymous Runnable update the count and reach a timer that is
        // assigned only after the Runnable is created.
        final DelayedTask[] timer = new DelayedTask[1];
        timer[0] = new DelayedTask(Looper.getMainLooper()).setDelayMillis(2000L).setTask(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
                timer[0].stop();
            }
        });
        timer[0].start();
        // Advancing 10 seconds covers five 2-second periods, so a timer that kept repeating could
        // run up to five times. A count of 1 shows that stop() called from inside the task takes
        // effect.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, runs[0]);
        assertFalse(timer[0].isRunning());
    }
}
