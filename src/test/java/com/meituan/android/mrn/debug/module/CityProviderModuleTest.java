/*
 * Checks that the city module reads its ids from the city provider installed on the
 * MRNStrategyManager shared instance, and that it answers each JS call through a Promise. The test
 * installs a provider with fixed ids and calls three module methods on one recording promise. It
 * then inspects what each call handed back, in call order.
 */
package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.hotel.android.compat.bean.CityInfo;
import com.meituan.hotel.android.compat.geo.CityInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityProviderModuleTest {

    @After
    public void tearDown() {
        // The strategy manager is a shared instance, so the provider is cleared after each test to
        // keep it from leaking into later tests.
        MRNStrategyManager.sharedInstance().setCityControl(null);
    }

    @Test
    public void cityIdsComeFromTheAppsCityControlAsStringsAndABadIdIsRejected() {
        MRNStrategyManager.sharedInstance().setCityControl(new CityInfoProvider() {
            public long getLocateCityId() { return 10; }
            public long getCityId() { return 20; }
            public CityInfo getCityInfo(long cityId) { return null; }
        });
        CityProviderModule module = new CityProviderModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(args[args.length - 1]));
        module.getLocationCityID(promise);
        module.getSelectedCityID(promise);
        module.getCity("abc", promise);
        assertEquals(Arrays.asList("10", "20"), answers.subList(0, 2));
        // "abc" is not a number, so the third answer is the NumberFormatException that the module
        // rejected with.
        assertTrue(answers.get(2) instanceof NumberFormatException);
    }
}
