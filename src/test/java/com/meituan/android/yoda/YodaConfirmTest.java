/*
 * Each test puts FakeServer into NetworkHelper's static sInstance by reflection, starts a
 * verification through YodaConfirm, then touches, types or clicks on the page and idles the main
 * looper until the fake answers. Dialog methods are found as a DialogFragment tagged "yoda_" plus
 * the request code. Page methods open YodaConfirmActivity from the intent the caller started. The
 * listener writes into answer, which tests check against the parameters FakeServer recorded in
 * verified. tearDown clears the installed instance.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.widget.view.TouchView;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.xxtea.NineDiagramEncryption;
import com.meituan.android.yoda.xxtea.TraceEncryption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A verification started by YodaConfirm: the page data names the method (captcha, slider,
 * nine-diagram, picture picking), the user's answer goes to the server, and the caller gets the
 * response code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YodaConfirmTest {

    /**
     * The verification server: page data for the slider (type 71), and a response code for a
     * verify request that carries a trace.
     */
    static class FakeServer extends NetworkHelper {
        /**
         * Parameters of the last response-code request after appendCommonParameter ran on them;
         * tests read fields such as id, request_code and action from it.
         */
        HashMap<String, String> verified;
        /**
         * The type put into the page data, a Double by default. Tests set an Integer, or a list of
         * two strings, instead. With the default 71.0, the tests expect the verified id to read
         * "71".
         */
        Object type = 71.0;
        /**
         * Put into the page data as mobile; null unless a test sets it.
         */
        String mobile;
        /**
         * The result requestForYodaResult answers with; null unless a test sets it.
         */
        YodaResult info;
        /**
         * When set, every response-code request made with an IRequestListener fails with this
         * error.
         */
        Error failure;

        @Override
        public NetworkHelper init(Context context) {
            return this;
        }

        @Override
        public NetworkHelper onNetStatusChanged() {
            return this;
        }

        @Override
        public void getPageData(String requestCode, IRequestListener<YodaResult> listener) {
            // Answers synchronously, unlike captchaBitmap and requestForYodaResult, which post to
            // the main looper.
            listener.onSuccess(requestCode, result("action", "login", "type", type, "mobile", mobile));
        }

        @Override
        public void captchaBitmap(String requestCode, String action, final IRequestListener<BitmapInfo> listener) {
            // A blank 80 by 30 bitmap plus prompt text that the captcha test reads back from the
            // title.
            final BitmapInfo info = new BitmapInfo();
            info.bitmap = Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888);
            info.picInfo = "请输入图中字符";
            // Posted to the main looper, so the captcha only appears after the test idles it.
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(requestCode, info));
        }

        /**
         * Image downloads are never answered.
         */
        @Override
        public void getBitmap(String url, IRequestListener<BitmapInfo> listener) {
        }

        @Override
        public void requestForYodaResult(String apiName, int source, String path, final String requestCode, String action, HashMap<String, String> params, final IRequestListener<YodaResult> listener) {
            // Answers come later on the main thread, as from the network.
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(requestCode, info));
        }

        @Override
        public void requestForResponseCode(String apiName, int source, String path, String requestCode, String action, HashMap<String, String> params, IRequestListener<YodaResult> listener) {
            // Parameters are recorded before answering, so verified is set even when the request
            // fails. An installed failure wins first, then an empty behavior value fails with
            // 121000, and otherwise the answer is resp-9.
            verified = appendCommonParameter(source, requestCode, action, params);
            if (failure != null) {
                listener.onError(requestCode, failure);
            } else if (params.containsKey("behavior") && params.get("behavior").isEmpty()) {
                listener.onError(requestCode, new Error(121000, "no trace"));
            } else {
                listener.onSuccess(requestCode, result("response_code", "resp-9"));
            }
        }

        @Override
        public void requestForResponseCode(String apiName, int source, String path, String requestCode, String action, HashMap<String, String> params, IFragmentSwitchListener listener) {
            // This overload always answers resp-9 directly and has no failure case.
            verified = appendCommonParameter(source, requestCode, action, params);
            listener.onYodaResponse(requestCode, "resp-9");
        }

        /**
         * Builds a successful result (status 1) from alternating keys and values: result("a", 1,
         * "b", 2) gives data {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException, and a
         * non-String key throws ClassCastException.
         */
        private static YodaResult result(Object... pairs) {
            YodaResult result = new YodaResult();
            result.status = 1;
            result.data = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                result.data.put((String) pairs[i], pairs[i + 1]);
            }
            return result;
        }
    }

    /**
     * Index 0 holds the request code and index 1 the response code, or "error " plus the code;
     * onError fills only index 1, and both stay null if the listener is never called.
     */
    private final String[] answer = new String[2];
    /**
     * Passed to registerBusinessUIConfig by startPage; null unless a test sets it.
     */
    private YodaUIConfig uiConfig;

    @After
    public void tearDown() throws Exception {
        // Puts null back into sInstance so the fake does not carry over into later tests.
        install(null);
    }

    @Test
    public void dragPastTheThresholdVerifiesAndHandsBackTheResponseCode() throws Exception {
        FakeServer server = new FakeServer();
        DialogFragment dialog = start(server, "rc-1");
        View key = dialog.getView().findViewById(R.id.yoda_slider_block);
        // A drag on the slider block from x 10 to x 300, which the test expects to pass the verify
        // threshold.
        touch(key, MotionEvent.ACTION_DOWN, 10);
        touch(key, MotionEvent.ACTION_MOVE, 300);
        ShadowLooper.idleMainLooper();
        // This idle also moves the main looper clock forward one second, so work posted with a
        // delay runs too.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("71", server.verified.get("id"));
        assertEquals("rc-1", server.verified.get("request_code"));
        assertEquals("login", server.verified.get("action"));
        assertEquals("rc-1", answer[0]);
        assertEquals("resp-9", answer[1]);
        // After the response, the dialog is expected to be removed from its activity.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aServerSystemErrorEndsTheVerificationWithOnError() throws Exception {
        FakeServer server = new FakeServer();
        // Makes the response-code request fail, so the listener gets onError and answer[1] becomes
        // "error 121000" while answer[0] stays null.
        server.failure = new Error(121000, "system busy");
        DialogFragment dialog = start(server, "rc-5");
        View key = dialog.getView().findViewById(R.id.yoda_slider_block);
        touch(key, MotionEvent.ACTION_DOWN, 10);
        touch(key, MotionEvent.ACTION_MOVE, 300);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("error 121000", answer[1]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void nineDiagramTraceIsSentAfterTheDrawnStroke() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 103;
        String image = picture();
        HashMap<String, Object> prompt = new HashMap<>();
        prompt.put("message", "请依次连接***中的图片");
        prompt.put("items", Arrays.asList(image, image));
        // The hint is made with TraceEncryption keyed by the request code; the next line checks
        // that NineDiagramEncryption reads it back with the same key.
        String hint = TraceEncryption.encrypt("0_1_2_3_4_5_6_7_8", "rc-2");
        assertEquals("0_1_2_3_4_5_6_7_8", NineDiagramEncryption.decrypt(hint, "rc-2"));
        prompt.put("hint", hint);
        prompt.put("type", 1.0);
        server.info = FakeServer.result("prompt", prompt);
        DialogFragment dialog = start(server, "rc-2");
        View board = dialog.getView().findViewById(R.id.yoda_ninediagram_image);
        // Lays the board out at 260 by 260 so the touch coordinates fall inside it.
        board.layout(0, 0, 260, 260);
        touch(board, MotionEvent.ACTION_DOWN, 10);
        // Twelve moves at x = 25, 40, ..., 190 (10 + i * 15), then an up at 200, make a stroke of
        // 14 events along y = 10.
        for (int i = 1; i <= 12; i++) {
            touch(board, MotionEvent.ACTION_MOVE, 10 + i * 15);
        }
        touch(board, MotionEvent.ACTION_UP, 200);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("103", server.verified.get("id"));
        // A non-empty behavior matters because FakeServer fails an empty one with 121000; resp-9
        // thus shows a trace was sent.
        assertFalse(server.verified.get("behavior").isEmpty());
        assertEquals("resp-9", answer[1]);
    }

    @Test
    public void aTapBeforeTheNineDiagramStrokeLeavesNoSamplesBehind() {
        // A bare TouchView with no dialog around it.
        TouchView board = new TouchView(RuntimeEnvironment.getApplication());
        touch(board, MotionEvent.ACTION_DOWN, 10);
        touch(board, MotionEvent.ACTION_UP, 10);
        // A tap (down and up at x 10) followed by a new down at 40. The test expects only the new
        // down's sample to remain.
        touch(board, MotionEvent.ACTION_DOWN, 40);

        assertEquals(1, board.getMotionList().size());
        assertEquals(40f, board.getMotionList().get(0).getX(), 0f);
    }

    @Test
    public void pickingTheCountOfPicturesSendsTheClicks() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 130;
        HashMap<String, Object> prompt = new HashMap<>();
        prompt.put("message", "请依次点击");
        prompt.put("items", Arrays.asList(picture(), picture()));
        prompt.put("hint", TraceEncryption.encrypt("1_2_2_1", "rc-4"));
        prompt.put("type", 1.0);
        prompt.put("cn", 2.0);
        server.info = FakeServer.result("prompt", prompt);
        DialogFragment dialog = start(server, "rc-4");
        ShadowLooper.idleMainLooper();
        View picker = dialog.getView().findViewById(R.id.img_pick_touchable_view);
        // Two taps, at x 40 and x 100, matching the cn of 2 in the prompt.
        for (int i = 0; i < 2; i++) {
            touch(picker, MotionEvent.ACTION_DOWN, 40 + i * 60);
            touch(picker, MotionEvent.ACTION_UP, 40 + i * 60);
        }
        // Idles two seconds so the delayed work after the second pick runs.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("130", server.verified.get("id"));
        assertEquals("rc-4", answer[0]);
        assertEquals("resp-9", answer[1]);
    }

    /**
     * A blank 90 by 60 PNG as Base64 with no line breaks, used as a picture item in prompts.
     */
    private static String picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void captchaTextIsSentWithTheRequestCode() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 1;
        DialogFragment dialog = start(server, "rc-3");
        // captchaBitmap answers through the main looper, so the title is set only after this idle.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入图中字符", ((TextView) dialog.getView().findViewById(R.id.yoda_captcha_title)).getText().toString());
        ((TextView) dialog.getView().findViewById(R.id.yoda_captcha_input)).setText(" x7k2 ");
        dialog.getView().findViewById(R.id.yoda_captcha_right_btn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("1", server.verified.get("id"));
        // The typed " x7k2 " is expected to be sent trimmed.
        assertEquals("x7k2", server.verified.get("captchacode"));
        assertEquals("rc-3", answer[0]);
        assertEquals("resp-9", answer[1]);
    }

    @Test
    public void aPageMethodOpensInItsActivityAndTheOtherGroupAnswers() throws Exception {
        FakeServer server = new FakeServer();
        // Two types given as strings: the test expects the page to open on a voice page for the
        // first, and choosing another type to switch to a trade-number page sending id "90".
        server.type = Arrays.asList("40", "90");
        server.info = FakeServer.result("prompt", "{}");
        YodaConfirmActivity host = startPage(server, "rc-6");
        Fragment voice = host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView);
        assertTrue(voice instanceof VoiceFragment);

        voice.getView().findViewById(R.id.yoda_sms_voice_choose_other_type).performClick();
        ShadowLooper.idleMainLooper();
        Fragment trade = host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView);
        assertTrue(trade instanceof TradeNumberFragment);
        ((TextView) trade.getView().findViewById(R.id.yoda_tradeNumber_editText)).setText("4200001");
        trade.getView().findViewById(R.id.yoda_tradeNumber_verify_btn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("90", server.verified.get("id"));
        assertEquals("4200001", server.verified.get("orderId"));
        // The token is only checked to be non-empty.
        assertFalse(server.verified.get("_token").isEmpty());
        assertEquals("rc-6", answer[0]);
        assertEquals("resp-9", answer[1]);
        // Answering the page method is expected to finish the host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void theIdCardPageShowsTheNameAndSendsTheTypedDigits() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 110;
        HashMap<String, Object> prompt = new HashMap<>();
        prompt.put("name", "张三");
        server.info = FakeServer.result("prompt", prompt);
        YodaConfirmActivity host = startPage(server, "rc-7");
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView);
        assertTrue(((TextView) page.getView().findViewById(R.id.tv_complete_id_tips)).getText().toString().contains("张三"));

        View input = page.getView().findViewById(R.id.text_input_enter_id);
        // The digits are committed through an input connection, as an input method would, and the
        // test expects this alone to send the request, with no button press.
        input.onCreateInputConnection(new EditorInfo()).commitText("123456", 1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("110", server.verified.get("id"));
        assertEquals("123456", server.verified.get("identity"));
        assertEquals("resp-9", answer[1]);
        assertTrue(host.isFinishing());
    }

    @Test
    public void theSmsPageSendsTheCodeToTheServersNumberAndVerifiesIt() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 4;
        server.mobile = "138****0000";
        // Answers the send-code request.
        server.info = FakeServer.result("sent", true);
        YodaConfirmActivity host = startPage(server, "rc-8");
        View page = host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView).getView();
        assertEquals("138****0000", ((TextView) page.findViewById(R.id.yoda_sms_voice_editText_phone)).getText().toString());

        page.findViewById(R.id.yoda_sms_voice_btn_send_code).performClick();
        ShadowLooper.idleMainLooper();
        // The send button is expected to be disabled once a code has been sent.
        assertFalse(page.findViewById(R.id.yoda_sms_voice_btn_send_code).isEnabled());
        ((TextView) page.findViewById(R.id.yoda_sms_voice_editText_code)).setText("2468");
        page.findViewById(R.id.yoda_sms_voice_btn_verify).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("4", server.verified.get("id"));
        assertEquals("2468", server.verified.get("smscode"));
        assertEquals("resp-9", answer[1]);
    }

    @Test
    public void turningTheScreenSendsTheAutomaticSmsOnlyOnce() throws Exception {
        // Counts requestForYodaResult calls; this fake never answers them.
        int[] sent = new int[1];
        FakeServer server = new FakeServer() {
            @Override
            public void getPageData(String requestCode, IRequestListener<YodaResult> listener) {
                // The page data asks for the code to be sent automatically.
                listener.onSuccess(requestCode, FakeServer.result("action", "login", "type", 4, "mobile", "138****0000", "autoSend", "true"));
            }

            @Override
            public void requestForYodaResult(String apiName, int source, String path, String requestCode, String action, HashMap<String, String> params, IRequestListener<YodaResult> listener) {
                sent[0]++;
            }
        };
        // Recreating the activity rebuilds the page; the test expects the automatic send only once
        // across both instances.
        startPage(server, "rc-11").recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent[0]);
    }

    @Test
    public void theNamePageTakesTheCharacterTypedAfterTheArrowKeys() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 100;
        server.info = FakeServer.result("prompt", "{\"name\":\"*三\",\"message\":\"请补全姓名\"}");
        YodaConfirmActivity host = startPage(server, "rc-12");
        View page = host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView).getView();
        View input = page.findViewById(R.id.yoda_cn_textSuccessInputView);
        // The prompt name has one masked character. After right, delete and right, the test
        // expects the committed character to fill the mask, so filledName holds the whole name.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        input.onCreateInputConnection(new EditorInfo()).commitText("张", 1);
        page.findViewById(R.id.yoda_cName_btn_next).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("张三", server.verified.get("filledName"));
    }

    @Test
    public void theHistoryAddressPageSendsTheCheckedPlace() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 79;
        // Two address items with selectcnt 1.
        server.info = FakeServer.result("prompt", "{\"geolocation\":{\"hint\":\"选择常去的地址\",\"selectcnt\":1,"
                + "\"items\":[{\"geohash\":\"wx4g0\",\"locationDesc\":\"东城区\"},{\"geohash\":\"wx4g1\",\"locationDesc\":\"西城区\"}]}}");
        YodaConfirmActivity host = startPage(server, "rc-9");
        View page = host.getSupportFragmentManager().findFragmentById(R.id.yoda_activity_rootView).getView();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup list = page.findViewById(R.id.yoda_address_recyclerView);
        // The list is measured and laid out by hand at 480 wide and up to 800 tall so it creates
        // its item views, one child per item.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());

        // Checks the second item; the test expects geolocation to be sent as a JSON array holding
        // only its geohash.
        list.getChildAt(1).performClick();
        page.findViewById(R.id.yoda_address_verify_next).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("79", server.verified.get("id"));
        assertEquals("[\"wx4g1\"]", server.verified.get("geolocation"));
        assertEquals("resp-9", answer[1]);
    }

    @Test
    public void aRegisteredBusinessTitleShowsOnThePageToolbar() throws Exception {
        FakeServer server = new FakeServer();
        server.type = 90;
        // With no pairs, result() gives a successful result whose data map is empty.
        server.info = FakeServer.result();
        // Read by startPage, which registers it before the confirmation starts.
        uiConfig = YodaUIConfig.newInstance().setToolbarTitle("更换绑定手机号");
        YodaConfirmActivity host = startPage(server, "rc-10");
        assertEquals("更换绑定手机号", host.getSupportActionBar().getTitle().toString());
    }

    /**
     * Installs the fake and starts the verification from a plain activity, then idles so the page
     * data is handled. It then builds YodaConfirmActivity from the intent that activity started
     * and idles again so the first page's posted work runs.
     */
    private YodaConfirmActivity startPage(FakeServer server, String requestCode) throws Exception {
        install(server);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YodaConfirm.getInstance(activity, listener()).registerBusinessUIConfig(uiConfig).startConfirm(requestCode);
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        YodaConfirmActivity host = Robolectric.buildActivity(YodaConfirmActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /**
     * Like startPage up to the start, but expects the method to open as a dialog on the caller's
     * own activity, and fails when it is missing.
     */
    private DialogFragment start(FakeServer server, String requestCode) throws Exception {
        install(server);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YodaConfirm.getInstance(activity, listener()).startConfirm(requestCode);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yoda_" + requestCode);
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * Each call makes a new listener writing into the same answer array; onCancel does nothing.
     */
    private YodaResponseListener listener() {
        return new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                answer[0] = requestCode;
                answer[1] = responseCode;
            }

            @Override
            public void onCancel(String requestCode) {
            }

            @Override
            public void onError(String requestCode, Error error) {
                answer[1] = "error " + error.code;
            }
        };
    }

    /**
     * Sends one single-finger touchscreen event at (x, 10), with down time and event time both
     * now. The assertion fails at once if the view does not consume it.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = 10;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        assertTrue(view.dispatchTouchEvent(event));
    }

    /**
     * Writes helper into NetworkHelper's private static sInstance by reflection; null clears it.
     */
    private static void install(NetworkHelper helper) throws Exception {
        Field field = NetworkHelper.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, helper);
    }
}
