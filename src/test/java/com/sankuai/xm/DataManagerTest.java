/*
 * Drives DataManager's singleton through two init calls and watches the environment LoginManager2
 * reports and the state AppForegroundMonitor reads as a Robolectric activity is shown and then
 * stopped.
 */
package com.sankuai.xm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.sankuai.xm.login.AppForegroundMonitor;

import com.sankuai.xm.login.LoginManager2;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The SDK's init logs in with the given environment once, and from then on the app's switches to the
 * background reach the login core; a later init is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerTest {

    @Test
    public void initLogsInOnce() {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().init(app, (short) 1, EnvType.ENV_TEST);
        assertEquals(BaseManager.InitState.INIT_FINISH, DataManager.getInstance().state);
        assertEquals(EnvType.ENV_TEST, LoginManager2.getInstance().getEnv());
        // setup() carries the activity to resumed, which the monitor reads as state 0; stop() then
        // yields state 1.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(0, AppForegroundMonitor.getAppState());
        page.stop();
        assertEquals(1, AppForegroundMonitor.getAppState());

        // Passing ENV_STAGING after a finished init is the case that must be ignored, and the next
        // check fails if the environment is swapped.
        DataManager.getInstance().init(app, (short) 1, EnvType.ENV_STAGING);
        assertEquals(EnvType.ENV_TEST, LoginManager2.getInstance().getEnv());
    }
}
