/*
 * Sets NetworkStatus.networkAvailable to true, then broadcasts CONNECTIVITY_ACTION from the
 * application. After the main looper is idled, the flag must be false. The flag is static, so
 * whatever value it ends with carries over to later tests in the same JVM.
 */
package com.dianping.monitor;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manifest's connectivity receiver: a connectivity change clears the monitor's network flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkConnectChangedReceiverTest {

    @Test
    public void connectivityChangeClearsTheFlag() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkStatus.networkAvailable = true;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric delivers broadcasts on the main looper, so the receiver runs only when the
        // looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(NetworkStatus.networkAvailable);
    }
}
