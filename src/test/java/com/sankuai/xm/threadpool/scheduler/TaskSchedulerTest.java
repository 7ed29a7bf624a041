/*
 * Queues twenty tasks of type 21 on the shared scheduler, then a last task of the same type that
 * posts a UI task. Each of the twenty records its index, plus -1 if it ran on the test thread. The
 * UI task counts the latch down, so the wait ends once the last queued task has run. The recorded
 * list must then be exactly 0 to 19, and the UI task's thread must be the test thread.
 */
package com.sankuai.xm.threadpool.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM SDK's scheduler: tasks of one type run in order, off the main thread; UI tasks from a
 * worker reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSchedulerTest {

    @Test
    public void typedTasksRunInOrderAndUiTasksOnTheMainThread() throws Exception {
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        Thread main = Thread.currentThread();
        List<Thread> uiThreads = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            final int n = i;
            TaskScheduler.getInstance().execute(21, () -> {
                order.add(n);
                // Any -1 in the list breaks the equality with 0 to 19, so a typed task that runs
                // on the test thread fails the test.
                if (Thread.currentThread() == main) {
                    order.add(-1);
                }
            });
        }
        TaskScheduler.getInstance().execute(21, () -> TaskScheduler.getInstance().runOnUiThread(() -> {
            uiThreads.add(Thread.currentThread());
            done.countDown();
        }));
        // The posted UI task runs only when the main looper is idled. The loop therefore polls up
        // to 200 rounds of 10 ms each, about 2 seconds in all, idling the looper each round until
        // the latch opens.
        for (int n = 0; n < 200 && done.getCount() > 0; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.await(1, TimeUnit.SECONDS));
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            expected.add(i);
        }
        assertEquals(expected, order);
        assertEquals(main, uiThreads.get(0));
    }
}
