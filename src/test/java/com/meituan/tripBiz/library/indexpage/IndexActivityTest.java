/*
 * Drives the index activity and the account SDK's screens under Robolectric. All app traffic goes
 * through the process-wide raw call factories that serve() and sendThrough() replace, while
 * local() points the account SDK's own OkHttp client at a MockWebServer. Much state outlives a
 * test: the tab manager, the menu holder, the stored account, BaseConfig and the registered
 * factories. Each test therefore sets what it relies on before it starts the index. Async work is
 * awaited by polling: waitUntil() and tabs() sleep and drain the main looper for up to two
 * seconds, then return without failing, so the assertions that follow report any timeout.
 */
package com.meituan.tripBiz.library.indexpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.tripBiz.R;
import com.meituan.epassport.base.network.CallFactory;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBiz.library.homepage.MenuFetcher;
import com.meituan.tripBiz.library.homepage.MenuHolder;
import com.meituan.tripBiz.library.hybrid.TripBizHomeFragment;
import com.meituan.tripBiz.library.utils.BottomTabManager;
import com.meituan.tripBizApp.PrivacyActivity;
import com.meituan.tripBizApp.debug.ForwardRuleStore;
import com.meituan.tripBizApp.initsdk.EPassportInitTask;
import com.meituan.tripBizApp.initsdk.EarlyInit;
import com.meituan.tripBizApp.net.NetworkServiceHolder;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.JsonRawResponses;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.squareup.okhttp.Interceptor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The index screen: one tab a bottom menu that the server sends, each tab showing its page for the
 * current business; and the account screens that sign-in and the account SDK open from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexActivityTest {
    /**
     * Menu answer with status 1. navInfos lists two businesses, ids 3 and 5, and each of the two
     * bottom tabs carries one url per business in that same order. The tests expect the url at the
     * business's position, so business 3 picks a tab's first url and business 5 its second.
     */
    private static final String MENUS = "{\"status\":1,\"data\":{\"navInfos\":[{\"id\":3,\"name\":\"门票\"},"
            + "{\"id\":5,\"name\":\"酒店\"}],\"bottomTabInfos\":["
            + "{\"id\":7,\"name\":\"首页\",\"urls\":[\"https://mobile.example/awp/home3\",\"https://mobile.example/awp/home5\"],\"pics\":{}},"
            + "{\"id\":8,\"name\":\"订单\",\"urls\":[\"https://mobile.example/awp/orders3\",\"https://mobile.example/awp/orders5\"],\"pics\":{}}]}}";

    @Test
    public void fetchedMenusBecomeTabsThatShowTheirPages() throws Exception {
        // The app binds its context at start; the account SDK reads it.
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        // Cleared so the index starts signed out, which is what makes it open sign-in below.
        EPassportPersistUtil.clearAccount();
        serve(MENUS);
        // The tab index lives in a singleton that an earlier test may have moved; resetting it
        // makes the first tab the selected one.
        BottomTabManager.getInstance().resetTabIndex();

        // setup() runs create through resume, which starts the menu fetch against the factory
        // registered just above.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup tabs = tabs(activity);

        // One tab per bottomTabInfos entry.
        assertEquals(2, tabs.getChildCount());
        // First tab with business 3: its first url, with portalToEH=1 appended as a query.
        assertEquals("https://mobile.example/awp/home3?portalToEH=1", page(activity).getArguments().getString("url"));
        // Nobody is signed in: the account SDK's sign-in opens over the index.
        assertEquals(EPassportLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A refresh that fails keeps the tabs' pages.
        serve(null);
        // A second fetch, this one failing with the IOException that serve(null) makes execute()
        // throw.
        new MenuFetcher(activity).fetchMenus(activity);
        // A fixed 400 ms of sleeping and draining the main looper, rather than waitUntil, since a
        // failed fetch leaves nothing to poll for; it gives the failure time to post back before
        // the tabs are used.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Business 5 is the second navInfo, so the next tab click shows each tab's second url.
        BottomTabManager.getInstance().setBusinessId(5);
        tabs.getChildAt(1).performClick();

        // The click moves the shared tab index to the second tab and shows its url for business 5.
        assertEquals(1, BottomTabManager.getInstance().getTabIndex());
        assertEquals("https://mobile.example/awp/orders5?portalToEH=1", page(activity).getArguments().getString("url"));
    }

    @Test
    public void signInFromTheIndexPutsTheAccountOnRequests() throws Exception {
        // The index is resumed signed out and without menus, and it has already asked to start
        // sign-in.
        ActivityController<IndexActivity> controller = signedOutIndex();
        IndexActivity index = controller.get();
        Intent signIn = shadowOf(index).getNextStartedActivity();
        // Paused and stopped because sign-in now covers it; the restart below brings it back as it
        // would be after sign-in finishes.
        controller.pause().stop();

        MockWebServer passport = new MockWebServer();
        // Successful sign-in answer with token tok-9 and account id 73, which the checks after the
        // try block expect the app to keep.
        passport.enqueue(new MockResponse().setBody("{\"status\":{\"code\":0},\"data\":{\"accessToken\":"
                + "{\"accessToken\":\"tok-9\",\"refreshToken\":\"r\",\"expireIn\":7200,\"refreshIn\":3600},"
                + "\"bizAcct\":{\"id\":73,\"login\":\"lake\"}}}"));
        // Closing removes the interceptor before shutting the server down, so later account
        // requests no longer point at it.
        try (AutoCloseable local = local(passport)) {
            EPassportLoginActivity login = Robolectric.buildActivity(EPassportLoginActivity.class, signIn).setup().get();
            View account = login.findViewById(R.id.pfet_input_account);
            View password = login.findViewById(R.id.pfet_input_password);
            View button = login.findViewById(R.id.account_login_btn);
            // Non-zero heights show that the form was laid out, so the typing and click below act
            // on real views.
            assertTrue(account.getHeight() > 0 && password.getHeight() > 0 && button.getHeight() > 0);
            ((EPassportFormEditText) account).getEditText().setText("lake");
            ((EPassportFormEditText) password).getEditText().setText("pw-1");
            button.performClick();
            // Sign-in finishing itself is the sign that the answer was handled.
            waitUntil(login::isFinishing);
            // takeRequest() blocks until the request has arrived; only its path and JSON body are
            // checked.
            RecordedRequest request = passport.takeRequest();
            assertEquals("/gw/login/password", request.getPath());
            assertTrue(request.getBody().readUtf8().contains("\"login\":\"lake\""));
            // Checked again because waitUntil returns quietly after two seconds; this is the
            // assertion that fails if sign-in never finished.
            assertTrue(login.isFinishing());
        }
        assertEquals("tok-9", EPassportPersistUtil.getToken());
        assertEquals("73", BaseConfig.userId);
        // Back on the index, the menus are fetched again.
        serve(MENUS);
        // restart() and resume() replay the index's lifecycle; with menus now served, it fetches
        // them and shows both tabs.
        controller.restart().resume();
        assertEquals(2, tabs(index).getChildCount());
    }

    @Test
    public void aForwardRuleSendsTheMenuRequestToItsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        new EarlyInit(app).init();
        // Without cached menus, the index has to request them over the network.
        MenuHolder.getInstance().setMenus(null);
        MockWebServer local = new MockWebServer();
        local.enqueue(new MockResponse().setBody(MENUS));
        // The forward rule screen's store: requests to the menu host go to this machine's server.
        new ForwardRuleStore(app).applyParams(Collections.singletonMap("https://trip.example/", local.url("/").toString()));
        // The app's network service as a new process builds it: the process-wide one may stem from
        // an earlier test, with that test's settings.
        Field holder = NetworkServiceHolder.class.getDeclaredField("networkServiceProvider");
        // The field is private and static, hence setAccessible and get(null); createInstance()
        // builds a fresh service rather than handing out the cached one.
        holder.setAccessible(true);
        // The NV call factory over that service becomes the okhttp factory, and through
        // sendThrough's delegation the oknv one too.
        sendThrough(NVNetworkCallFactory.create(((LazySingletonProvider<NVNetworkService>) holder.get(null)).createInstance()));
        try {
            assertEquals(2, tabs(Robolectric.buildActivity(IndexActivity.class).setup().get()).getChildCount());
            // takeRequest returns null after one second, so a menu request that went anywhere else
            // fails here.
            assertTrue(local.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/rimet/fe/app/v2/user/menu?"));
        } finally {
            local.shutdown();
            // Puts the failing raw factories back so that no later test sends requests through
            // this test's service toward the shut-down server.
            serve(null);
        }
    }

    @Test
    public void modifyPasswordSendsTheTypedPasswordsAndShowsTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        new EPassportInitTask(app).init();
        // The account SDK's call, from a screen of the app.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        EPassportAccountManager.startModifyPasswordActivity(host);
        MockWebServer passport = new MockWebServer();
        // Error answer with status code 2001 and a message that the screen is expected to show
        // unchanged.
        passport.enqueue(new MockResponse().setBody("{\"status\":{\"code\":2001,\"message\":\"原密码错误\"}}"));
        try (AutoCloseable local = local(passport)) {
            Activity screen = Robolectric.buildActivity(EPassportModifyPasswordActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.origin_pwd)).setText("old-pass1");
            ((EditText) screen.findViewById(R.id.new_pwd)).setText("newPass22");
            screen.findViewById(R.id.complete_button).performClick();
            String body = passport.takeRequest().getBody().readUtf8();
            // Both passwords must appear in this order and next to each other in the JSON body.
            assertTrue(body.contains("\"oldPassword\":\"old-pass1\",\"newPassword\":\"newPass22\""));
            // The snackbar's text view turns up when the answer is shown; polling for it lets the
            // answer's handling run on the main looper.
            waitUntil(() -> screen.findViewById(android.support.design.R.id.snackbar_text) != null);
            TextView answer = screen.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("原密码错误", answer.getText().toString());
        }
    }

    @Test
    public void signUpPutsTheNewAccountOnRequests() throws Exception {
        // The account signed in before.
        BaseConfig.userId = "73";
        BaseConfig.accountName = "lake";
        EPassportSignUpActivity signUp = signUpFromTheIndex();
        MockWebServer passport = new MockWebServer();
        // Sign-up answer for a new account: token tok-5, id 88, login river.
        passport.enqueue(new MockResponse().setBody("{\"status\":{\"code\":0},\"data\":{\"accessToken\":"
                + "{\"accessToken\":\"tok-5\",\"refreshToken\":\"r\",\"expireIn\":7200,\"refreshIn\":3600},"
                + "\"bizAcct\":{\"id\":88,\"login\":\"river\"}}}"));
        try (AutoCloseable local = local(passport)) {
            ((EPassportFormEditText) signUp.findViewById(R.id.user_register_phone)).getEditText().setText("13800138000");
            ((EPassportFormEditText) signUp.findViewById(R.id.user_register_captcha)).getEditText().setText("123456");
            signUp.findViewById(R.id.user_register_button_submit).performClick();
            // Waits for the id change, the effect the assertions below depend on.
            waitUntil(() -> "88".equals(BaseConfig.userId));
        }
        assertEquals("tok-5", EPassportPersistUtil.getToken());
        assertEquals("88", BaseConfig.userId);
        // The account name follows bizAcct.login in the answer.
        assertEquals("river", BaseConfig.accountName);
    }

    @Test
    public void signUpConsentNamesTheAppsPrivacyPolicy() {
        EPassportSignUpActivity signUp = signUpFromTheIndex();
        TextView consent = signUp.findViewById(R.id.tv_privacy_check_text);
        assertEquals("我已阅读并同意 《示例票务商户隐私政策》", consent.getText().toString());
        // The name is painted in the colour that the app's privacy dialog gives it.
        TextPaint paint = new TextPaint();
        // Offset 8 is the opening 《, after seven characters and a space, so the span found is the
        // one over the policy name; [0] throws if there is none.
        ClickableSpan name = ((Spanned) consent.getText()).getSpans(8, 9, ClickableSpan.class)[0];
        // updateDrawState writes the span's colour into the paint, which is how the colour is read
        // here.
        name.updateDrawState(paint);
        assertEquals(consent.getResources().getColor(R.color.trip_biz_privacy_policy), paint.getColor());
        // A tap on the name opens the page that the dialog's link opens.
        name.onClick(consent);
        Intent page = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(PrivacyActivity.PRIVACY_POLICY_URL, page.getDataString());
    }

    /** Signed out, the index opens sign-in, whose "No account yet? Sign up" opens sign-up. */
    private static EPassportSignUpActivity signUpFromTheIndex() {
        IndexActivity index = signedOutIndex().get();
        EPassportLoginActivity login = Robolectric.buildActivity(EPassportLoginActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // register_warning_tv is the sign-up link on the sign-in screen.
        login.findViewById(R.id.register_warning_tv).performClick();
        return Robolectric.buildActivity(EPassportSignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The app's account SDK set up with nobody signed in, and the index started. */
    private static ActivityController<IndexActivity> signedOutIndex() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        EPassportPersistUtil.clearAccount();
        // Signed out, the index gets no menus.
        MenuHolder.getInstance().setMenus(null);
        // With requests failing, the index starts with no menus; the sign-in test counts on this
        // when it later serves them.
        serve(null);
        new EPassportInitTask(app).init();
        // Returned as a controller so that callers can drive the index's lifecycle afterwards.
        return Robolectric.buildActivity(IndexActivity.class).setup();
    }

    /** The account SDK's requests go to this machine's stand-in server until closed. */
    private static AutoCloseable local(MockWebServer passport) {
        // The interceptor list of the account SDK's OkHttp client; an interceptor added here
        // applies to its next requests.
        List<Interceptor> interceptors = CallFactory.getInstance().getOkHttpCallFactory().client().interceptors();
        // Rewrites each request to the server's address and keeps only the original encoded path,
        // so scheme, host and query are replaced.
        Interceptor local = chain -> chain.proceed(chain.request().newBuilder()
                .url(passport.url(chain.request().httpUrl().encodedPath()).url()).build());
        interceptors.add(local);
        // Closing undoes both steps in reverse order.
        return () -> {
            interceptors.remove(local);
            passport.shutdown();
        };
    }

    /** What the stand-in server answers; read on each request, as the app keeps the first factory. */
    private static String served;

    /** Both raw call factories answer every request with the body, or fail without one. */
    private static void serve(String body) {
        // Read by every call's execute(), so a later serve() changes the answers even from
        // factories the app already holds.
        served = body;
        sendThrough(request -> new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                // A null body means offline: every request fails with an IOException.
                if (served == null) {
                    throw new IOException("offline");
                }
                // Every request gets the same JSON body, whatever its url.
                return JsonRawResponses.json(request.url(), served);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Sends the app's requests through the factory. The app keeps the services built on the first
     * default factory for the process, so the default one here hands on to whatever is registered
     * as okhttp when a request is made.
     */
    public static void sendThrough(RawCall.Factory factory) {
        RawCallFactorySingletons.setOkhttpProvider(new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                return factory;
            }
        });
        RawCallFactorySingletons.setOknvProvider(new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                // oknv looks up okhttp on each request, so it follows any later sendThrough even
                // if the app cached this provider's factory.
                return request -> RawCallFactorySingletons.getByKey("okhttp").get(request);
            }
        });
    }

    /** The index's tab bar, once the fetched menus show in it or after two seconds. */
    private static ViewGroup tabs(IndexActivity activity) throws InterruptedException {
        ViewGroup tabs = activity.findViewById(R.id.id_tab_container);
        // Tabs appear only once the fetched menus are bound on the main looper.
        waitUntil(() -> tabs.getChildCount() > 0);
        return tabs;
    }

    /** Runs the main thread's tasks until the condition holds, or for two seconds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // wait; after 100 rounds of 20 ms it returns without failing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Fragment page(IndexActivity activity) {
        // Commits the pending tab switch, so the content frame holds the fragment that the last
        // click chose.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.trip_biz_index_content);
        // The tests read the url argument, so every tab page must be the hybrid home fragment.
        assertTrue(page instanceof TripBizHomeFragment);
        return page;
    }
}
