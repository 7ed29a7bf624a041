/*
 * Installs the base SDK with a params proxy, then hands MCEPassport.setUserInfo a map shaped like
 * the host's signed-in user. It checks that the token and the login name can then be read back
 * through the SDK manager and the persisted store.
 */
package com.meituan.epassport.base.mcsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host hands the SDK its signed-in account as a map, and the SDK keeps it as its own account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountAdapterTest {

    @Test
    public void hostAccountIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        EPassportSdkManager.setDebug(true);
        // Every int method of the params proxy returns 0, every boolean method false, and any
        // other type an empty string.
        EPassportSdkManager.install(app, (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : ""));
        // Numbers go in as Integers and bgSources as a JSON array string, the value forms this map
        // is given in.
        Map<String, Object> user = new HashMap<>();
        user.put("accessToken", "token-7");
        user.put("refreshToken", "refresh-7");
        user.put("expireIn", 3600);
        user.put("refreshIn", 1800);
        user.put("id", 7);
        user.put("accountLogin", "merchant7");
        user.put("bgSources", "[1,2]");

        // A true result means the map was accepted; the two reads after it show the values landed
        // where the SDK reads them.
        assertTrue(new MCEPassport().setUserInfo(user));
        assertEquals("token-7", EPassportSdkManager.getToken());
        assertEquals("merchant7", EPassportPersistUtil.getLogin());
    }
}
