/*
 * LocationReport.locSucceededLog must write exactly one INFO line under the tag "locateTag".
 * Robolectric's ShadowLog captures it, and its message must parse as a JSON object. The test then
 * reads "location", written as latitude and longitude joined by a comma, and "load_time", which is
 * the duration passed in.
 */
package com.meituan.android.singleton;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A fix is logged as one JSON line under the locate tag, with its coordinates and load time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationReportTest {

    @Test
    public void succeededFixIsLoggedWithItsCoordinates() throws Exception {
        // The context is bound before logging; the report code runs with ContextSingleton already
        // set.
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        Location location = new Location("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);

        // 1200 is the load time that must come back unchanged as "load_time".
        LocationReport.locSucceededLog(location, 1200);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("locateTag");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        JSONObject line = new JSONObject(logs.get(0).msg);
        // The coordinates 39.9 and 116.4 are joined with a single comma and no space.
        assertEquals("39.9,116.4", line.getString("location"));
        assertEquals(1200, line.getLong("load_time"));
    }
}
