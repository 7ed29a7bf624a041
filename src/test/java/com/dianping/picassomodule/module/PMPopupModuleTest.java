package com.dianping.picassomodule.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassocontroller.vc.PicassoVCHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** "modulePopup" as a script calls it through the bridge (registered as PicassoInit registers modules). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PMPopupModuleTest {

    @Test
    public void popupOpensTheUrlWithSizesInPixelsAndOnlyTheValuesSet() throws Exception {
        BridgeManager.register(PMPopupModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PicassoVCHost host = new PicassoVCHost(page, "", null, null);

        BridgeManager.call(host, "modulePopup", "popup", new JSONObject("{\"url\":\"tripbiz://seatpopup?name=seat\","
                + "\"type\":1,\"direction\":2,\"maxHeight\":300,\"minHeight\":0,\"cornerRadius\":8,"
                + "\"margin\":{\"leftMargin\":0,\"topMargin\":-1}}"), new BridgeCallback((s, d) -> answers.add(s)));
        Intent started = shadowOf(page).getNextStartedActivity();
        float density = page.getResources().getDisplayMetrics().density;
        assertEquals("tripbiz://seatpopup?name=seat", started.getDataString());
        assertEquals(2, started.getIntExtra("anim_direction", -1));
        assertEquals(Math.round(300 * density), started.getIntExtra("max_height", -1));
        assertFalse(started.hasExtra("min_height"));
        assertEquals(Math.round(8 * density), started.getIntExtra("corner_radius", -1));
        assertEquals(0, started.getIntExtra("space_left", -1));
        assertFalse(started.hasExtra("space_top"));
        assertEquals(List.of(BridgeCallback.SUCCESS), answers);

        // Without a url nothing opens and no answer comes; dismiss closes the popup page.
        BridgeManager.call(host, "modulePopup", "popup", new JSONObject(), new BridgeCallback((s, d) -> answers.add(s)));
        BridgeManager.call(host, "modulePopup", "dismiss", new JSONObject(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertEquals(1, answers.size());
        assertTrue(page.isFinishing());
    }
}
