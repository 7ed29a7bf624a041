/*
 * Drives the bridge's "CNB" module's "exc" method from a Picasso page under Robolectric and checks
 * the answers it sends back. Each call's callback appends "status data" to one shared list, so the
 * list's indices follow the order of calls. The main looper is idled after each call, so answers
 * posted to it are recorded before the asserts read them. Each test initialises Picasso before its
 * first call.
 */
package com.dianping.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dianping.bridge.activity.CNBActivity;
import com.dianping.bridge.helper.JsBridgeHelper;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.android.clipboard.ClipboardUtil;
import com.meituan.tripBizApp.initsdk.PicassoInit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNBTest {

    private final List<String> answers = new ArrayList<>();

    /**
     * Each call wraps a newly set-up activity in its own host; the bridge method's name and its
     * args, themselves a JSON string, go inside one JSON object.
     */
    private void exc(String args) throws Exception {
        BridgeManager.call(new PicassoHost(Robolectric.buildActivity(Activity.class).setup().get()), "CNB", "exc", new JSONObject(args),
                new BridgeCallback((status, data) -> answers.add(status + " " + data)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picassoPageRunsAKnbBridgeMethod() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        ClipboardUtil.init(RuntimeEnvironment.getApplication());
        // The text copied here is what the getClipboard answer must carry back in its data field.
        ClipboardUtil.copyText("order 42", "test");
        exc("{\"method\":\"getClipboard\",\"args\":\"{}\"}");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("success ") && answers.get(0).contains("\"data\":\"order 42\""));

        // With no method key the call still answers, but with an error, which becomes the list's
        // second entry.
        exc("{\"args\":\"{}\"}");
        assertEquals("error {\"errMsg\":\"method error\"}", answers.get(1));
    }

    @Test
    public void pageGetsItsContextBackWhenTheCaptureActivityCloses() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeManager.call(new PicassoHost(page), "CNB", "exc", new JSONObject("{\"method\":\"pickCity\",\"args\":\"{}\"}"),
                new BridgeCallback((status, data) -> answers.add(status + " " + data)));
        shadowOf(Looper.getMainLooper()).idle();

        // The activity that the pickCity call started is built from its recorded intent, set up
        // and destroyed; the helper's host must then hold the original page as its context again.
        Robolectric.buildActivity(CNBActivity.class, shadowOf(page).getNextStartedActivity()).setup().destroy();
        assertSame(page, JsBridgeHelper.getInstance().getJsHost().getContext());
    }
}
