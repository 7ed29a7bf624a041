/*
 * Checks, as a plain JUnit test, that PerfMonitor.notifyListeners passes the event name and time
 * to an added listener.
 */
package com.meituan.mars.android.libmain.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PerfMonitorTest {

    @Test
    public void aReportedEventReachesTheAddedListener() {
        PerfMonitor monitor = new PerfMonitor();
        List<String> received = new ArrayList<>();
        monitor.addListener((event, customTime) -> received.add(event + "@" + customTime));
        // The listener joins the event and the time with "@", so "locate" and 42 give "locate@42".
        monitor.notifyListeners("locate", 42L);
        assertEquals("[locate@42]", received.toString());
    }
}
