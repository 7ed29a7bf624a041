/*
 * Starts PerformanceManager with an environment that carries a uuid, then hands a crash to the
 * default uncaught-exception handler in place after start. The test's own handler, set before
 * start, still receives the same throwable. This shows the manager records the crash and then
 * delegates to the earlier handler. The recorded row is read back through CrashDao. The default
 * handler is process-wide, so the test saves it when the test object is built, then after each
 * test releases the manager and restores the handler.
 */
package com.meituan.android.common.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.performance.serialize.CrashDao;
import com.meituan.android.common.performance.serialize.DefaultEnvironment;
import com.meituan.android.common.performance.statistics.crash.CrashEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceManagerTest {

    /**
     * Captured when the test object is built, before the test replaces it.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        // The manager is released first, then the saved handler is put back.
        PerformanceManager.release();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void startRecordsAnUncaughtCrashAndHandsItOn() {
        final Throwable[] handedOn = new Throwable[1];
        // Set before start, so it is the handler the manager hands crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
        Application application = RuntimeEnvironment.getApplication();

        PerformanceManager.start(application, new DefaultEnvironment(application, "tripbiz", "uuid-1", "ch", "token-1"));
        RuntimeException crash = new RuntimeException("boom");
        // The installed handler is called directly instead of letting a thread die.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // Asks for up to 10 rows, and exactly one crash must have been stored.
        List<CrashEntity> rows = CrashDao.getCrashData(10);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getLog().contains("RuntimeException: boom"));
        assertEquals("uuid-1", rows.get(0).getUuid());
        // assertSame: the very same throwable object is passed on, not a wrapped one.
        assertSame(crash, handedOn[0]);
    }
}
