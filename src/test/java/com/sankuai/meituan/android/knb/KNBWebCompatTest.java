package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.LayoutInflater;

import com.dianping.titans.js.JsHandlerFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KNBWebCompatTest {
    private KNBWebCompat webCompat;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webCompat = KNBWebCompactFactory.getKNBCompact(KNBWebCompactFactory.TYPE_DEFAULT);
        webCompat.onCreate(activity, null);
        webCompat.onCreateView(LayoutInflater.from(activity), null);
    }

    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webCompat.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeCallRunsRegisteredHandlerAndAnswersPage() {
        assertTrue(webCompat.handleBridgeMessage("{\"method\":\"getContactList\",\"args\":{},\"callbackId\":\"cb_1\"}"));
        // Without the contacts permission the handler asks for it; a refusal answers the page.
        webCompat.onRequestPermissionsResult(120, new String[]{"android.permission.READ_CONTACTS"},
                new int[]{PackageManager.PERMISSION_DENIED});
        String script = lastScript();
        assertTrue(script, script.startsWith("window.KNBCore.callback('cb_1', "));
        assertTrue(script, script.contains("\"authorized\":false") && script.contains("\"status\":\"fail\""));
    }

    @Test
    public void unknownMethodAnswersApiNotSupported() {
        assertTrue(webCompat.handleBridgeMessage("{\"method\":\"noSuchMethod\",\"callbackId\":\"cb_2\"}"));
        String script = lastScript();
        assertTrue(script, script.contains("'cb_2'") && script.contains("\"errorCode\":7"));
    }

    @Test
    public void publishedEventReachesThePageThatSubscribed() throws Exception {
        webCompat.subscribe("orderChanged", JsHandlerFactory.createJsHandler(webCompat, "getContactList", "{}", "cb_3"));
        JsHandlerFactory.publish(new JSONObject("{\"action\":\"orderChanged\",\"id\":7}"));
        String script = lastScript();
        assertTrue(script, script.contains("'cb_3'") && script.contains("\"status\":\"action\"") && script.contains("\"id\":7"));
    }

    @Test
    public void promptThatIsNoBridgeCallIsLeftToThePage() {
        assertFalse(webCompat.handleBridgeMessage("What is your name?"));
        assertFalse(webCompat.handleBridgeMessage("{\"args\":{}}"));
    }
}
