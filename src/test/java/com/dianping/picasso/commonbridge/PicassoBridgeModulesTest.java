/*
 * Calls each Picasso bridge module through BridgeManager.call with a host, a module name, a method
 * name and a JSON argument object. Every test shares one BridgeCallback that appends "status data"
 * strings to answers, so each assertion reads the full sequence of answers in call order. setUp
 * builds a host on the application and runs PicassoInit before any call; tests that need an
 * activity, a PicassoVCHost or a local server replace host or start one themselves. Answers that
 * arrive from another thread are waited for with awaitAnswer.
 */
package com.dianping.picasso.commonbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.LocalServer;
import com.dianping.mainboard.MainBoard;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.sharkpush.PushRegistry;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.tripBizApp.initsdk.PicassoInit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Picasso's bridge modules, called by module and method name as a script calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoBridgeModulesTest {
    /**
     * Tests compare its whole string form, so both the order and the number of answers matter.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Each answer becomes "status data", so a method that answers with no data shows as success
     * null.
     */
    private final BridgeCallback callback = new BridgeCallback((status, data) -> answers.add(status + " " + data));
    /**
     * Reassigned by tests that need an activity or a PicassoVCHost; call always reads the current
     * value.
     */
    private PicassoHost host;

    @Before
    public void setUp() {
        host = new PicassoHost(RuntimeEnvironment.getApplication());
        // PicassoInit runs before every test, so the named modules are available to the first
        // call.
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
    }

    private Object call(String module, String method, String args) throws Exception {
        // Returns the method's direct return value; some modules answer only through the callback,
        // and sharkPush start does both, returning an id and later answering with messages.
        return BridgeManager.call(host, module, method, new JSONObject(args), callback);
    }

    /** Waits up to 5 s for an answer that comes from another thread through the main looper. */
    private void awaitAnswer() throws InterruptedException {
        // Idling the main looper each round lets an answer posted to it run; the loop stops at the
        // first entry.
        for (int n = 0; n < 500 && answers.isEmpty(); n++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void clipboardModuleCopiesTheContentAndSkipsEmptyContent() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) host.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        call("clipboardManager", "copyToClipboard", "{\"content\":\"order 42\"}");
        // Empty content is skipped, so the clipboard keeps "order 42"; neither copy answers
        // through the callback.
        call("clipboardManager", "copyToClipboard", "{\"content\":\"\"}");

        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void userDefaultModuleStoresRetrievesAndRemovesInItsZone() throws Exception {
        // store answers success null; a retrieve without the zone misses the value and answers an
        // empty value, not an error.
        call("userDefault", "store", "{\"zone\":\"z\",\"key\":\"k\",\"value\":\"v\"}");
        call("userDefault", "retrieve", "{\"key\":\"k\"}");
        call("userDefault", "retrieve", "{\"zone\":\"z\",\"key\":\"k\"}");
        call("userDefault", "remove", "{\"zone\":\"z\",\"key\":\"k\"}");
        // After remove, a retrieve in the same zone answers an empty value again.
        call("userDefault", "retrieve", "{\"zone\":\"z\",\"key\":\"k\"}");

        assertEquals("[success null, success {\"value\":\"\"}, success {\"value\":\"v\"}, success null, "
                + "success {\"value\":\"\"}]", answers.toString());
    }

    @Test
    public void cacheModuleKeepsValuesUnderNewKeysAndFailsOnUnknownOnes() throws Exception {
        // set returns the new key directly and answers nothing through the callback, which is why
        // four calls give only three answers.
        String key = (String) call("moduleCache", "set", "{\"value\":{\"a\":1}}");
        call("moduleCache", "get", "{\"key\":\"" + key + "\"}");
        call("moduleCache", "remove", "{\"key\":\"" + key + "\"}");
        // Getting a removed key answers error {} rather than success with no value.
        call("moduleCache", "get", "{\"key\":\"" + key + "\"}");

        assertEquals("[success {\"a\":1}, success {}, error {}]", answers.toString());
    }

    @Test
    public void mainBoardModuleAnswersTheBoardsValues() throws Exception {
        MainBoard.getInstance().setLat(31.5);
        // Only keys the board has appear in the answer: lat gives 31.5 and none is left out.
        call("mainBoard", "get", "{\"keys\":[\"lat\",\"none\"]}");

        assertEquals("[success {\"lat\":31.5}]", answers.toString());
        // Asking for an unknown key does not add it to the board.
        assertNull(MainBoard.getInstance().get("none"));
    }

    @Test
    public void listDialogModuleAnswersTheChosenIndexOrMinusOneOnCancel() throws Exception {
        // An activity host is used here because the sheet is shown as a dialog.
        host = new PicassoHost(Robolectric.buildActivity(Activity.class).setup().get());
        String sheet = "{\"title\":\"Sort\",\"actionItems\":[{\"title\":\"Price\"},{\"title\":\"Date\"}]}";
        call("moduleListDialog", "actionSheet", sheet);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 1 answers index 1, the second item, Date.
        dialog.getListView().performItemClick(null, 1, 1);
        call("moduleListDialog", "actionSheet", sheet);
        // Cancelling instead of choosing answers index -1; idling the main looper lets that answer
        // run before the assertions.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();

        // The list shows one row per action item, two here.
        assertEquals(2, dialog.getListView().getCount());
        assertEquals("[success {\"index\":1}, success {\"index\":-1}]", answers.toString());
    }

    @Test
    public void phoneCallModuleDialsWithPausesBeforeTheExtension() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new PicassoVCHost(activity, null, null, null);
        // Each pair is the input then the digits dialed: a plain number is unchanged,
        // 12345678901-12 becomes 12345678901,,12, 010-12345678-123 keeps its last dash after the
        // pauses, and 400-123-4567-89 loses its inner dashes before ,,89.
        String[][] numbers = {{"10086", "10086"}, {"12345678901-12", "12345678901,,12"},
                {"010-12345678-123", "010-12345678,,-123"}, {"400-123-4567-89", "4001234567,,89"}};
        for (String[] number : numbers) {
            call("modulePhoneCall", "dial", "{\"number\":\"" + number[0] + "\"}");
            // Each dial starts one activity, and getNextStartedActivity takes it off the queue, so
            // every loop round sees its own intent.
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + number[1], dial.getData().toString());
        }
    }

    @Test
    public void userPushSettingModuleAnswersTheSwitchAndOpensTheAppsSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new PicassoHost(activity);
        // getSetting answers the switch as 1; openSetting answers nothing through the callback and
        // starts the app details settings for this package.
        call("userPushSetting", "getSetting", "{}");
        call("userPushSetting", "openSetting", "{}");

        assertEquals("[success {\"setting\":1}]", answers.toString());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void sharkPushModuleSendsItsCommandsPushesUntilStopped() throws Exception {
        // start returns the request id that stop needs.
        int id = (Integer) call("sharkPush", "start", "{\"cmd\":\"order\"}");
        PushRegistry.deliver("order", "paid".getBytes(StandardCharsets.UTF_8));
        call("sharkPush", "stop", "{\"requestId\":" + id + "}");
        // Delivered after stop, so no answer may follow; the list ends with stop's success null.
        PushRegistry.deliver("order", "late".getBytes(StandardCharsets.UTF_8));

        assertEquals("[message {\"data\":\"paid\"}, success null]", answers.toString());
    }

    @Test
    public void moduleStatisticsWritesTheClickOnTheGivenChannelWithTheParamsAsLab() throws Exception {
        host = new PicassoVCHost(Robolectric.buildActivity(Activity.class).setup().get(), null, null, null);
        // The extra object appears in the log in map form, extra={id=7}.
        call("moduleStatistics", "click", "{\"category\":\"trip\",\"bid\":\"b_buy\",\"cid\":\"c_deal\",\"extra\":{\"id\":7}}");
        ShadowLooper.idleMainLooper();

        // The logged line starts with the category and MC, followed by the bid and the cid.
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(log -> log.msg.startsWith("trip MC ")
                && log.msg.contains(" bid=b_buy cid=c_deal ") && log.msg.contains("extra={id=7}")));
    }

    @Test
    public void statisticsModuleNamesTheEventAfterThePageElementAndAction() throws Exception {
        call("statistics", "trackPV", "{\"cid\":\"home\"}");
        // After trackPV with cid home, trackMGE with elementId btn and eventType click is logged
        // with bid home_btn_tap.
        call("statistics", "trackMGE", "{\"elementId\":\"btn\",\"eventType\":\"click\"}");

        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(log -> log.msg.contains(" MGE bid=home_btn_tap ")));
    }

    @Test
    public void popoverModuleTracksItsHostsPopoverUntilHiddenOrDestroyed() throws Exception {
        // The popover state belongs to this host; another PicassoVCHost on the same context sees
        // none.
        PicassoVCHost page = new PicassoVCHost(Robolectric.buildActivity(Activity.class).setup().get(), null, null, null);
        host = page;
        call("popover", "show", "{\"vcId\":2,\"position\":1}");
        call("popover", "isPopoverShow", "{}");
        host = new PicassoVCHost(page.getContext(), null, null, null);
        call("popover", "isPopoverShow", "{}");
        host = page;
        // show and hide answer nothing through the callback; all four answers come from
        // isPopoverShow, and both hide and onDestroy end the shown state.
        call("popover", "hide", "{}");
        call("popover", "isPopoverShow", "{}");
        call("popover", "show", "{\"vcId\":2}");
        page.onDestroy();
        call("popover", "isPopoverShow", "{}");

        assertEquals("[success {\"isShown\":true}, success {\"isShown\":false}, success {\"isShown\":false}, "
                + "success {\"isShown\":false}]", answers.toString());
    }

    @Test
    public void imageDownloadModuleAnswersTheImagesSize() throws Exception {
        // ContextSingleton is bound to the application before the download runs.
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 PNG made in memory is the body the local server sends back.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalServer server = new LocalServer(200, png.toByteArray(), null);
        String url = server.url("/a.png");
        call("moduleImageDownload", "preDownload", "{\"imageUrl\":\"" + url + "\"}");
        awaitAnswer();
        server.server.stop(0);

        // The JSON answer escapes every slash in the URL as \/, so the expected text does the
        // same.
        assertEquals("[success {\"width\":4,\"height\":3,\"imageUrl\":\"" + url.replace("/", "\\/") + "\"}]", answers.toString());
    }

    @Test
    public void mapiModuleSendsItsHeadersThroughTheMapiServiceAndAnswersTheData() throws Exception {
        // The reply is a DPObject whose data string holds the JSON text; the module answers that
        // string unchanged under data.
        byte[] reply = new DPObject().edit().putString("data", "{\"n\":1}").generate().toByteArray();
        // The third argument names the header the server records, read back later as
        // server.header.
        LocalServer server = new LocalServer(200, reply, "x-id");
        call("mapi", "fetchV2", "{\"url\":\"" + server.url("/m.bin") + "\",\"headers\":{\"x-id\":\"7\"},\"isSignature\":true}");
        awaitAnswer();
        server.server.stop(0);

        // The x-id header from the call's arguments reached the server with value 7.
        assertEquals("7", server.header);
        assertEquals("[success {\"data\":\"{\\\"n\\\":1}\"}]", answers.toString());
    }

    @Test
    public void midasFeedbackSubmitsTheAdFeedbackMarkedAsFromTheBridge() throws Exception {
        host = new PicassoVCHost(Robolectric.buildActivity(Activity.class).setup().get(), null, null, null);
        // extra carries adbridge 0, yet the logged feedback shows adbridge=1, so the module
        // replaces it to mark the bridge as the source.
        call("moduleMidasFeedback", "feedback", "{\"act\":2,\"feedback\":\"seen\",\"thirdURLs\":[\"u1\"],"
                + "\"extra\":{\"adbridge\":\"0\",\"ad\":\"9\"}}");
        ShadowLooper.idleMainLooper();

        // feedback answers success {} once the main looper has been idled.
        assertEquals("[success {}]", answers.toString());
        String log = ShadowLog.getLogsForTag("AdFeedback").get(0).msg;
        assertTrue(log, log.startsWith("act=2 feedback=seen thirdUrls=[u1] tracker=")
                && log.contains("adbridge=1") && log.contains("ad=9"));
    }
}
