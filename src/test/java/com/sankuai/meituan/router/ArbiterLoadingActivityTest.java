/*
 * Checks that ArbiterLoadingActivity hands the routed intent to the PageRouter whose required
 * permissions include the permission named in its launching intent. loading builds that launching
 * intent with the permission and the routed intent under two extra keys, and the router registered
 * on RouteHookInstrumentation records the intent it gets in closeActivity. With a matching
 * permission the router gets the routed intent and the page finishes; with no matching router the
 * page still finishes.
 */
package com.sankuai.meituan.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArbiterLoadingActivityTest {

    private static Intent loading(String permission, Intent routed) {
        return new Intent(RuntimeEnvironment.getApplication(), ArbiterLoadingActivity.class)
                .putExtra(":k:i:r:", permission).putExtra(":k:i:e:o:i:", routed);
    }

    @Test
    public void theRouterForThePermissionTakesTheRoutedPage() {
        final Intent[] closedWith = new Intent[1];
        RouteHookInstrumentation.registerInterceptor(new PageRouter() {
            @Override
            public String[] getRequiredPermissions() {
                return new String[]{"deal"};
            }

            @Override
            public void closeActivity(Activity activity, Intent intent) {
                closedWith[0] = intent;
                // Calling super keeps the router's normal closing behaviour; the override only
                // records the intent.
                super.closeActivity(activity, intent);
            }
        });
        Intent routed = new Intent("com.example.DEAL");
        // create() alone is enough: by the time it returns, the router has been called and the
        // page is finishing.
        Activity page = Robolectric.buildActivity(ArbiterLoadingActivity.class, loading("deal", routed)).create().get();
        assertEquals("com.example.DEAL", closedWith[0].getAction());
        assertTrue(page.isFinishing());

        // No router for the permission: the error is reported and the page closes.
        assertTrue(Robolectric.buildActivity(ArbiterLoadingActivity.class, loading("poi", routed)).create().get().isFinishing());
    }
}
