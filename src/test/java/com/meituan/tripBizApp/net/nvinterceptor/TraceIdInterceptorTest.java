/*
 * Wraps an AnalyseParamsInterceptor in a TraceIdInterceptor, both sharing one AnalyseInfos, and
 * pushes two GET requests through a hand-made chain whose proceed records the outgoing request.
 * Over http, the url keeps its own utm_source and gains utm_medium, msid, userid and a fresh
 * __reqTraceID, but not bizLoginToken; the user id also goes into a user_id header. Over https, an
 * existing __reqTraceID is kept, utm_source is filled from BaseConfig.channel, and bizLoginToken
 * and bizAcctId are added.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The NV trace-id interceptor with the app's analysis parameters: each request carries the app's
 * channel, version, session and user and one trace id; the login token only travels over https.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceIdInterceptorTest {

    @Test
    public void requestCarriesTheAppsParamsAndOneTraceIdAndTheTokenOnlyOverHttps() {
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        // These are static fields, so the values stay set for later tests in the same process.
        BaseConfig.channel = "store";
        BaseConfig.userId = "42";
        AnalyseInfos infos = new AnalyseInfos();
        infos.sessionId = "s1";
        infos.userId = 42;
        // Both interceptors get the same AnalyseInfos instance; msid is expected to equal its
        // sessionId.
        TraceIdInterceptor interceptor = new TraceIdInterceptor(
                new AnalyseParamsInterceptor(RuntimeEnvironment.getApplication(), infos), infos);

        Request plain = send(interceptor, "http://api.example/menu?utm_source=own");
        Uri uri = Uri.parse(plain.url());
        // A utm_source already in the url is kept. Compare the https case, whose url has none and
        // gets "store".
        assertEquals("own", uri.getQueryParameter("utm_source"));
        assertEquals("android", uri.getQueryParameter("utm_medium"));
        assertEquals("s1", uri.getQueryParameter("msid"));
        assertEquals("42", uri.getQueryParameter("userid"));
        // Only non-empty is checked because the id is generated per request.
        assertFalse(uri.getQueryParameter("__reqTraceID").isEmpty());
        // Over plain http the token is absent, while the other parameters are still added.
        assertNull(uri.getQueryParameter("bizLoginToken"));
        assertEquals("42", plain.headers().get("user_id"));

        Uri secure = Uri.parse(send(interceptor, "https://api.example/menu?__reqTraceID=t1").url());
        // A trace id already in the url is kept rather than replaced.
        assertEquals("t1", secure.getQueryParameter("__reqTraceID"));
        assertEquals("store", secure.getQueryParameter("utm_source"));
        assertNotNull(secure.getQueryParameter("bizLoginToken"));
        assertEquals("42", secure.getQueryParameter("bizAcctId"));
    }

    /**
     * Runs one request through the interceptor and returns what it forwarded. The one-element
     * array lets the anonymous chain hand the request back out, since a captured local must be
     * effectively final.
     */
    private static Request send(Interceptor interceptor, String url) {
        final Request[] sent = new Request[1];
        interceptor.intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                // Every call builds a fresh GET for the given url, so earlier requests leave
                // nothing behind.
                return Request.createGet(url);
            }

            @Override
            public Response proceed(Request request) {
                sent[0] = request;
                // A null response is enough because only the forwarded request is inspected, and
                // intercept's return value is ignored.
                return null;
            }
        });
        return sent[0];
    }
}
