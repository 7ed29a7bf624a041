/*
 * Checks the debug cache screens end to end. A resource saved into the shared PicassoCache
 * singleton must appear by name in DebugPicassoCacheActivity's list. Clicking that row must start
 * DebugPicassoJSDetailActivity with an intent whose detail text holds the saved content. The cache
 * is initialised and filled before the list activity is set up, so the list has the entry to show.
 */
package com.dianping.picassoclient.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCache;
import com.dianping.picassoclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugPicassoCacheActivityTest {

    /** The debug list shows a cached script; tapping it opens its detail with the stored content. */
    @Test
    public void cachedScriptIsListedAndOpensItsDetail() {
        // init has to come before saveResource and before the activity starts, because both of
        // them use this singleton.
        PicassoCache.INSTANCE.init(RuntimeEnvironment.getApplication());
        CacheEntry entry = new CacheEntry();
        entry.name = "dbg";
        entry.path = "7";
        // The script text goes in url, and the detail assertion at the end looks for exactly this
        // string.
        entry.url = "var d = 1;";
        PicassoCache.INSTANCE.saveResource(entry);

        DebugPicassoCacheActivity list = Robolectric.setupActivity(DebugPicassoCacheActivity.class);
        ListView listView = list.findViewById(R.id.picassocache_js_list_view);
        int position = 0;
        // Walks the rows to find the one whose item is "dbg" instead of assuming row 0, since
        // other cached entries may come first; if the name is missing, getItem runs past the end
        // and the test fails there.
        while (!"dbg".equals(listView.getAdapter().getItem(position))) {
            position++;
        }
        listView.performItemClick(null, position, 0);
        // Under Robolectric the click only records the intent on the shadow, so the test reads it
        // back and passes it to buildActivity itself.
        Intent open = shadowOf(list).getNextStartedActivity();

        assertEquals("file", open.getStringExtra("type"));
        DebugPicassoJSDetailActivity detail = Robolectric.buildActivity(DebugPicassoJSDetailActivity.class, open)
                .setup().get();
        TextView info = detail.findViewById(R.id.picassocache_js_info_tv);
        assertTrue(info.getText().toString().contains("var d = 1;"));
    }
}
