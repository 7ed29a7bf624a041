/*
 * Feeds MTNBActivity's JS bridge raw JSON messages as a page would send them: a webview setTitle
 * call and a system getContactList call, both in the basic business. Each test installs the app's
 * module manager class before the activity is built. Tests that expect a command to run first
 * switch on authentication on that manager.
 */
package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.android.mtnb.system.RequestPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MTNBActivityTest {
    /** The module manager an app hands to MTNB: the built-in basic modules. */
    public static class AppModuleManager extends JsAbstractNativeModuleManager {
    }

    /**
     * Asks for the title "Orders"; callbackId and handlerId are both cb_1.
     */
    private static final String SET_TITLE = "{\"businessName\":\"basic\",\"moduleName\":\"webview\","
            + "\"methodName\":\"setTitle\",\"callbackId\":\"cb_1\",\"data\":{\"title\":\"Orders\",\"handlerId\":\"cb_1\"}}";

    private static final String GET_CONTACTS = "{\"businessName\":\"basic\",\"moduleName\":\"system\","
            + "\"methodName\":\"getContactList\",\"callbackId\":\"cb_2\",\"data\":{}}";

    private MTNBActivity activity;

    @Before
    public void setUp() {
        // Installed before the activity is built.
        MTNB.setJsNativeModuleManagerClass(AppModuleManager.class);
        activity = Robolectric.buildActivity(MTNBActivity.class).setup().get();
    }

    @Test
    public void pageSetsTheScreenTitleThroughTheBridge() {
        ((JsAbstractNativeModuleManager) activity.jsBridge.getModuleManager()).setAuthentication(true);
        activity.jsBridge.handleMessageFromJs(SET_TITLE);
        assertEquals("Orders", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void unauthenticatedPageRunsNoCommand() {
        // Without setAuthentication(true), the test expects handleMessageFromJs to return null for
        // the same message.
        assertNull(activity.jsBridge.handleMessageFromJs(SET_TITLE));
    }

    @Test
    public void contactsReachThePageOnceTheUserGrantsThePermission() {
        ((JsAbstractNativeModuleManager) activity.jsBridge.getModuleManager()).setAuthentication(true);
        activity.jsBridge.handleMessageFromJs(GET_CONTACTS);
        // The contacts call is expected to start a permission activity; it is built from the
        // intent the MTNB activity started.
        RequestPermissionActivity request = Robolectric.buildActivity(RequestPermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).create().get();
        // The permission is granted in the shadow application as well as reported as granted in
        // the result, so a later permission check also passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        request.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs posted main-looper work so the answer is loaded into the web view before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The answer reaches the page as a loaded URL containing the granted flag.
        assertTrue(shadowOf(activity.jsBridge.getWebView()).getLastLoadedUrl().contains("\"authoried\":true"));
    }
}
