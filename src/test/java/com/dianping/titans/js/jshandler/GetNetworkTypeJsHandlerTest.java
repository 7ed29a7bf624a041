/*
 * Runs GetNetworkTypeJsHandler against a default KNB web host created on a Robolectric activity
 * whose connectivity shadow reports a connected Wi-Fi network. jsCallback is overridden to capture
 * the result and release a latch. The test therefore waits for the answer whether it comes at once
 * or later.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetNetworkTypeJsHandlerTest {

    @Test
    public void pageIsToldTheNetworkTypeName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KNBWebCompat host = KNBWebCompactFactory.getKNBCompact(KNBWebCompactFactory.TYPE_DEFAULT);
        host.onCreate(activity, null);
        // Sets the active network the handler reads: connected, type Wi-Fi, subtype 0, available.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final CountDownLatch answered = new CountDownLatch(1);
        // A one-slot array lets the anonymous handler store the result for the test to read.
        final JSONObject[] answer = new JSONObject[1];
        GetNetworkTypeJsHandler handler = new GetNetworkTypeJsHandler() {
            @Override
            public void jsCallback(JSONObject result) {
                answer[0] = result;
                answered.countDown();
            }
        };
        // Attaches the host created on the activity before exec is called.
        handler.setJsHost(host);
        handler.exec();
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // For TYPE_WIFI the page is expected to get "wifi" under networkType.
        assertEquals("wifi", answer[0].optString("networkType"));
    }
}
