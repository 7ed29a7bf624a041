/*
 * Sends a setTitle message from the page through MTNBActivity's jsBridge and checks that it
 * changes the title view only once the module manager is authenticated. setUp registers
 * AppModuleManager with MTNB before building the activity, so the bridge created by the activity
 * uses that manager.
 */
package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.TextView;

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
     * Routes to the basic business, webview module and setTitle method, with callback id cb_1 and
     * the title "Orders".
     */
    private static final String SET_TITLE = "{\"businessName\":\"basic\",\"moduleName\":\"webview\","
            + "\"methodName\":\"setTitle\",\"callbackId\":\"cb_1\",\"data\":{\"title\":\"Orders\",\"handlerId\":\"cb_1\"}}";

    private MTNBActivity activity;

    @Before
    public void setUp() {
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
        // Without authentication, the bridge returns null and the title is not changed.
        assertNull(activity.jsBridge.handleMessageFromJs(SET_TITLE));
    }
}
