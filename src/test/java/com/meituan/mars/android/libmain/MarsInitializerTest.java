/*
 * Checks that MarsInitializer.init fetches its configuration through the NetworkRequester it is
 * given and stores the values in ConfigStore's preferences. A dynamic proxy answers
 * getConfigKeyValues with a fixed JSON and returns null for every other method. The write happens
 * away from the test thread, so the test polls the preferences before asserting.
 */
package com.meituan.mars.android.libmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.updater.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarsInitializerTest {

    @Test
    public void initFetchesTheConfigThroughTheRequester() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The active network is set to a connected Wi-Fi network before init runs, so any
        // connectivity check in the initializer sees a usable connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Only getConfigKeyValues gets an answer, a JSON object with interval 60000 and useOffline
        // true; every other method name yields null.
        NetworkRequester requester = (NetworkRequester) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NetworkRequester.class}, (proxy, method, args) ->
                        "getConfigKeyValues".equals(method.getName()) ? "{\"interval\":60000,\"useOffline\":true}" : null);
        new MarsInitializer().init(context, requester);

        SharedPreferences preferences = ConfigStore.getPreferences(context);
        // Polls up to 100 times at 50 ms (about 5 s) until interval is nonzero; 0 is the read
        // default, so a stored 0 would also look unset.
        for (int i = 0; i < 100 && preferences.getLong("interval", 0) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(60000L, preferences.getLong("interval", 0));
        assertEquals(true, preferences.getBoolean("useOffline", false));
    }
}
