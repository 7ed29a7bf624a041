/*
 * Runs EPassportParamsInterceptor once over a hand-made chain and parses the Date header it adds.
 * The SDK is installed first with a proxy whose string getters all return one uuid. The default
 * time zone is changed only around the intercept call and restored in finally, so other tests in
 * the same JVM keep their real zone.
 */
package com.meituan.epassport.base.network.interceptor;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signed Date header the server checks against its clock is in GMT, whatever the device's zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPassportParamsInterceptorTest {

    @Test
    public void dateHeaderIsGmtOnDeviceInOtherZone() throws Exception {
        IRequiredParams params = (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : "uuid-1");
        EPassportSdkManager.install(RuntimeEnvironment.getApplication(), params);
        Request request = new Request.Builder().url("https://epassport.example/gw/account/login").method("POST").build();
        // A one-slot array lets the anonymous chain pass the rewritten request out, because a
        // captured local must be effectively final.
        Request[] sent = new Request[1];
        TimeZone zone = TimeZone.getDefault();
        // Shanghai is eight hours ahead of GMT, so a header formatted in the default zone would
        // parse eight hours off.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            new EPassportParamsInterceptor().intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return request;
                }

                @Override
                public com.sankuai.meituan.retrofit2.raw.RawResponse proceed(Request r) {
                    // Only the request given to proceed is kept; the result of intercept is not
                    // examined.
                    sent[0] = r;
                    return null;
                }
            });
        } finally {
            TimeZone.setDefault(zone);
        }
        // Uses an RFC 1123 pattern with Locale.US and an explicit GMT zone, so the parse cannot
        // pick up the device zone or localized day and month names.
        SimpleDateFormat gmt = new SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The header must be within a minute of now. A header written in the Shanghai zone would
        // be about 28,800,000 ms off.
        long skew = gmt.parse(sent[0].header("Date")).getTime() - System.currentTimeMillis();
        assertTrue("skew " + skew, Math.abs(skew) < 60_000);
    }
}
