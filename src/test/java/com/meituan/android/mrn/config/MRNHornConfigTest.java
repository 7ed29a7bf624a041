/*
 * Seeds the "horn" CIP storage with JSON under each config key and initializes Horn. It then calls
 * each config class's init and checks the parsed results: bridge report rates, which indicators
 * get reported, the preload and keep-alive whitelists, and the FMP monitor switch.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNHornConfigTest {

    @Test
    public void initAppliesTheStoredHornConfigs() {
        Application app = RuntimeEnvironment.getApplication();
        CIPStorageCenter horn = CIPStorageCenter.instance(app, "horn");
        horn.setString("mrn_bridge_report_config_android", "{\"commonBridgeRate\":0.25,\"singleBridgeRate\":{\"MRNPageRouter\":1}}");
        horn.setString("mrn_report_config_android_meituan", "{\"sm_fmp\":false,\"sm_fps\":true,\"other\":false}");
        // The configs read the stored JSON only when their init runs, which here comes after
        // Horn.init.
        Horn.init(app);

        MRNBridgeHornConfig.init();
        MRNReportHornConfig.init();

        assertEquals(0.25f, MRNBridgeHornConfig.commonBridgeRate(), 0.0001f);
        // singleBridgeRate keeps the per-bridge rates as JSON elements, which are read here with
        // getAsInt.
        assertEquals(1, MRNBridgeHornConfig.singleBridgeRate().get("MRNPageRouter").getAsInt());
        // Only "sm_" keys are switches; an indicator without one is reported.
        assertFalse(MRNReportHornConfig.needReportIndicator("fmp"));
        assertTrue(MRNReportHornConfig.needReportIndicator("fps"));
        assertTrue(MRNReportHornConfig.needReportIndicator("other"));
    }

    @Test
    public void preloadListsApplyOnlyWhilePreloadIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        CIPStorageCenter horn = CIPStorageCenter.instance(app, "horn");
        horn.setString("mrn_preload_config_android", "{\"enablePreLoad\":true,\"preloadWhitelist\":[\"a\"],\"deepPreloadWhitelist\":[\"b\"],\"keepAliveWhitelist\":[\"c\"]}");
        Horn.init(app);

        MRNPreLoadHornConfig.init();

        assertTrue(MRNPreLoadHornConfig.isPreLoadEnable("a"));
        // A deep-preloaded bundle is preloaded too, not the other way round.
        assertTrue(MRNPreLoadHornConfig.isPreLoadEnable("b"));
        assertFalse(MRNPreLoadHornConfig.isDeepPreLoadEnable("a"));
        // keepAliveWhitelist drives shouldKeepAlive while enablePreLoad is true.
        assertTrue(MRNPreLoadHornConfig.shouldKeepAlive("c"));
        // Without enablePreLoad the same whitelist no longer counts, so every check is false after
        // init runs again.
        horn.setString("mrn_preload_config_android", "{\"preloadWhitelist\":[\"a\"]}");
        MRNPreLoadHornConfig.init();
        assertFalse(MRNPreLoadHornConfig.isPreLoadEnable("a"));
        assertFalse(MRNPreLoadHornConfig.shouldKeepAlive("c"));
    }

    @Test
    public void fmpMonitorFollowsTheHornConfigKeptForTheNextStartAndAMockRun() {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.init(app);
        String config = "{\"sdkEnable\":true,\"defaultSamplingRate\":true,\"specifySamplingRate\":false,\"specifySamplingList\":[\"a\"]}";
        CIPStorageCenter.instance(app, "horn").setString("mrn_fmp_android_meituan", config);
        Horn.init(app);

        // Unlike the other configs, this init takes the application, and it also copies the JSON
        // into mrn_default storage under CIP_KEY_MRN_FMP_ANDROID_MEITUAN.
        MRNFmpHornConfig.init(app);

        // A listed page follows the specific rate only.
        assertFalse(MRNFmpHornConfig.isEnableFmpMonitor("a"));
        // An unlisted page follows defaultSamplingRate, which is true.
        assertTrue(MRNFmpHornConfig.isEnableFmpMonitor("b"));
        assertEquals(config, CIPStorageCenter.instance(app, "mrn_default").getString("CIP_KEY_MRN_FMP_ANDROID_MEITUAN", ""));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ADB_DEBUG_MOCK_URL", "http://127.0.0.1:8080/").commit();
        // Once ADB_DEBUG_MOCK_URL is set in the default preferences, even the listed page "a" is
        // monitored.
        assertTrue(MRNFmpHornConfig.isEnableFmpMonitor("a"));
    }
}
