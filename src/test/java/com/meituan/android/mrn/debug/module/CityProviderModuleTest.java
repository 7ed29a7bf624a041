package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityProviderModuleTest {

    @After
    public void tearDown() {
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

        MRNDebugModulesTest.RecordingPromise located = new MRNDebugModulesTest.RecordingPromise();
        module.getLocationCityID(located.promise);
        assertEquals("10", located.resolved);
        MRNDebugModulesTest.RecordingPromise selected = new MRNDebugModulesTest.RecordingPromise();
        module.getSelectedCityID(selected.promise);
        assertEquals("20", selected.resolved);

        MRNDebugModulesTest.RecordingPromise bad = new MRNDebugModulesTest.RecordingPromise();
        module.getCity("abc", bad.promise);
        assertTrue(bad.rejected instanceof NumberFormatException);
    }
}
