/*
 * Builds three adapters for the keep-alive SDK and passes them to KeepAliveStarter in a single
 * call. The callback answers the SDK's settings questions with fixed values plus the app name. The
 * location provider defers to MasterLocatorSingleton. The logger sends everything to Logcat. After
 * that call, init starts polling with a separate static call. None of the adapters holds mutable
 * state.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.tripBiz.R;
import com.sankuai.meituan.keepalive.wrapper.KeepAliveCallback;
import com.sankuai.meituan.keepalive.util.PollingStarter;
import com.sankuai.meituan.keepalive.wrapper.KeepAliveStarter;
import com.sankuai.meituan.keepalive.wrapper.LocationProvider;
import com.sankuai.meituan.keepalive.wrapper.Logger2;

/**
 * Starts keep-alive with the app's settings: its own preferences for the polling times and the
 * ids of pushes already received (a push is dropped when its id came within the last day), the
 * screen listener, polling and the polling job's location on the app's one locator, and the
 * app's name on the foreground notification and the notification channels. The IM and push
 * providers are left out (the SDK takes null for both): the IM engine is not in the build, and
 * the sources give no shark push topics.
 */
public class KeepAliveInitTask extends InitTask {
    /** The id that the app reports itself under (LogoutJsHandler sends the same). */
    private static final int APP_ID = 107;

    public KeepAliveInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // The app name is read from resources once, here, so the callback keeps that string for as
        // long as it lives, even if the locale changes later. APP_ID is the same 107 that
        // PageMonitorInit passes as a literal.
        KeepAliveStarter.startKeepAlive(application, APP_ID, new AppKeepAliveCallback(application.getString(R.string.app_name)),
                new AppLogger(), new AppLocationProvider(), null, null);
        // The first polling job; each run of the polling service schedules the next.
        PollingStarter.startPolling(application);
    }

    static class AppKeepAliveCallback implements KeepAliveCallback {
        private final String appName;

        AppKeepAliveCallback(String appName) {
            this.appName = appName;
        }

        @Override
        public String getStrategy() {
            return "tripbiz_keepalive_strategy";
        }

        @Override
        public String getPrefsName() {
            return "tripbiz_keepalive_messages";
        }

        @Override
        public boolean isMessageDedupEnabled() {
            return true;
        }

        @Override
        public long getExpireMinutes() {
            // The unit is minutes: 24 * 60 = 1440.
            return 24 * 60;
        }

        @Override
        public boolean shouldScheduleJobs() {
            return true;
        }

        /** None of its own: the polling service builds one from the title and text. */
        @Override
        public Notification createNotification(Context context) {
            return null;
        }

        @Override
        public String getNotificationTitle() {
            return appName;
        }

        @Override
        public String getNotificationText() {
            return "";
        }

        @Override
        public boolean isPushReceiveEnabled() {
            return true;
        }

        @Override
        public boolean isAliveCheckEnabled() {
            return true;
        }

        /** Put before each notification channel's name. */
        @Override
        public String getConfigValueOne() {
            return appName;
        }

        @Override
        public String getConfigValueTwo() {
            return "";
        }
    }

    /**
     * Turns on the network, GPS and passive sources. getLocator returns
     * MasterLocatorSingleton.getInstance() on every call instead of building a locator of its own.
     */
    static class AppLocationProvider extends LocationProvider {
        @Override
        public boolean isNetworkLocationEnabled() {
            return true;
        }

        @Override
        public boolean isGpsEnabled() {
            return true;
        }

        @Override
        public boolean isPassiveLocationEnabled() {
            return true;
        }

        @Override
        public MasterLocator getLocator() {
            return MasterLocatorSingleton.getInstance();
        }
    }

    /**
     * Sends all SDK output to Logcat under the one tag KeepAlive and folds the SDK's own tag into
     * the text. For example, logMessage("poll", "start") logs "poll: start" at info, and
     * logNumeric(3, 42) logs "3=42". logError logs the SDK tag as the message, with the
     * throwable's stack trace, at error level.
     */
    static class AppLogger implements Logger2 {
        private static final String TAG = "KeepAlive";

        @Override
        public void logMessage(String tag, String message) {
            Log.i(TAG, tag + ": " + message);
        }

        @Override
        public void logNumeric(int id, long value) {
            Log.i(TAG, id + "=" + value);
        }

        @Override
        public void logError(String tag, Throwable tr) {
            Log.e(TAG, tag, tr);
        }

        /**
         * There is nothing to free, because the logger holds only a constant tag.
         */
        @Override
        public void release() {
        }
    }
}
