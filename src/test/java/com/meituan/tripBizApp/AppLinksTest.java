/*
 * Resolves three intents against the app's own manifest and checks which activity each reaches:
 * the VIEW link built from PushServiceConfig, a yoda-scheme VIEW link, and a named action with no
 * data. resolve pins the package, so only the app's activities can match, and it returns the
 * matched class name or null.
 */
package com.meituan.tripBizApp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.android.mtnb.system.RequestPermissionActivity;
import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.tripBiz.library.indexpage.IndexActivity;
import com.meituan.tripBizApp.push.PushServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Links and actions that the code opens reach their screens: a push's default link, the
 * verification's protocol page, the bridge's permission request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLinksTest {

    @Test
    public void linksTheCodeOpensReachTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // The link's URI comes from PushServiceConfig created with the application; it must
        // resolve to IndexActivity.
        assertEquals(IndexActivity.class.getName(),
                resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(new PushServiceConfig(app).e()))));
        assertEquals(YodaKNBActivity.class.getName(),
                resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("yoda://www.vendor.example/knbview"))));
        assertEquals(RequestPermissionActivity.class.getName(),
                resolve(new Intent("com.meituan.android.mtnb.request_permission")));
    }

    private static String resolve(Intent intent) {
        // Setting the package keeps activities outside the app from matching.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Null when nothing matches, so the assertion fails with a readable expected/actual
        // message instead of an exception.
        return info == null ? null : info.activityInfo.name;
    }
}
