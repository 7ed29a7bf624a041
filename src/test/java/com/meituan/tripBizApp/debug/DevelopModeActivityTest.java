/*
 * Saves a PageConfig holding one switch item to PageConfigStore, opens DevelopModeActivity for
 * className "home" and inspects the rows it builds. Two rows result: the item's own row and, at
 * index 1, the MRN debug entry that reuses the item. That entry's switch writes the item's key
 * mock_on through DebugSettings, and clicking the row starts a VIEW intent whose URI carries
 * mrn_entry=mrn-debug.
 */
package com.meituan.tripBizApp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.tripBizApp.R;
import com.meituan.tripdebug.DebugSettings;
import com.meituan.tripdebug.PageConfigStore;
import com.meituan.tripdebug.bean.PageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/**
 * The develop mode screen (a long press on the tab bar opens it): today's stored page config
 * is shown as rows, the first item also as the MRN debug entry at the end, a row's switch writes
 * its debug setting and a row with a url opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevelopModeActivityTest {

    @Test
    public void storedConfigIsShownAndItsSwitchWritesTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        PageConfig config = new PageConfig();
        // ConfigItem is an inner class, so it is created through an existing PageConfig instance.
        PageConfig.ConfigItem item = config.new ConfigItem();
        item.setItemTitle("Mock API");
        item.setSwitchKey("mock_on");
        // The default is the string "false", so the switch starts unchecked.
        item.setDefaultValue("false");
        config.data = Collections.singletonList(item);
        // Saved before the activity is built, because the activity reads the stored config while
        // it starts.
        PageConfigStore.getInstance().save(app, config);

        DevelopModeActivity activity = Robolectric.buildActivity(DevelopModeActivity.class,
                new Intent(app, DevelopModeActivity.class).putExtra("className", "home")).setup().get();
        // Advances 200 ms of main-looper time so delayed work that fills the rows has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ViewGroup rows = activity.findViewById(R.id.config_content);
        assertEquals(2, rows.getChildCount());
        assertEquals("MRN调试", ((TextView) rows.getChildAt(1).findViewById(R.id.debug_text)).getText().toString());
        Switch toggle = rows.getChildAt(1).findViewById(R.id.debug_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The third argument is the default; the result is true only if the click wrote the
        // setting.
        assertTrue(DebugSettings.getBoolean(app, "mock_on", "false"));

        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened URI's query names the MRN debug entry.
        assertEquals("mrn-debug", opened.getData().getQueryParameter("mrn_entry"));
    }
}
