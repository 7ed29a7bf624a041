/*
 * Calls the "moduleMainBoard" bridge module's get method the way a script would, after PicassoInit
 * has registered the modules. Answers are collected through BridgeCallback as "status data"
 * strings. In the first test both answers arrive during the calls themselves. The second test has
 * to wait for an answer that arrives later.
 */
package com.dianping.picassomodule.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.mainboard.MainBoard;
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

/** "moduleMainBoard" as a script calls it through the bridge (registered by PicassoInit). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PMMainBoardModuleTest {

    @Test
    public void getAnswersTheBoardsValuesForTheKeysNumbersAsTextWhenAsked() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        // Written into the MainBoard singleton before the calls, so get has a value to return for
        // "lat".
        MainBoard.getInstance().setLat(31.25);
        PicassoVCHost page = new PicassoVCHost(RuntimeEnvironment.getApplication(), "", null, null);
        List<Object> answers = new ArrayList<>();

        // With useStringNumber true the number comes back as the text "31.25", and the unknown key
        // "nothing" is left out rather than answered with null. Without the flag, the second call
        // gets the same value as a JSON number.
        BridgeManager.call(page, "moduleMainBoard", "get", new JSONObject("{\"keys\":[\"lat\",\"nothing\"],\"useStringNumber\":true}"),
                new BridgeCallback((s, d) -> answers.add(s + " " + d)));
        BridgeManager.call(page, "moduleMainBoard", "get", new JSONObject("{\"keys\":[\"lat\"]}"),
                new BridgeCallback((s, d) -> answers.add(s + " " + d)));

        assertEquals(List.of("success {\"lat\":\"31.25\"}", "success {\"lat\":31.25}"), answers);
    }

    @Test
    public void getAnswersWithoutTheFingerprintWhenTheHostHasNone() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        PicassoVCHost page = new PicassoVCHost(RuntimeEnvironment.getApplication(), "", null, null);
        List<Object> answers = new ArrayList<>();

        BridgeManager.call(page, "moduleMainBoard", "get", new JSONObject("{\"keys\":[\"cx\"]}"),
                new BridgeCallback((s, d) -> answers.add(s + " " + d)));
        // Waits at most 500 rounds of 10 ms, about five seconds. Each round idles the main looper
        // so an answer posted there can run, and the loop stops as soon as one answer has arrived.
        for (int n = 0; n < 500 && answers.isEmpty(); n++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // The host has no fingerprint, so the answer is an empty object rather than no answer at
        // all.
        assertEquals(List.of("success {}"), answers);
    }
}
