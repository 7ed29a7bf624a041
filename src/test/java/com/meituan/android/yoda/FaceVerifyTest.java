/*
 * Drives face verification (type 108) through YodaConfirm, with FaceServer installed into
 * NetworkHelper's static sInstance and a MockWebServer as the upload storage. startPage installs
 * the server and grants the camera permission. It starts confirmation from a plain activity,
 * builds YodaConfirmActivity from the intent that was launched, and returns the root fragment. The
 * detector's pictures are handed to onBitmapReady on a separate thread, then the main looper is
 * idled so posted uploads, info answers and verify answers finish. The caller's outcome lands in
 * answer[0], and tearDown resets the static helper and the plugin listeners, which outlive a
 * single test.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.fragment.FaceDetectionLoginFragment;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.FaceDetectionInfo;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.xxtea.NineDiagramEncryption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Face verification (method 108): the page gets its upload place from the info answer, the
 * detector's pictures go to that storage, and their names and face boxes go to the verify request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceVerifyTest {

    /**
     * Receives the picture uploads; its URL goes into the info answer's s3Parameter, so the page
     * uploads here.
     */
    private final MockWebServer storage = new MockWebServer();
    /**
     * A one-slot array lets the anonymous listener in startPage write into it. It holds the
     * response code, "cancel" or "error <code>", and stays null until the listener is called.
     */
    private final String[] answer = new String[1];

    /**
     * The verification server; the face info answer is the page's own JSON.
     */
    class FaceServer extends YodaConfirmTest.FakeServer {
        /**
         * Returned verbatim as the info answer; each test sets it before startPage, and it decides
         * the page's actions and upload place.
         */
        String infoBody;
        /**
         * Counts info requests; the failed-upload test expects 2, the first on opening and a
         * second one instead of a verify.
         */
        int infos;

        /**
         * The body is built now and handed to onResponse later on the main looper with a null
         * Call, so the page sees the answer only after the looper is idled.
         */
        @Override
        public void requestInfo(String tag, int type, String action, String requestCode, String source, boolean touchGuide,
                HashMap<String, String> payload, Callback<ResponseBody> callback) {
            infos++;
            ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), infoBody);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(null, Response.success(body)));
        }

        /**
         * Defers YodaConfirmTest.FakeServer's handling to the main looper, so verified is set and
         * the listener called only when the looper runs.
         */
        @Override
        public void requestForResponseCode(String apiName, int source, String path, String requestCode, String action,
                HashMap<String, String> params, IRequestListener<YodaResult> listener) {
            // The answer comes on the main thread, as from the network.
            new Handler(Looper.getMainLooper()).post(() -> super.requestForResponseCode(apiName, source, path, requestCode, action, params, listener));
        }
    }

    @After
    public void tearDown() throws Exception {
        storage.shutdown();
        // Clears the static helper so a later test never reaches this test's server.
        install(null);
        // The listeners live on the YodaPlugins singleton, so one added in a test would otherwise
        // still hear the next test's pages.
        YodaPlugins.getInstance().getFaceDetectionsListeners().clear();
    }

    @Test
    public void theDetectorsPicturesAreUploadedAndTheirNamesVerified() throws Exception {
        // One 204 answer per picture; every upload succeeds.
        for (int i = 0; i < 3; i++) {
            storage.enqueue(new MockResponse().setResponseCode(204));
        }
        storage.start();
        FaceServer server = new FaceServer();
        server.type = 108;
        // "action" is "1,2" and s3Parameter gives url, dir "face/" and policy "p". The asserts
        // below look for the "face/" prefix and a "policy" form field in the upload.
        server.infoBody = "{\"code\":0,\"action\":\"1,2\",\"feLiveType\":{\"feLiveType\":\"1\"},"
                + "\"s3Parameter\":{\"url\":\"" + storage.url("/upload") + "\",\"dir\":\"face/\",\"policy\":\"p\"}}";
        FaceDetectionLoginFragment page = startPage(server, "rc-face");

        Bitmap[] pictures = new Bitmap[3];
        FaceDetectionInfo[] faces = new FaceDetectionInfo[3];
        for (int i = 0; i < 3; i++) {
            pictures[i] = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Rect(1, 2, 5, 7) is sent as x 1, y 2, w 5-1=4, h 7-2=5, which the extraInfo assert
            // checks.
            faces[i] = new FaceDetectionInfo(new Rect(1, 2, 5, 7), new Point[]{new Point(3, 4)});
        }
        // The detection engine hands its pictures over on its own thread.
        Thread engine = new Thread(() -> page.onBitmapReady(pictures, faces));
        engine.start();
        // Waits at most 15 seconds for the engine thread to return from onBitmapReady.
        engine.join(15000);
        // Three seconds of main-looper time let posted and delayed work run, including the verify
        // answer.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Waits up to a second for the first upload; only that one form is inspected.
        RecordedRequest upload = storage.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(upload);
        String form = upload.getBody().readUtf8();
        assertTrue(form.contains("face/v0-"));
        assertTrue(form.contains("name=\"policy\""));
        assertEquals("108", server.verified.get("id"));
        // The "face" parameter is encrypted with the request code as key; decrypted, it is a JSON
        // array of picture names starting "v0-".
        String names = NineDiagramEncryption.decrypt(server.verified.get("face"), "rc-face");
        assertTrue(names.startsWith("[\"v0-"));
        String extra = NineDiagramEncryption.decrypt(server.verified.get("extraInfo"), "rc-face");
        assertTrue(extra.contains("\"rect\":{\"x\":1,\"y\":2,\"w\":4,\"h\":5}"));
        // The "resp-9" produced by YodaConfirmTest.FakeServer's verify handling reaches
        // onYodaResponse.
        assertEquals("resp-9", answer[0]);
    }

    @Test
    public void noUploadedPictureAsksForANewRoundInsteadOfVerifying() throws Exception {
        // Six 500 answers; the request count asserted below shows all six are used.
        for (int i = 0; i < 6; i++) {
            storage.enqueue(new MockResponse().setResponseCode(500));
        }
        storage.start();
        FaceServer server = new FaceServer();
        server.type = 108;
        server.infoBody = "{\"code\":0,\"action\":\"1\",\"feLiveType\":{\"feLiveType\":\"1\"},"
                + "\"s3Parameter\":{\"url\":\"" + storage.url("/upload") + "\",\"dir\":\"face/\"}}";
        FaceDetectionLoginFragment page = startPage(server, "rc-face3");
        Bitmap[] pictures = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            pictures[i] = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        }
        // The face infos are all null here, so only the pictures matter for this path.
        Thread engine = new Thread(() -> page.onBitmapReady(pictures, new FaceDetectionInfo[3]));
        engine.start();
        engine.join(15000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(6, storage.getRequestCount());
        // A second info request is made in place of a verify request, which is why verified stays
        // null.
        assertEquals(2, server.infos);
        assertEquals(null, server.verified);
    }

    @Test
    public void anInfoErrorCodeEndsTheVerificationThroughTheExitButton() throws Exception {
        FaceServer server = new FaceServer();
        server.type = 108;
        // An info answer with code 121000 instead of 0; the page shows a dialog with an exit
        // button.
        server.infoBody = "{\"code\":121000,\"message\":\"系统错误\"}";
        startPage(server, "rc-face2");
        ArrayList<View> exit = new ArrayList<>();
        // The exit button is found by its text "退出" inside the latest dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(exit, "退出", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        // Clicking exit ends the verification through onError with the info answer's code.
        assertEquals("error 121000", answer[0]);
    }

    @Test
    public void theTimeoutAfterAnInfoErrorCodeStillTellsTheListeners() throws Exception {
        FaceServer server = new FaceServer();
        server.type = 108;
        server.infoBody = "{\"code\":121000,\"message\":\"系统错误\"}";
        ArrayList<String> failed = new ArrayList<>();
        // Registered before startPage so it is in place when the page reports a failure.
        YodaPlugins.getInstance().getFaceDetectionsListeners().add(new YodaFaceDetectionResponseListener() {
            @Override
            public void onFaceDetectionResponse(FaceDetectionInfo[] infos) {
            }

            @Override
            public void onFaceDeFail(int errorCode, String feLiveType) {
                // Records the feLiveType passed with each failure; only the count is checked.
                failed.add(feLiveType);
            }
        });
        startPage(server, "rc-face6");
        // Thirty seconds of main-looper time let a timeout that follows the error dialog fire.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The listeners hear of the failure exactly once.
        assertEquals(1, failed.size());
    }

    @Test
    public void aReplacedFacePageNoLongerHearsTheBackPress() throws Exception {
        FaceServer server = new FaceServer();
        server.type = 108;
        // The s3Parameter has no url; these tests never reach an upload.
        server.infoBody = "{\"code\":0,\"action\":\"1\",\"feLiveType\":{\"feLiveType\":\"1\"},\"s3Parameter\":{\"dir\":\"face/\"}}";
        YodaConfirmActivity host = (YodaConfirmActivity) startPage(server, "rc-face4").getActivity();
        // commitNow replaces the face page with an empty fragment right away, before the back
        // press.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.yoda_activity_rootView, new android.support.v4.app.Fragment()).commitNow();
        // With the face page gone, the back press is not taken by it and the verification ends
        // with onCancel.
        host.onBackPressed();
        assertEquals("cancel", answer[0]);
    }

    @Test
    public void backFromTheHelpPageShowsTheFacePageAgain() throws Exception {
        FaceServer server = new FaceServer();
        server.type = 108;
        server.infoBody = "{\"code\":0,\"action\":\"1\",\"feLiveType\":{\"feLiveType\":\"1\"},\"s3Parameter\":{\"dir\":\"face/\"}}";
        FaceDetectionLoginFragment page = startPage(server, "rc-face5");
        YodaConfirmActivity host = (YodaConfirmActivity) page.getActivity();
        ArrayList<View> help = new ArrayList<>();
        // Finds the help link by its visible text on the face page.
        page.getView().findViewsWithText(help, "人脸验证遇到问题", View.FIND_VIEWS_WITH_TEXT);
        help.get(0).performClick();
        // Runs the pending transaction so the help page has replaced the face page, whose view is
        // then destroyed.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page.getView() == null);

        // The first back press returns to the face page without reporting anything to the caller.
        host.onBackPressed();
        assertTrue(page.isVisible() && page == host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView));
        assertEquals(null, answer[0]);
        // A second back press, now from the face page, cancels the verification.
        host.onBackPressed();
        assertEquals("cancel", answer[0]);
    }

    private FaceDetectionLoginFragment startPage(FaceServer server, String requestCode) throws Exception {
        install(server);
        // CAMERA is granted up front for the face page, which needs the camera.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The listener writes every outcome into answer[0] so tests can compare a single value.
        YodaConfirm.getInstance(activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String code, String responseCode) {
                answer[0] = responseCode;
            }

            @Override
            public void onCancel(String code) {
                answer[0] = "cancel";
            }

            @Override
            public void onError(String code, Error error) {
                answer[0] = "error " + error.code;
            }
        }).startConfirm(requestCode);
        ShadowLooper.idleMainLooper();
        // Robolectric records started activities instead of launching them, so the host activity
        // is built by hand from the recorded intent.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        YodaConfirmActivity host = Robolectric.buildActivity(YodaConfirmActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The root view's fragment is cast to the face page; any other page type fails the test
        // here with a ClassCastException.
        return (FaceDetectionLoginFragment) host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView);
    }

    /**
     * Sets NetworkHelper's private static sInstance through reflection. The parameter is Object so
     * both null and FaceServer can be passed.
     */
    private static void install(Object helper) throws Exception {
        Field field = com.meituan.android.yoda.network.NetworkHelper.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, helper);
    }
}
