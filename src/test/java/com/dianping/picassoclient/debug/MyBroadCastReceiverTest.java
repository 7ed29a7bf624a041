/*
 * Drives MyBroadCastReceiver directly with "delete_js" intents, against a ListView whose
 * SectionedAdapter has a JS section and a Group section. The receiver gets the same js and groups
 * lists that the test inspects afterwards. Each section's ArrayAdapter gets its own copy of its
 * list, so the adapter's rows change only if the receiver updates the sections itself.
 */
package com.dianping.picassoclient.debug;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyBroadCastReceiverTest {

    @Test
    public void deleteBroadcastDropsTheNameFromItsSectionOnly() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> js = new ArrayList<>(Arrays.asList("a.js", "b.js"));
        // "b.js" is in both lists on purpose: the type extra, not the name, decides which list
        // loses it.
        ArrayList<String> groups = new ArrayList<>(Arrays.asList("home", "b.js"));
        SectionedAdapter adapter = new SectionedAdapter(app);
        adapter.addSection("JS", new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new ArrayList<>(js)));
        adapter.addSection("Group", new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new ArrayList<>(groups)));
        ListView listView = new ListView(app);
        listView.setAdapter(adapter);
        MyBroadCastReceiver receiver = new MyBroadCastReceiver(listView, js, groups);

        receiver.onReceive(app, new Intent("delete_js").putExtra("name", "b.js").putExtra("type", "js"));

        assertEquals(Arrays.asList("a.js"), js);
        assertEquals(Arrays.asList("home", "b.js"), groups);
        // Headers count as rows: JS, a.js, Group, home, b.js.
        assertEquals(5, adapter.getCount());
        assertEquals("Group", adapter.getItem(2));

        // After this second delete the rows are JS, a.js, Group and b.js, so b.js moves up to row
        // 3.
        receiver.onReceive(app, new Intent("delete_js").putExtra("name", "home").putExtra("type", "group"));
        assertEquals(Arrays.asList("b.js"), groups);
        assertEquals("b.js", adapter.getItem(3));
    }
}
