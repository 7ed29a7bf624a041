/*
 * Exercises the network layer's interceptors and its response-body parser one piece at a time.
 * Each interceptor runs against LastStep, the end of a chain that records the request passed on
 * and answers 200, so a test reads chain.sent to see what the interceptor changed. The tests share
 * static state: BaseConfig.channel is changed by the forwarding test and reset after every test,
 * and the forwarding rules live in the app's default shared preferences.
 */
package com.sankuai.meituan.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.analyse.AnalyseInfos;
import com.sankuai.meituan.common.net.nvnetwork.CandyInterceptor;
import com.sankuai.meituan.common.net.nvnetwork.ForwardRuleInterceptor;
import com.sankuai.meituan.common.net.nvnetwork.UserIdentityInterceptor;
import com.sankuai.meituan.common.net.okhttp.SiuaHeaderInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetInterceptorsTest {
    /** The end of a chain: keeps the request it is handed and answers 200. */
    private static class LastStep implements Interceptor.Chain {
        /**
         * Handed to the interceptor on every request() call; it never changes, so one LastStep can
         * be intercepted several times and each run starts from the same URL.
         */
        private final Request request;
        /**
         * Overwritten by each proceed call, so it always holds the request from the latest run;
         * null until the first one.
         */
        Request sent;

        LastStep(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request next) {
            sent = next;
            return new Response.Builder().statusCode(200).build();
        }
    }

    @After
    public void tearDown() {
        // channel is static, so the internal test channel set by the forwarding test would
        // otherwise stay in force and make forward rules apply in tests that run after it.
        BaseConfig.channel = "";
    }

    @Test
    public void analyseParamsAddOnlyWhatIsMissingAndPrivateOnesOnlyOverHttps() {
        AnalyseInfos infos = new AnalyseInfos();
        infos.userId = 42;
        infos.token = "tk";
        AnalyseParamInterceptor interceptor = new AnalyseParamInterceptor(RuntimeEnvironment.getApplication(), infos);

        // The URL already carries utm_medium, so ios is kept rather than replaced; userid is
        // missing and is added from infos as 42, while token stays out of a plain-http URL.
        Uri http = Uri.parse(interceptor.appendAnalyzeParams("http://a.test/p?utm_medium=ios"));
        assertEquals("ios", http.getQueryParameter("utm_medium"));
        assertEquals("42", http.getQueryParameter("userid"));
        assertEquals(null, http.getQueryParameter("token"));
        // The two-argument form with true on an https URL does add the token from infos.
        assertEquals("tk", Uri.parse(interceptor.appendAnalyzeParams("https://a.test/p", true)).getQueryParameter("token"));
    }

    @Test
    public void forwardRulesApplyOnlyOnTheInternalTestChannelAndLongestPrefixWins() {
        // Rules are stored as source=>target; the entry with no arrow must not stop the other two
        // from loading.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("forward_rules", new HashSet<>(Arrays.asList("http://a.test=>http://b.test",
                        "http://a.test/api=>http://c.test/v2", "broken"))).commit();
        ForwardRuleInterceptor interceptor = new ForwardRuleInterceptor(
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        LastStep chain = new LastStep(Request.createGet("http://a.test/api/x"));

        // On the default channel no rule applies and the URL is passed on unchanged.
        interceptor.intercept(chain);
        assertEquals("http://a.test/api/x", chain.sent.url());
        BaseConfig.channel = "meituaninternaltest";
        interceptor.intercept(chain);
        assertEquals("http://c.test/v2/x", chain.sent.url());
    }

    @Test
    public void everyRequestCarriesAHeaderSafeUserIdentification() {
        LastStep chain = new LastStep(Request.createGet("http://a.test/p"));
        new UserIdentityInterceptor(RuntimeEnvironment.getApplication()).intercept(chain);
        // Nothing identifies the user here: the header is sent empty.
        assertEquals("", chain.sent.headers().get("siua"));
        // toSafeString drops characters such as parentheses that do not belong in a header value:
        // the bytes of a(b)1 become ab1.
        assertEquals("ab1", SiuaHeaderInterceptor.toSafeString("a(b)1".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void signingLeavesAPostBodyReadable() throws IOException {
        byte[] body = "a=1".getBytes(StandardCharsets.UTF_8);
        // The body is a one-shot stream; reading it after intercept shows that signing left the
        // passed-on request with a body that is still readable from the start.
        LastStep chain = new LastStep(new Request.Builder().url("http://a.test/p").method("POST")
                .input(new ByteArrayInputStream(body)).build());

        assertEquals(200, new CandyInterceptor(RuntimeEnvironment.getApplication()).intercept(chain).statusCode());
        InputStream sent = chain.sent.input();
        byte[] read = new byte[body.length];
        // One read must return all three bytes, and they must equal the original body.
        assertEquals(body.length, sent.read(read));
        assertArrayEquals(body, read);
    }

    @Test
    public void responseCodeComesFromTheFirstUsableFieldOfTheBody() throws IOException {
        // Codes in [-1000, 600] are offset by 10000; others pass through.
        assertEquals(10003, NetResponseParser.parseResponseBody(utf8("{\"status\":3,\"apicode\":4}"), StandardCharsets.UTF_8, null));
        // The encoding is given as GZIP in upper case and still unzips; code holds x, not a
        // number, and is skipped, and statusCode 700 lies outside the range, so it comes back as
        // 700.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(utf8("{\"code\":\"x\",\"statusCode\":700}"));
        }
        assertEquals(700, NetResponseParser.parseResponseBody(zipped.toByteArray(), StandardCharsets.UTF_8, "GZIP"));
        // A body that is not JSON gives -997.
        assertEquals(-997, NetResponseParser.parseResponseBody(utf8("not json"), StandardCharsets.UTF_8, null));
        // A body that is not gzip despite its encoding gives no reader.
        assertEquals(-998, NetResponseParser.parseResponseBody(utf8("{}"), StandardCharsets.UTF_8, "gzip"));
        // The limit is inclusive: 25000 ms is still within it, and 25001 ms is the first value
        // that exceeds it.
        assertFalse(NetResponseParser.isLatencyExceeded(25000));
        assertTrue(NetResponseParser.isLatencyExceeded(25001));
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
