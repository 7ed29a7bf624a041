/*
 * Writes a "babel" configuration into the "horn" storage channel, then initialises Horn and
 * KiteFlyConfig so they pick it up as they start. The checks read the resulting settings through
 * LogUtils, through the log lines that Babel.log writes under the "Babel" tag, and through
 * needDirect.
 */
package com.meituan.android.common.kitefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The "babel" config from the config service: its pickup part becomes the uploader's type
 * settings (a black-listed type is not logged), and a type whose direct toggle is off is never
 * sent directly while an unknown type always is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KiteFlyConfigTest {

    @Test
    public void storedConfigSetsBlackListAndDirectRates() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before either init runs, since both read the configuration while starting.
        CIPStorageCenter.instance(app, "horn").setString("babel",
                "{\"pickup\":{\"black_list\":[\"muted\"]},\"quiet\":{\"direct\":{\"toggle\":false}}}");
        Horn.init(app);
        KiteFlyConfig.getInstance().init(app);

        assertTrue(LogUtils.isInblackList("muted"));
        // Clears earlier output so that only the two records below are counted.
        ShadowLog.clear();
        Babel.log(new Log.Builder("a").tag("muted").build());
        Babel.log(new Log.Builder("b").tag("kept").build());
        // Only the record tagged "kept" produces a line; the black-listed "muted" one is dropped.
        assertEquals(1, ShadowLog.getLogsForTag("Babel").size());

        assertFalse(KiteFlyConfig.getInstance().needDirect("quiet"));
        // A type the configuration does not mention defaults to direct sending.
        assertTrue(KiteFlyConfig.getInstance().needDirect("other"));
    }
}
