/*
 * Runs HttpServiceImpl against a LocalServer on the loopback interface. request builds a minimal
 * HttpRequest2 from a url, a method and an optional string body. run hands that request to the
 * service on a single-thread executor and polls until a callback stores the ResponseHeaders. The
 * tests check three things: a POST body reaches the server and the status and raw body come back;
 * an unsupported method fails with count -105 and no raw result; and a body stream whose
 * available() undercounts is still sent in full.
 */
package com.dianping.dataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.ResponseHeaders;
import com.dianping.dataservice.http.impl.HttpServiceImpl;

import com.dianping.apache.http.a;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpServiceImplTest {

    /**
     * getKey and url both return the url, headers returns null so the service must work with no
     * extra headers, and timeout is fixed at 5000.
     */
    private static HttpRequest2 request(final String url, final String method, final String body) {
        return new HttpRequest2() {
            public String getKey() {
                return url;
            }

            public String url() {
                return url;
            }

            public String method() {
                return method;
            }

            // Each call builds a fresh stream, and a null body gives a null stream, which the
            // PATCH test relies on.
            public InputStream input() {
                return body == null ? null : new ByteArrayInputStream(body.getBytes());
            }

            public List<a> headers() {
                return null;
            }

            public long timeout() {
                return 5000;
            }
        };
    }

    /**
     * expectFinish names the callback that should fire; if the other one fires, its assertion
     * fails.
     */
    private static ResponseHeaders run(HttpRequest2 request, final boolean expectFinish) throws Exception {
        final AtomicReference<ResponseHeaders> result = new AtomicReference<>();
        new HttpServiceImpl(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor())
                .exec(request, new HttpCallback<HttpRequest2, ResponseHeaders>() {
                    public void onRequestFinish(HttpRequest2 r, ResponseHeaders response) {
                        assertEquals(true, expectFinish);
                        result.set(response);
                    }

                    public void onRequestFailed(HttpRequest2 r, ResponseHeaders response) {
                        assertEquals(false, expectFinish);
                        result.set(response);
                    }
                });
        // Polls at most 500 times at 10 ms, about 5 seconds, and idles the main looper each round
        // so callbacks posted there are delivered. On timeout it returns null, and the caller's
        // first use of the response then throws a NullPointerException.
        for (int n = 0; n < 500 && result.get() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void postSendsBodyAndDeliversResponse() throws Exception {
        // The server answers 404 with the body missing, and run still expects onRequestFinish, so
        // an error status counts as a finished request here.
        LocalServer server = new LocalServer(404, "missing", null);
        try {
            ResponseHeaders response = run(request(server.url("/p"), "POST", "k=v"), true);
            assertEquals("k=v", server.body);
            // For this request getCount holds the HTTP status the server sent.
            assertEquals(404, response.getCount());
            assertEquals("missing", new String((byte[]) response.getRawResult()));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave its port
            // bound.
            server.server.stop(0);
        }
    }

    @Test
    public void unknownMethodFailsWithMinus105() throws Exception {
        // Nothing is expected to listen on port 1; the PATCH request must fail with -105.
        ResponseHeaders response = run(request("http://localhost:1/", "PATCH", null), false);
        assertEquals(-105, response.getCount());
        assertNull(response.getRawResult());
    }

    /** A body whose available() tells less than its length is still sent whole. */
    @Test
    public void postOfAStreamThatUnderstatesItsLengthSendsItWhole() throws Exception {
        LocalServer server = new LocalServer(200, "ok", null);
        try {
            // SequenceInputStream reports available() for its current part only: 2 bytes here
            // against 3 in all. A sender that sized the body by available() would therefore send
            // only k=.
            InputStream body = new SequenceInputStream(new ByteArrayInputStream("k=".getBytes()),
                    new ByteArrayInputStream("v".getBytes()));
            // The stream goes straight into BasicHttpRequest, because the request helper would
            // wrap a fresh ByteArrayInputStream that reports its full length.
            run(new BasicHttpRequest(server.url("/p"), "POST", body, null, 5000, false), true);
            assertEquals("k=v", server.body);
        } finally {
            server.server.stop(0);
        }
    }
}
