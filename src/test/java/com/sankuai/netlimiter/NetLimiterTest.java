/*
 * Tests the network limiter from configuration to interception. The first test stores a limiter
 * config in Horn's storage, starts Horn and the limiter initializer, and expects limiting to be
 * on; a chain whose proceed counts calls and answers with LimiterUtils.cachedResponse is then
 * intercepted twice. Both calls give 429 but the chain is reached only once, so the second
 * identical request is held back. The second test checks that the settings screen's toast switch
 * starts off and stores the choice in NetLimiterPrefs.
 */
package com.sankuai.netlimiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Switch;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.netlimiter.interceptor.NetLimiterInterceptor;
import com.sankuai.netlimiter.utils.LimiterUtils;
import com.sankuai.netlimiter.utils.NetLimiterPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLimiterTest {

    @Test
    public void storedHornConfigTurnsLimitingOnAndA429HoldsTheSameRequestBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        // The config is written before Horn.init and the initializer run, so it is already there
        // when they start.
        CIPStorageCenter.instance(app, "horn").setString("group_netlimter", "{\"limit\":1}");
        Horn.init(app);
        new NetLimiterInitializer().init(app);
        assertTrue(NetLimiter.isLimitEnabled());

        final int[] sent = {0};
        Interceptor.Chain chain = new Interceptor.Chain() {
            // One request object is returned every time, so both intercepts see the same URL and
            // query.
            final Request request = new Request.Builder().url("https://example.test/api?page=1").build();

            @Override
            public Request request() {
                return request;
            }

            @Override
            public RawResponse proceed(Request request) {
                sent[0]++;
                return LimiterUtils.cachedResponse(request);
            }
        };
        NetLimiterInterceptor interceptor = NetLimiterInterceptor.getInstance("test");
        // The first call reaches proceed and gets 429; the same request again also gives 429
        // without reaching proceed, so the counter stays at 1.
        assertEquals(429, interceptor.intercept(chain).code());
        assertEquals(429, interceptor.intercept(chain).code());
        assertEquals(1, sent[0]);
    }

    @Test
    public void theSettingsSwitchStoresTheToastChoice() {
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch toastSwitch = activity.findViewById(R.id.show_toast_switch);
        // The switch starts unchecked; setChecked fires the switch's change listener, which must
        // store the toast choice.
        assertFalse(toastSwitch.isChecked());
        toastSwitch.setChecked(true);
        assertTrue(NetLimiterPrefs.isShowToast());
    }
}
