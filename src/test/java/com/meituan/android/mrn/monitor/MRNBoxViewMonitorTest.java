/*
 * Checks two monitors that send KV indicators to MRNDashboard. The first is the box view monitor,
 * which init installs as the reporter in MRNBoxViewReporterDelegate. The second is the
 * MRNCheckInitMonitor builder, which records timings and reports once. Each test reads back the
 * newest dashboard indicator, so last() must be called right after the report it checks.
 */
package com.meituan.android.mrn.monitor;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.component.report.IBoxViewReporter;
import com.meituan.android.mrn.component.report.MRNBoxViewReporterDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNBoxViewMonitorTest {

    /**
     * Returns the newest indicator and throws a JSONException if none has been reported yet.
     */
    private static JSONObject last() throws Exception {
        JSONArray all = MRNDashboard.getKVIndicators();
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void initRegistersMonitorWhoseReportsReachTheDashboard() throws Exception {
        MRNBoxViewMonitor.init();
        IBoxViewReporter reporter = MRNBoxViewReporterDelegate.getBoxViewReporter();
        assertTrue(reporter instanceof MRNBoxViewMonitor);
        // No configured timeout: the default applies.
        assertEquals(3500L, reporter.getBoxRenderTimeout());

        reporter.reportBoxViewMetrics("MRNBoxViewRender", Collections.singletonMap("bundle", "demo"), 120f);
        JSONObject indicator = last();
        // The metric name is the indicator's first key, ahead of the tags such as bundle.
        assertEquals("MRNBoxViewRender", indicator.keys().next());
        assertEquals(120.0, indicator.getDouble("MRNBoxViewRender"), 0.001);
        assertEquals("demo", indicator.getString("bundle"));
    }

    @Test
    public void checkInitReportSendsElapsedTimeAndOnlyCostsAboveFiveMs() throws Exception {
        // The elapsed time is the report time minus the start time: 1250 - 1000 = 250. A cost of 5
        // is dropped and a cost of 6 is kept, so only costs strictly above 5 ms are sent.
        new MRNCheckInitMonitor().startCheckInit(1000).isSuccess(true).toThreadCost(5).toUiThreadCost(6).report(1250);
        JSONObject indicator = last();
        assertEquals(250.0, indicator.getDouble(MRNCheckInitMonitor.KEY_CHECKINIT), 0.001);
        // A success flag of true is reported as the string "1".
        assertEquals("1", indicator.getString("isSuccess"));
        assertEquals("6", indicator.getString("toUIThreadCost"));
        assertFalse(indicator.has("toThreadCost"));
    }
}
