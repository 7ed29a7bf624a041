/*
 * Calls the "moduleWhiteBoard" bridge module from two hosts: a plain PicassoVCHost, and
 * ModuleHost, which implements PicassoModuleProtocol and HostContainer around its own WhiteBoard.
 * get waits on keys and answers once all required keys are present. set writes a key through the
 * bridge, and queryMessage must answer even when nothing handles its key. The main looper is idled
 * after steps so work posted there runs before the assertions.
 */
package com.dianping.picassomodule.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.agentsdk.agent.BaseAgent;
import com.dianping.agentsdk.framework.HostContainer;
import com.dianping.agentsdk.framework.WhiteBoard;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.shield.dynamic.protocols.OnDestroyListener;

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

import rx.Subscription;

/** "moduleWhiteBoard" as a script calls it through the bridge (registered by PicassoInit). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PMWhiteBoardModuleTest {

    @Test
    public void getWaitsForItsRequiredKeysAndOnlyAModuleHostIsAnswered() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        ModuleHost module = new ModuleHost();
        PicassoVCHost plainPage = new PicassoVCHost(RuntimeEnvironment.getApplication(), "", null, null);
        List<String> answers = new ArrayList<>();
        BridgeCallback callback = new BridgeCallback((s, d) -> answers.add(s + " " + d));
        // One required key, seats, and two optional keys. "none" is never set, so it is left out
        // of the answer.
        JSONObject get = new JSONObject("{\"requiredKeys\":[\"seats\"],\"optionalKeys\":[\"city\",\"none\"],\"useStringNumber\":true}");

        // The plain page is not a module host, so this call never answers, before or after seats
        // is set.
        BridgeManager.call(plainPage, "moduleWhiteBoard", "get", get, callback);
        BridgeManager.call(module, "moduleWhiteBoard", "get", get, callback);
        // Setting only an optional key does not complete the wait, so answers is still empty after
        // idling.
        module.board.put("city", "Shanghai");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), answers);

        // Setting seats through the bridge completes the wait. The get answer comes first, with 3
        // as the text "3" because of useStringNumber and with city included; set's own empty
        // success follows.
        BridgeManager.call(module, "moduleWhiteBoard", "set", new JSONObject("{\"key\":\"seats\",\"value\":3}"), callback);
        ShadowLooper.idleMainLooper();
        module.board.put("seats", 4);
        assertEquals(List.of("success {\"seats\":\"3\",\"city\":\"Shanghai\"}", "success {}"), answers);
    }

    /** A Shield module's host, as the module host wrapper would be: one page with its whiteboard. */
    static class ModuleHost extends PicassoVCHost implements PicassoModuleProtocol, HostContainer {
        /**
         * Each ModuleHost has its own WhiteBoard. getWhiteBoard hands it to the bridge module, and
         * the test also writes to it directly.
         */
        final WhiteBoard board = new WhiteBoard();

        ModuleHost() {
            super(RuntimeEnvironment.getApplication(), "", null, null);
        }

        /**
         * The host is its own HostContainer. The other overrides return fixed names, null or this,
         * or do nothing.
         */
        @Override public HostContainer getHostContainer() { return this; }
        @Override public HostContainer getHostInterface() { return this; }
        @Override public WhiteBoard getWhiteBoard() { return board; }
        @Override public String getModuleName() { return "seatmap"; }
        @Override public String getMonitorPrefix() { return "seatmap"; }
        @Override public String getPageName() { return "order"; }
        @Override public String h_() { return "seatmap"; }
        @Override public void addSubscription(Subscription subscription) { }
        @Override public void addOnDestroyListener(OnDestroyListener listener) { }
        @Override public BaseAgent getAgent() { return null; }
        @Override public ModuleContainer getModuleContainer() { return null; }
        @Override public PicassoModuleProtocol setColumnCount(int columnCount) { return this; }
        @Override public boolean isLogin() { return false; }
        @Override public void login() { }
        @Override public String getFingerprint() { return ""; }
    }

    @Test
    public void queryThatNoHandlerAnswersIsStillAnswered() throws Exception {
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        List<String> answers = new ArrayList<>();

        // queryMessage is sent for seats while nothing handles that key; the success status must
        // still come back.
        BridgeManager.call(new ModuleHost(), "moduleWhiteBoard", "queryMessage", new JSONObject("{\"key\":\"seats\"}"),
                new BridgeCallback((s, d) -> answers.add(s)));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(BridgeCallback.SUCCESS), answers);
    }
}
