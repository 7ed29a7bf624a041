/*
 * Checks that a throwable reported through the shared CrashReporter singleton reaches the sender
 * the host installed, along with its entry name, caught flag and full stack trace including the
 * cause chain. Afterwards the test turns reporting off and clears the sender.
 */
package com.meituan.crashreporter.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A crash reaches the sender once the host has set one and turned reporting on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReporterTest {

    @Test
    public void reportHandsTheWholeTraceToTheSenderTheHostSet() {
        final List<String> sent = new ArrayList<>();
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.setReporter(new CrashSender() {
            @Override
            public void send(String stackTrace, String processName, String errorEntry, boolean caught, boolean immediately) {
                // Each call is flattened to entry|caught|trace, so one string check covers three
                // arguments.
                sent.add(errorEntry + "|" + caught + "|" + stackTrace);
            }
        });
        reporter.setEnabled(true);
        try {
            reporter.report(new IllegalStateException("outer", new RuntimeException("inner")), 1, "order_list", true);

            assertEquals(1, sent.size());
            assertTrue(sent.get(0).startsWith("order_list|true|java.lang.IllegalStateException: outer"));
            // The cause's line shows the whole chain is sent, not only the top message.
            assertTrue(sent.get(0).contains("Caused by: java.lang.RuntimeException: inner"));
        } finally {
            // The reporter is a process-wide singleton, so leaving this sender enabled would carry
            // into later tests.
            reporter.setEnabled(false);
            reporter.setReporter(null);
        }
    }
}
