/*
 * Checks that the login, log and share bridge modules registered by PicassoInit do nothing for a
 * plain PicassoVCHost. Every call goes through BridgeManager with one shared callback, and then
 * the main looper is idled so posted work can run. Afterwards both the answers list and the
 * application's started activities must be empty.
 */
package com.dianping.picassomodule.module;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.meituan.tripBizApp.initsdk.PicassoInit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The module-host bridge modules ("moduleLogin", "moduleLog", "moduleShare"), registered by PicassoInit. They act only for a Shield module host; on a plain Picasso page they stay silent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoModuleHostModulesTest {

    @Test
    public void loginLogAndShareOnAPageThatIsNoModuleHostGiveNoAnswerAndOpenNothing() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        List<String> answers = new ArrayList<>();
        BridgeCallback callback = new BridgeCallback((status, data) -> answers.add(status + " " + data));
        PicassoVCHost page = new PicassoVCHost(RuntimeEnvironment.getApplication(), "", null, null);
        PicassoManager.setPicassoEnvironment(RuntimeEnvironment.getApplication(), "test", false);

        BridgeManager.call(page, "moduleLogin", "login", new JSONObject(), callback);
        BridgeManager.call(page, "moduleLog", "log", new JSONObject("{\"msg\":\"hi\"}"), callback);
        // This app is neither host app that a share page is routed to, so no share page opens.
        BridgeManager.call(page, "moduleShare", "share", new JSONObject("{\"title\":\"Tickets\",\"animated\":true}"), callback);
        // directShare is checked as well as share; neither of them may start an activity.
        BridgeManager.call(page, "moduleShare", "directShare", new JSONObject("{\"title\":\"Tickets\"}"), callback);
        ShadowLooper.idleMainLooper();

        // No callback at all, not even a failure: on a page that is not a module host these
        // modules stay silent.
        assertTrue(answers.isEmpty());
        // Activities started from the application context are recorded on the application's
        // shadow, so null shows that no login or share page opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
