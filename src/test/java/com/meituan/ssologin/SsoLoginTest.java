/*
 * Drives the single sign-on flows through real activities under Robolectric, with a MockWebServer
 * standing in for the login server. setUp configures SsoManager and replaces
 * EnvironmentManager.config, so every login request goes to the mock server. Each test queues its
 * replies, which are served in the order the requests arrive, then starts a page and reads the
 * recorded requests back in that order. Replies are handled off the main thread, so waitUntil
 * sleeps and idles the main looper until the expected result appears. The web page tests call the
 * WebView clients of the built pages directly.
 */
package com.meituan.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.ssologin.callback.AuthCallback;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.view.activity.AuthActivity;
import com.meituan.ssologin.view.activity.AuthListActivity;
import com.meituan.ssologin.view.activity.AuthorizationActivity;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.RenewalSsoActivity;
import com.meituan.ssologin.view.activity.WebViewActivity;
import com.meituan.ssologin.view.fragment.AuthCodeDialogFragment;
import com.meituan.ssologin.view.widget.CountryIndexDecoration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The SSO login as the host starts it (SsoManager.login): the login page asks for the password
 * key, sends the encrypted password and hands the ssoid back, or opens the second factors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoLoginTest {

    /**
     * This fixed login address is never served by the mock server. The web page tests only hand it
     * to the WebView client and check which host the client treats as the login host.
     */
    private static final String WEB_LOGIN_URL = "https://login.test.example/web/login";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The Authorization header of the password login request must carry the client id set
        // here.
        new SsoManager.Config2().setClientId("fe.epassport").setAppSecret("SSO").setEnv(EnvironmentType.TEST).start2(app);
        final String base = server.url("/").toString();
        // Overriding getSsonUrl makes the SDK build each request on the mock server's root. base
        // is read after server.start, so it names the bound port.
        EnvironmentManager.config = new EnvironmentManager.ItTestEnvConfig() {
            @Override
            public String getSsonUrl() {
                return base;
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginSendsEncryptedPasswordAndReturnsSsoid() throws Exception {
        // The replies are queued in the order the page asks. The key reply comes first, with key
        // k1, a secret and a password mode. The pass reply follows, carrying ssoid sso-42.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"encryptionKey\":\"k1\","
                + "\"encryptionSecret\":\"0123456789abcdef\",\"passwordMode\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"type\":\"pass\","
                + "\"ssoid\":\"sso-42\",\"tgc\":\"t\",\"tgcCookieName\":\"T\",\"account\":\"alice\"}}"));
        Activity activity = login();
        // The page finishes only after both replies are handled; waitUntil gives it up to ten
        // seconds.
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent holds the login result as a JSON string under login_result.
        JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("login_result"));
        assertEquals("sso-42", result.getString("ssoid"));
        // Requests come back in arrival order, so the key request must come before the password
        // login request.
        RecordedRequest keyRequest = server.takeRequest();
        assertEquals("/login/getEncryptionKey", keyRequest.getPath());
        RecordedRequest login = server.takeRequest();
        assertEquals("/native/mfa/login/pwd", login.getPath());
        // The body echoes the key name k1 from the first reply. The password must not be sent as
        // the plain text, but the exact ciphertext is not checked.
        JSONObject body = new JSONObject(login.getBody().readUtf8());
        assertEquals("k1", body.getString("encryptionKey"));
        assertNotEquals("secret-pw", body.getString("password"));
        assertTrue(login.getHeader("Authorization").startsWith("MWS fe.epassport:"));
    }

    @Test
    public void aSecondFactorOpensTheFactorList() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"encryptionKey\":\"\"}}"));
        // This reply asks for a further factor: type auth, the factor list way, one factor with
        // code SmsCode, and a masked mobile number.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"mfa\",\"data\":{\"type\":\"auth\","
                + "\"authWay\":[\"factorList\"],\"factorList\":[{\"code\":\"SmsCode\",\"name\":\"SMS\"}],\"mobile\":\"138****0000\"}}"));
        Activity activity = login();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The login page starts AuthActivity instead of finishing. Robolectric does not launch
        // started activities itself, so the auth page is built from this intent.
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        Activity authActivity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        // Setting up AuthActivity with the factor list way must at once start AuthListActivity and
        // finish itself, as the last assertion checks.
        Intent list = shadowOf(authActivity).getNextStartedActivity();
        assertEquals(AuthListActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<AuthFactor> factors = (ArrayList<AuthFactor>) list.getSerializableExtra("intent_key_factor_list");
        // The server's code SmsCode must come out as smsCode, so the list does not receive the
        // server's spelling unchanged.
        assertEquals("smsCode", factors.get(0).getCode());
        assertTrue(authActivity.isFinishing());
    }

    @Test
    public void anAccountAuthWithoutCookieNameReachesTheWaitingLoginPage() throws Exception {
        // The auth page gets a pass reply with ssoid sso-7 and a tgc but no cookie name, then a
        // reply with switch set to 0.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"type\":\"pass\",\"ssoid\":\"sso-7\",\"tgc\":\"t\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"switch\":0}}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 2 with a user name and a password is the account auth case this test names. The
        // same class is built again below as the waiting login page.
        Intent auth = new Intent(host, JTLoginActivity.class).putExtra("intent_key_type", 2)
                .putExtra("intent_key_username", "alice").putExtra("intent_key_pass", "secret-pw");
        Activity authPage = Robolectric.buildActivity(JTLoginActivity.class, auth).setup().get();
        waitUntil(() -> shadowOf(authPage).peekNextStartedActivity() != null);

        ActivityController<JTLoginActivity> loginPage = Robolectric.buildActivity(JTLoginActivity.class,
                new Intent(host, JTLoginActivity.class).putExtra("intent_key_username", "alice")).setup();
        // The intent the auth page started is handed to the running login page through newIntent,
        // as if that page came back to the front. The login page must then finish with RESULT_OK
        // and ssoid sso-7.
        loginPage.newIntent(shadowOf(authPage).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(loginPage.get()).getResultCode());
        JSONObject result = new JSONObject(shadowOf(loginPage.get()).getResultIntent().getStringExtra("login_result"));
        assertEquals("sso-7", result.getString("ssoid"));
    }

    @Test
    public void theCaptchaDialogChecksAFullCodeOnceAfterTheAppComesBack() throws Exception {
        // The first request the dialog sends gets code 500, and the later requests get code 200.
        server.enqueue(new MockResponse().setBody("{\"code\":500}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        AuthCodeDialogFragment dialog = AuthCodeDialogFragment.newInstance("alice", AuthCodeDialogFragment.defaultFrom);
        host.get().getFragmentManager().beginTransaction().add(dialog, "captcha").commitNow();
        // The host goes to the background and comes back. After this round trip, a full four-digit
        // code must still lead to exactly one check request.
        host.pause().stop().restart().start().resume();

        ((EditText) dialog.getView().findViewById(R.id.mEdit)).setText("1234");
        // The dialog's first request only has to arrive. takeRequest returns null once its wait
        // runs out.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getPath().startsWith("/native/login/captcha/check"));
        // A one-second wait that sees nothing shows that no second check was sent.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void closingTheRenewalPageEarlyTellsWhoWaits() {
        final List<String> failures = new ArrayList<>();
        LoginSession.instance.getListeners().add(new StatusListener() {
            @Override
            public void onSuccess(String ssoid) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                failures.add(errorMessage);
            }
        });
        // The renewal page is destroyed right after setup, before it has a result, and exactly one
        // failure must reach the listener.
        Robolectric.buildActivity(RenewalSsoActivity.class).setup().destroy();
        assertEquals(1, failures.size());
    }

    @Test
    public void withoutTheMessengerAppTheAuthorizationFails() {
        final List<String> failures = new ArrayList<>();
        AuthManager.instance.addCallback(new AuthCallback() {
            @Override
            public void onSuccess(String ssoid) {
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. The page therefore cannot hand the authorization to another app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.buildActivity(AuthorizationActivity.class).setup().get().showError("https://sso.example/oauth");
        assertEquals(1, failures.size());
    }

    @Test
    public void aCountryRowAnimatingOutGetsNoHeader() {
        Application app = RuntimeEnvironment.getApplication();
        final List<CountryCode> codes = new ArrayList<>();
        codes.add(new CountryCode("China", "中国", "86", "Z"));
        codes.add(new CountryCode("Japan", "日本", "81", "R"));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return codes.size();
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The list is measured and laid out at 400 by 800, so both rows exist as children before
        // the removal.
        list.layout(0, 0, 400, 800);
        codes.remove(0);
        // No layout pass follows, so child 0 is still the view of the removed China row, and its
        // removal is only pending.
        list.getAdapter().notifyItemRemoved(0);

        Rect offsets = new Rect();
        // The decoration gets the shortened list, which holds only Japan. For the departing row it
        // must leave the top offset at 0.
        new CountryIndexDecoration(app, codes).getItemOffsets(offsets, list.getChildAt(0), list, new RecyclerView.State());
        assertEquals(0, offsets.top);
    }

    @Test
    public void theWebLoginPageOpensOutsideLinksInTheBrowser() {
        WebViewActivity page = webLoginPage();
        WebView webView = WebViewActivity.getWebView(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link on the login host stays in the WebView and becomes its last loaded URL.
        client.shouldOverrideUrlLoading(webView, request("https://login.test.example/web/next"));
        assertEquals("https://login.test.example/web/next", shadowOf(webView).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, request("https://other.example/page"));
        // A link on another host leaves the last loaded URL unchanged and is sent out as an
        // ACTION_VIEW intent with that link. The return value of shouldOverrideUrlLoading is not
        // checked.
        assertEquals("https://login.test.example/web/next", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
    }

    @Test
    public void onlyTheLoginHostGetsTheSsoCookies() {
        WebView webView = WebViewActivity.getWebView(webLoginPage());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The login page starts first, so the later start on another host must add no cookies for
        // that host and must keep the login host's cookie.
        client.onPageStarted(webView, WEB_LOGIN_URL, null);
        client.onPageStarted(webView, "https://other.example/page", null);
        assertTrue(CookieManager.getInstance().getCookie(WEB_LOGIN_URL).contains("native_sso_params"));
        assertNull(CookieManager.getInstance().getCookie("https://other.example/page"));
    }

    @Test
    public void theWebLoginPageLoadsNoPlainHttpContent() {
        WebView webView = WebViewActivity.getWebView(webLoginPage());
        // The page's WebView must refuse plain HTTP resources inside its HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void theErrorPageStopsItsSpinnerOnceLoaded() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewActivity.start(host, "error");
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.mWebView);
        // Progress 100 is fed straight to the page's chrome client, as a full load would report
        // it. After that, the refresh spinner must have stopped.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);

        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.mRefreshLayout)).isRefreshing());
    }

    /**
     * The web login page as the login page opens it when the server switches to the web login.
     */
    private WebViewActivity webLoginPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, WEB_LOGIN_URL, 10001, "alice", "");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The same start also appears in the host's plain started list, and popping it leaves the
        // host with no pending starts.
        shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * This is a minimal main-frame GET request with a gesture, no redirect and no headers. It lets
     * the WebResourceRequest overload of shouldOverrideUrlLoading be called with only a URL.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private Activity login() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the login with request code 7, and the page it opens must be JTLoginActivity.
        SsoManager.instance.login(host, "alice", "secret-pw", 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(JTLoginActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(host).getNextStartedActivity();
        // Building the page from the started intent runs its onCreate, which sends the requests
        // the test queued replies for.
        return Robolectric.buildActivity(JTLoginActivity.class, intent).setup().get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop waits up to ten seconds. Each round sleeps 20 ms, then runs what other threads
        // posted to the main looper. On timeout it returns quietly, and the caller's next
        // assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
