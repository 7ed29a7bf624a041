/*
 * Runs BaseSdkInit.init once and then checks that the "mapi" key of RawCallFactorySingletons
 * yields a MAPICallFactory.
 */
package com.meituan.tripBizApp.initsdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.sankuai.meituan.retrofit2.callfactory.mapi.MAPICallFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's SDK step registers the raw call factories' providers that the requests read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSdkInitTest {

    @Test
    public void baseSdkInitRegistersTheRawCallFactories() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app); // as BaseApplication does at the start
        // init runs only after the application is bound into ContextSingleton.
        new BaseSdkInit(app).init();

        // The factory is looked up by its string key, so this fails if the provider was registered
        // under another key or not at all.
        assertTrue(RawCallFactorySingletons.getByKey("mapi") instanceof MAPICallFactory);
    }
}
