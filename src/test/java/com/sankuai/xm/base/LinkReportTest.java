/*
 * Installs a provider whose event reporter records every report, points DataReportMagicWrapper at
 * it and turns on AppForegroundMonitor. It then moves a Robolectric activity between background
 * and foreground while making an lvs report, a heartbeat and a fallback-host report, and checks
 * the recorded names and field maps in call order. The delegate must be set before setTarget so
 * that the wrapper takes this reporter. At the end the delegate is cleared and setTarget is run
 * again, so later tests do not write into these lists.
 */
package com.sankuai.xm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.sankuai.xm.extend.ConfigFile;
import com.sankuai.xm.extend.EventReporter2;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.ExtendProvider;
import com.sankuai.xm.extend.Logger2;
import com.sankuai.xm.extend.MonitorReporter;
import com.sankuai.xm.extend.PlatformHelper;
import com.sankuai.xm.extend.StatsCallback;
import com.sankuai.xm.extend.StringProcessor;
import com.sankuai.xm.extendwrapper.DataReportMagicWrapper;
import com.sankuai.xm.login.AppForegroundMonitor;
import com.sankuai.xm.network.NetworkManager;
import com.sankuai.xm.threadpool.ThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The long link's reports reach the host's event reporter with the app state the monitor tracks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkReportTest {

    /**
     * Both lists are filled side by side by the provider's reporter, so the name at index i
     * belongs to the map at index i of events.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    @Test
    public void reportsCarryTheAppStateAndDropEmptyFields() {
        ExtendManager.getInstance().setDelegate(new Provider());
        DataReportMagicWrapper.getInstance().setTarget();
        AppForegroundMonitor.setMonitoring(RuntimeEnvironment.getApplication(), true);
        // Stopping the freshly set-up activity sends the app to the background, so the lvs and
        // heartbeat reports carry appstate 1.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.stop();

        LvsReport lvs = new LvsReport();
        lvs.startTime = System.currentTimeMillis();
        lvs.httpResult = 500;
        lvs.tcpMsg = "";
        lvs.reportLvs();
        new HeartbeatReporter().reportHeartbeat(1, "timeout", 30, true, 1);
        // Restarting the activity brings the app back to the foreground before the fallback-host
        // report, which therefore carries appstate 0.
        page.start();
        LvsReport.reportFallbackHost(20, (short) 1);
        page.stop();
        AppForegroundMonitor.setMonitoring(RuntimeEnvironment.getApplication(), false);
        ExtendManager.getInstance().setDelegate(null);
        DataReportMagicWrapper.getInstance().setTarget();

        assertEquals("lvs", names.get(0));
        Map<String, Object> report = events.get(0);
        assertEquals(1, report.get("appstate"));
        // serviceid arrives as the string "4", not as a number.
        assertEquals("4", report.get("serviceid"));
        // tcp succeeded (0), so neither the http result nor the empty tcp message is sent
        assertFalse(report.containsKey("http_result"));
        assertFalse(report.containsKey("tcp_msg"));

        assertEquals("heartbeat", names.get(1));
        // a losing connection reports status 2, and no APN is sent as "unKnown"
        assertEquals(2, events.get(1).get("status"));
        assertEquals("unKnown", events.get(1).get("apn"));

        assertEquals("fallback_host", names.get(2));
        assertEquals(0, events.get(2).get("appstate"));
    }

    /** The host's provider as the app hands it in: only its event reporter is set. */
    private class Provider implements ExtendProvider {
        @Override
        public EventReporter2 getEventReporter() {
            // Every report lands here with its event name and field map. The other getters return
            // null because this test reaches only the reporter.
            return (name, map) -> {
                names.add(name);
                events.add(map);
            };
        }

        @Override
        public PlatformHelper getPlatformHelper() {
            return null;
        }

        @Override
        public Logger2 getLogger() {
            return null;
        }

        @Override
        public ConfigFile getConfigFile() {
            return null;
        }

        @Override
        public ThreadPool getThreadPool() {
            return null;
        }

        @Override
        public MonitorReporter getCatReporter() {
            return null;
        }

        @Override
        public StatsCallback getStatsCallback() {
            return null;
        }

        @Override
        public NetworkManager getNetworkManager() {
            return null;
        }

        @Override
        public StringProcessor getStringProcessor() {
            return null;
        }
    }
}
