/*
 * Checks ConfigStore.saveConfig together with UpdateAlarm. With nothing saved, updateAlarm
 * schedules no alarm. After a config whose fields sit under a data object is saved, those fields
 * appear in ConfigStore's preferences and updateAlarm schedules an alarm. A second test shows that
 * an unparseable string leaves the values already stored in place.
 */
package com.meituan.mars.android.libmain.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigStoreTest {

    @Test
    public void savedConfigTurnsOnTheUpdateAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        UpdateAlarm.updateAlarm(context);
        // Before any config is saved, updateAlarm must schedule nothing.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        ConfigStore.saveConfig(context, "{\"data\":{\"enable_report\":true,\"interval\":60000,\"multi_wifi_scan_times\":3}}");
        SharedPreferences preferences = ConfigStore.getPreferences(context);
        assertEquals(60000L, preferences.getLong("interval", 0));
        // The read default of 1 differs from the saved 3, so this assert proves the value was
        // written.
        assertEquals(3, preferences.getInt("multi_wifi_scan_times", 1));
        UpdateAlarm.updateAlarm(context);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void brokenConfigKeepsTheOldOne() {
        Context context = RuntimeEnvironment.getApplication();
        // A top-level interval with no data wrapper is also stored, as the 5000 read back shows.
        ConfigStore.saveConfig(context, "{\"interval\":5000}");
        // Malformed JSON saved after a valid config must leave interval at 5000.
        ConfigStore.saveConfig(context, "{not json");
        assertEquals(5000L, ConfigStore.getPreferences(context).getLong("interval", 0));
    }
}
