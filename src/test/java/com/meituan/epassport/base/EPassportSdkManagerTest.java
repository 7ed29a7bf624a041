/*
 * Walks EPassportSdkManager from install, through a token lookup, to the login screen under
 * Robolectric. The params proxy returns only type defaults, so nothing depends on host values. A
 * token written through EPassportPersistUtil is read back through the manager, which shows that
 * both use the same store.
 */
package com.meituan.epassport.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.EPassportLoginActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The host app installs the SDK with its params; the login screen the SDK opens comes up with its
 * form, and the account store answers the token the app's requests carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPassportSdkManagerTest {

    @Test
    public void installThenLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Int methods return 0, boolean methods false and all others an empty string, so no
        // primitive return ever meets a null.
        IRequiredParams params = (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : "");
        // A debug host logs to logcat, which keeps the network log of other tests untouched.
        EPassportSdkManager.setDebug(true);
        EPassportSdkManager.install(app, params);
        EPassportPersistUtil.setToken("token-1");
        assertEquals("token-1", EPassportSdkManager.getToken());

        // The new-task flag is needed to start from an Application context. Robolectric only
        // records the start, and the next lines fetch that intent.
        EPassportSdkManager.startLoginActivity(app, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(EPassportLoginActivity.class.getName(), started.getComponent().getClassName());
        // setup() builds the activity through resume, so its fragment transaction has run before
        // the lookup.
        EPassportLoginActivity activity = Robolectric.buildActivity(EPassportLoginActivity.class, started).setup().get();
        // The login form is a fragment placed in R.id.container, so a non-null result shows the
        // screen built its content.
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
