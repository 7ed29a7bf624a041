/*
 * Installs the EPassportSDK singleton and reads AccountGlobal.INSTANCE and BizThemeManager.THEME
 * to see what install derived from the params. A proxy helper sets only the part type and the
 * service phone. The first test also follows the recorded start intent into a real LoginActivity
 * and checks that it stays open.
 */
package com.meituan.epassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.view.LoginActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The first SDK version: a host installs it with its params, which become the account state the
 * screens read (tenant accounts, the service phone), and login opens its login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPassportSDKTest {

    /**
     * Builds IRequiredParams as a java.lang.reflect.Proxy, so no implementing class is needed.
     * Only the two getters the assertions depend on answer with the given values.
     */
    private static EPassportSDK.IRequiredParams params(int partType, String servicePhone) {
        return (EPassportSDK.IRequiredParams) Proxy.newProxyInstance(EPassportSDKTest.class.getClassLoader(),
                new Class[]{EPassportSDK.IRequiredParams.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPartType":
                            return partType;
                        case "getBizServicePhone":
                            return servicePhone;
                        default:
                            // Every other method gets a default for its type: 0, false or an empty
                            // string. A proxy returning null for a primitive return type would
                            // throw NullPointerException.
                            return method.getReturnType() == int.class ? 0
                                    : method.getReturnType() == boolean.class ? false : "";
                    }
                });
    }

    @Test
    public void installThenLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Part type 3 with a non-empty phone turns on ERP, the service phone and the tenant field.
        EPassportSDK.getInstance().install(app, new EPassportTheme(), params(3, "4000-000"));
        assertTrue(AccountGlobal.INSTANCE.isERP());
        assertTrue(AccountGlobal.INSTANCE.isServicePhone());
        assertTrue(BizThemeManager.THEME.isShowTenant());

        // FLAG_ACTIVITY_NEW_TASK is needed because the context is an Application. Robolectric
        // records the start on the shadow application and does not launch it, so the intent is
        // fetched here.
        EPassportSDK.getInstance().login(app, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the SDK's intent. If it
        // is not finishing, it accepted that intent.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void plainAccountHasNoTenantNorServicePhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Part type 0 and an empty phone leave all three flags off. The state lives in shared
        // singletons that install sets.
        EPassportSDK.getInstance().install(app, new EPassportTheme(), params(0, ""));
        assertFalse(AccountGlobal.INSTANCE.isERP());
        assertFalse(AccountGlobal.INSTANCE.isServicePhone());
        assertFalse(BizThemeManager.THEME.isShowTenant());
    }
}
