/*
 * Exercises the default KNBWebCompat's JavaScript bridge without a real page. Each test feeds
 * handleBridgeMessage a JSON string with method, args and callbackId, idles the main looper, and
 * reads the last script evaluated on the web view. Answers come back as window.KNBCore.callback
 * calls that name the callbackId and carry a status and, on failure, an errorCode. Strings that
 * are not bridge calls return false. Methods routed to the JSB performer on the static
 * BridgeManager are answered only once one is set, and tearDown clears it so that one test's
 * performer never reaches another.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.LayoutInflater;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.BaseResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfo;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;
import com.meituan.android.clipboard.ClipboardUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KNBWebCompatTest {
    /**
     * A fresh instance per test, made by the factory and taken through onCreate and onCreateView
     * on a live activity.
     */
    private KNBWebCompat webCompat;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webCompat = KNBWebCompactFactory.getKNBCompact(KNBWebCompactFactory.TYPE_DEFAULT);
        webCompat.onCreate(activity, null);
        // onCreateView gets a null container, so the web view is created without being attached to
        // any layout.
        webCompat.onCreateView(LayoutInflater.from(activity), null);
    }

    @After
    public void tearDown() {
        // BridgeManager holds the performer statically; clearing it keeps the performer from the
        // delegated-method test out of the others.
        BridgeManager.setJSBPerformer(null);
    }

    private String lastScript() {
        // Idling runs whatever the bridge posted to the main thread. The shadow keeps only the
        // most recent script, so each read must follow its own call.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webCompat.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeCallRunsRegisteredHandlerAndAnswersPage() {
        // true only means the string was taken as a bridge call; the answer comes later, after the
        // permission result.
        assertTrue(webCompat.handleBridgeMessage("{\"method\":\"getContactList\",\"args\":{},\"callbackId\":\"cb_1\"}"));
        // Without the contacts permission the handler asks for it; a refusal answers the page.
        webCompat.onRequestPermissionsResult(120, new String[]{"android.permission.READ_CONTACTS"},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial with request code 120 is what makes the handler answer, with authorized false
        // and status fail.
        String script = lastScript();
        assertTrue(script, script.startsWith("window.KNBCore.callback('cb_1', "));
        assertTrue(script, script.contains("\"authorized\":false") && script.contains("\"status\":\"fail\""));
    }

    @Test
    public void unknownMethodAnswersApiNotSupported() {
        // A message with no args still counts as a bridge call; an unknown method is answered with
        // errorCode 7 rather than returning false.
        assertTrue(webCompat.handleBridgeMessage("{\"method\":\"noSuchMethod\",\"callbackId\":\"cb_2\"}"));
        String script = lastScript();
        assertTrue(script, script.contains("'cb_2'") && script.contains("\"errorCode\":7"));
    }

    @Test
    public void publishedEventReachesThePageThatSubscribed() throws Exception {
        // The event is delivered to the handler's callbackId cb_3; getContactList is only the
        // method the handler is created for.
        webCompat.subscribe("orderChanged", JsHandlerFactory.createJsHandler(webCompat, "getContactList", "{}", "cb_3"));
        // The subscriber is matched by action, and the published fields such as id 7 travel with
        // status action.
        JsHandlerFactory.publish(new JSONObject("{\"action\":\"orderChanged\",\"id\":7}"));
        String script = lastScript();
        assertTrue(script, script.contains("'cb_3'") && script.contains("\"status\":\"action\"") && script.contains("\"id\":7"));
    }

    @Test
    public void promptThatIsNoBridgeCallIsLeftToThePage() {
        // Plain prompt text is not JSON, and JSON without a method is no call either; both return
        // false so that the prompt is left to the page.
        assertFalse(webCompat.handleBridgeMessage("What is your name?"));
        assertFalse(webCompat.handleBridgeMessage("{\"args\":{}}"));
    }

    @Test
    public void delegatedMethodIsAnsweredByTheAppsPerformer() {
        // With no performer set, getFingerprint gets the same errorCode 7 as an unknown method.
        assertTrue(webCompat.handleBridgeMessage("{\"method\":\"getFingerprint\",\"callbackId\":\"cb_4\"}"));
        assertTrue(lastScript().contains("\"errorCode\":7"));

        // This performer answers through delegate.successCallback, which shows up in the script as
        // status success with the result field.
        BridgeManager.setJSBPerformer(new FingerprintPerformer());
        webCompat.handleBridgeMessage("{\"method\":\"getFingerprint\",\"args\":{},\"callbackId\":\"cb_5\"}");
        String script = lastScript();
        assertTrue(script, script.contains("'cb_5'") && script.contains("\"status\":\"success\"")
                && script.contains("\"result\":\"fp\""));
        // A method the performer leaves to the base fails as not implemented.
        webCompat.handleBridgeMessage("{\"method\":\"playVoice\",\"callbackId\":\"cb_6\"}");
        // The error text ERR_NOT_IMPLEMENTED, not errorCode 7, is what sets this case apart from
        // an unknown method.
        script = lastScript();
        assertTrue(script, script.contains("\"status\":\"fail\"") && script.contains("ERR_NOT_IMPLEMENTED"));
        // So does a method of the common path (chooseMedia, performer id 1).
        webCompat.handleBridgeMessage("{\"method\":\"chooseMedia\",\"callbackId\":\"cb_8\"}");
        script = lastScript();
        assertTrue(script, script.contains("'cb_8'") && script.contains("ERR_NOT_IMPLEMENTED"));
    }

    @Test
    public void pageReadsTheClipboard() {
        // ClipboardUtil is initialised with the application before copyText; the page then reads
        // the same text back as data.
        ClipboardUtil.init(RuntimeEnvironment.getApplication());
        ClipboardUtil.copyText("order 42", "test");
        webCompat.handleBridgeMessage("{\"method\":\"getClipboard\",\"callbackId\":\"cb_7\"}");
        String script = lastScript();
        assertTrue(script, script.contains("'cb_7'") && script.contains("\"data\":\"order 42\""));
    }

    /**
     * Builds a call with the fixed callbackId cb. args is inserted as raw text, so it must already
     * be a JSON object literal.
     */
    private String call(String method, String args) {
        webCompat.handleBridgeMessage("{\"method\":\"" + method + "\",\"args\":" + args + ",\"callbackId\":\"cb\"}");
        return lastScript();
    }

    @Test
    public void pageAdvertisesOverBleOnceTheDeviceAllows() {
        Application app = RuntimeEnvironment.getApplication();
        String args = "{\"data\":\"0a1b\",\"serviceId\":\"fff0\",\"timeout\":1000}";
        // Each device condition is met in turn and the answer changes. It is errorCode 7 with no
        // BLE feature and 547 with only the feature. It is 550 with the adapter, multiple
        // advertisement and GPS on but no fine location permission. It is 521 for three-digit data
        // once permission is granted. Only then does the call succeed.
        assertTrue(call("startAdvertising", args).contains("\"errorCode\":7"));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(call("startAdvertising", args).contains("\"errorCode\":547"));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // The GPS provider has to be enabled as well as Bluetooth; the shadow's LocationManager is
        // switched on directly.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(call("startAdvertising", args).contains("\"errorCode\":550"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With every device condition met, the odd-length data "0a1" is still refused, while the
        // same call with "0a1b" then succeeds.
        assertTrue(call("startAdvertising", "{\"data\":\"0a1\",\"serviceId\":\"fff0\"}").contains("\"errorCode\":521"));
        String script = call("startAdvertising", args);
        assertTrue(script, script.contains("'cb'") && script.contains("\"status\":\"success\""));
    }

    /** Answers getFingerprint only. */
    private static class FingerprintPerformer extends AbstractJSBPerformer {
        /**
         * Answers through the success callback with result "fp", which the script carries as
         * "result":"fp".
         */
        @Override
        public void getFingerprint(FingerprintRequest request, IJSHandlerDelegate<Object> delegate) {
            BaseResult result = new BaseResult();
            result.result = "fp";
            delegate.successCallback(result);
        }

        /**
         * The remaining methods have empty bodies that never call their delegate, so a call to
         * them would get no answer; none of these tests calls them.
         */
        @Override public void login(IJSHandlerDelegate<BaseResult> d) { }
        @Override public void logout(IJSHandlerDelegate<BaseResult> d) { }
        @Override public void getUserInfo(IJSHandlerDelegate<UserInfo> d) { }
        @Override public void getCityInfo(IJSHandlerDelegate<Object> d) { }
        @Override public void stopLocating() { }
        @Override public void uploadPhoto(UploadPhotoRequest r, IJSHandlerDelegate<Object> d) { }
        @Override public void bind(BindRequest r, IJSHandlerDelegate<Object> d) { }
        @Override public void pay(PayRequest r, IJSHandlerDelegate<Object> d) { }
        @Override public void share(ShareRequest r, IJSHandlerDelegate<ShareResult> d) { }
    }
}
