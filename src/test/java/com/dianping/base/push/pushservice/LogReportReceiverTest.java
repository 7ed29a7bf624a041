/*
 * Sends two log-request pushes for today, one asking for a mobile network and one for wifi, while
 * the active network is wifi. It then expects exactly one log send, seen as a single LoganThread
 * log line.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughMessageSender;
import com.dianping.networklog.AppEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogReportReceiverTest {

    @Test
    public void aLogRequestPushSendsTheDayOnlyOnTheAskedNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers StatFs numbers for the log directory, so code that reads its space sees room.
        ShadowStatFs.registerStats(new File(app.getFilesDir(), "networklog_v3/log"), 100000, 100000, 100000);
        AppEnv.init(app);
        // Runs the work that AppEnv.init posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance sets no type name, so it is put in by reflection; the active network then
        // reports "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        push(app, day, "MOBILE");
        // The lower-case "wifi" must still match the "WIFI" network for the count to reach 1.
        push(app, day, "wifi");
        int sends = 0;
        // Polls for up to about 2 seconds (100 × 20 ms) until the first send is logged.
        for (int n = 0; n < 100 && sends == 0; n++) {
            Thread.sleep(20);
            sends = ShadowLog.getLogsForTag("LoganThread").size();
        }
        // A further 100 ms lets a wrong second send show up before the count is checked.
        Thread.sleep(100);
        assertEquals(1, ShadowLog.getLogsForTag("LoganThread").size());
    }

    private static void push(Context context, String day, String network) throws Exception {
        PassThroughMessageSender.sendPassThroughMsg(context, new JSONObject().put("extra",
                new JSONObject().put("logdate", day).put("networkType", network)));
        // Runs the main-thread work that the push posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
