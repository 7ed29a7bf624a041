package com.meituan.tripBizApp.initsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.tripBiz.library.login.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account SDK's start: a sign-in puts the account on what requests carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPassportInitTaskTest {

    @Test
    public void signInPutsTheAccountOnRequests() {
        new EPassportInitTask((Application) RuntimeEnvironment.getApplication()).init();

        User user = new User();
        user.setBizAcctId(73);
        user.setLogin("lake");
        user.setAccessToken("t-1");
        EPassportPersistUtil.setAccount(user);
        EPassportSdkPlugins.getEPassportLoginHook().onLoginSuccess(null, null);

        assertEquals("73", LoginInfo.getAcctId());
    }
}
