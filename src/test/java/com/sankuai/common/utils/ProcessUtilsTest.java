/*
 * Checks ProcessUtils.isMainProcess on both inputs the start can give it: a null context is not
 * the main process, and the test application, running in its package's own process, is.
 */
package com.sankuai.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's main-process check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessUtilsTest {
    @Test
    public void theAppProcessIsMainAndNoContextIsNot() {
        // A null context gives false rather than an exception.
        assertFalse(ProcessUtils.isMainProcess(null));
        assertTrue(ProcessUtils.isMainProcess(RuntimeEnvironment.getApplication()));
    }
}
