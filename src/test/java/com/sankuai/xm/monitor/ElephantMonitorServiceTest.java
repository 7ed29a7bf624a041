/*
 * Initialises the monitor service, then turns one event into a report bean and parses the bean's
 * value as JSON. The event's values are a serviceid, an expid and a plain value k. The event name
 * lands in nm. The serviceid moves to the top level, parsed from the string "12" into the number
 * 12, and expid moves up unchanged. k stays under val, which no longer holds serviceid.
 */
package com.sankuai.xm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sankuai.xm.monitor.report.EleReportHandler;
import com.sankuai.xm.monitor.report.db.ReportBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A monitoring event becomes a report: expid and serviceid move out of the values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElephantMonitorServiceTest {

    @Test
    public void eventBecomesReportWithServiceIdParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElephantMonitorService.init(app, (short) 1, "1.2.3.4", "ch");
        Map<String, Object> data = new HashMap<>();
        data.put("serviceid", "12");
        data.put("expid", "e1");
        data.put("k", 1);

        ReportBean bean = new EleReportHandler().createReportBean("evt", data);

        JSONObject json = new JSONObject(bean.value);
        assertEquals("evt", json.getString("nm"));
        assertEquals(12, json.getInt("serviceid"));
        assertEquals("e1", json.getString("expid"));
        assertEquals(1, json.getJSONObject("val").getInt("k"));
        assertFalse(json.getJSONObject("val").has("serviceid"));
        // A final reportEvent with an empty value map only has to return without throwing.
        ElephantMonitorService.getInstance().reportEvent("evt", new HashMap<>());
    }
}
