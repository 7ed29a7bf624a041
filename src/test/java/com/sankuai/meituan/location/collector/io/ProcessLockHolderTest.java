/*
 * Checks that the first ProcessLockHolder to acquire takes the collector's lock file: after
 * acquire, awaitLatch returns, the shared latch stands at zero, getLock gives the holder a lock,
 * and a fresh tryLock on the same file fails.
 */
package com.sankuai.meituan.location.collector.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sankuai.meituan.location.collector.io.util.LockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessLockHolderTest {

    @Test
    public void theFirstHolderTakesTheCollectorLockAndReleasesWaiters() {
        ProcessLockHolder holder = new ProcessLockHolder();
        holder.acquire(RuntimeEnvironment.getApplication());
        // acquire must already have counted the latch down by now; the count is then checked to be
        // zero.
        ProcessLockHolder.awaitLatch();
        assertEquals(0, ProcessLockHolder.getLatch().getCount());
        assertNotNull(ProcessLockHolder.getLock(holder));
        // While it is held, nobody else gets the file's lock.
        assertNull(LockUtils.tryLock(LockFiles.getLockFile(RuntimeEnvironment.getApplication())));
    }
}
