/*
 * Buffers GPS fixes paired with sensor data and uploads them in JSON batches, while the server's
 * reply switches tracing on or off and tunes the batch limits. The constructor loads limits from
 * the collectorConfig preferences and may send an empty batch to fetch commands; start only arms
 * the 6 s check on ReportHandler once a reply has set enableTrace. addGpsInfo appends fixes and
 * uploads each time maxReportCount unsent records pile up. reportIfDue, run from the handler,
 * flushes the rest once fixes stop arriving and then stops. A byte counter in preferences, reset
 * on a new day, halts uploads at 1024 bytes.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.NaviInfoBuffer;
import com.meituan.mars.android.libmain.provider.SensorInfoProvider;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviInfoManager {

    /**
     * Both the period between handler checks and the quiet time after the last fix that ends a
     * trace: 6000 ms.
     */
    private static long checkIntervalMs = 6000L;
    private Context context;
    private volatile boolean running;
    private SharedPreferences preferences;
    private volatile boolean traceEnabled;//是否允许轨迹记录
    private NaviInfoBuffer gpsStore;
    private ReportHandler handler;
    private long lastAddTime;
    private long lastCheckTime;
    private NetworkRequester networkRequester;

    private String authKey;

    /**
     * Static, so all instances share these limits and each constructor's loadConfig overwrites
     * them from preferences; values sent by the server are only saved to preferences and take
     * effect at the next loadConfig.
     */
    private static int maxStoreCount = 30;
    private static int maxReportCount = 20;
    /**
     * recordCount numbers every accepted fix; uploadedCount is set to recordCount after each
     * batch, so their difference is the number of fixes not yet sent.
     */
    private AtomicLong recordCount;
    private AtomicLong uploadedCount;


    /**
     * Must run on a thread with a Looper, because ReportHandler uses the no-argument Handler
     * constructor; any exception is only logged, leaving every field assigned after the failing
     * step null.
     */
    public NaviInfoManager(Context context, String authKey) {
        running = false;
        traceEnabled = false;
        recordCount = new AtomicLong(0);
        uploadedCount = new AtomicLong(0);
        lastAddTime = 0;
        lastCheckTime = 0;

        try {
            LogUtils.d("NaviInfoManager create NaviInfo maxStoreCount " + maxStoreCount +
                    " maxReportCount " + maxReportCount);
            networkRequester = MtLocationManager.getService().getNetworkRequester();
            this.authKey = authKey;
            gpsStore = new NaviInfoBuffer();
            this.context = context;
            preferences = context.getSharedPreferences("collectorConfig", Context.MODE_PRIVATE);
            // Created before loadConfig, because a server reply with enableTrace false calls stop,
            // which uses the handler.
            handler = new ReportHandler(this);
            loadConfig();
        } catch (Throwable e) {
            LogUtils.d("NaviInfoManager NaviInfoManager exception: " + e.getMessage());
        }
    }

    private void loadConfig() {
        maxStoreCount = preferences.getInt("maxStoreCount", 30);
        maxReportCount = preferences.getInt("maxReportCount", 20);
        long lastRequestTime = preferences.getLong("lastRequestNaviConfig", 0);
        // Within 10 minutes (600000 ms) of the last request, only the limits are read; no request
        // is sent and the daily counter is not checked.
        if (System.currentTimeMillis() - lastRequestTime < 10 * 60 * 1000) {
            LogUtils.d("NaviInfoManager request gap too short");
            return;
        }

        // Stamped before the request, so even a failed request blocks the next one for 10 minutes.
        preferences.edit().putLong("lastRequestNaviConfig", System.currentTimeMillis()).apply();

        // Resets the byte counter behind isDataOverLimit when LocationUtils.isSameDay says the
        // last upload time and now differ, making the 1024-byte cap a per-day budget.
        if (!LocationUtils.isSameDay(preferences.getLong("lastNaviInfoUploadTime", 0), System.currentTimeMillis())) {
            preferences.edit().putLong("NaviInfoData", 0).apply();
            LogUtils.d("NaviInfoManager NaviInfoData has been reset");
        }
        //request the switch remotely
        JSONArray requestNaviInfoList = new JSONArray();
        // An empty point list still carries the gpsUser header, and only the reply can set
        // traceEnabled, which start requires.
        uploadNaviInfo(requestNaviInfoList);
    }


    public void start() {
        if (!traceEnabled) {
            LogUtils.d("NaviInfoManager not enabled");
            return;
        }
        LogUtils.d("NaviInfoManager start");
        running = true;

        // Avoids stacking a second pending check when start is called again while running.
        if(!handler.hasMessages(0)){
            handler.sendEmptyMessageDelayed(0, checkIntervalMs);
        }

    }

    public void stop() {
        LogUtils.d("NaviInfoManager stop");
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        running = false;
    }

    /**
     * Runs on the handler's thread for message 0 and re-arms itself until the trace is judged
     * finished.
     */
    private synchronized void reportIfDue() {
        int gpsSize = gpsStore.entries.size();
        //未添加点，重新计时
        if (gpsSize == 0) {
            handler.sendEmptyMessageDelayed(0, checkIntervalMs);
            LogUtils.d("NaviInfoManager naviGpsInfoList empty");
            return;
        }

        //超过检查间隔没有收到新定位点，认为定位结束,上传点
        NaviInfoBuffer.NaviInfoEntry gpsInfo = gpsStore.entries.get(gpsSize - 1);
        // Example: a last fix at t=10000 checked at t=15000 gives 5000 ≤ 6000, so the check
        // re-arms; a check at t=16500 gives 6500, and the remaining records are flushed.
        if (System.currentTimeMillis() - gpsInfo.clientTime <= checkIntervalMs) {
            handler.sendEmptyMessageDelayed(0, checkIntervalMs);
            return;
        }

        // Equal counters mean the maxReportCount path in addGpsInfo already sent every record.
        if (uploadedCount.intValue() == recordCount.intValue()) {
            LogUtils.d("NaviInfoManager the last record has been uploaded");
        } else if (uploadedCount.intValue() < recordCount.intValue()) {
            JSONArray gpsPointList = gpsStore.getNaviInfoJson(gpsSize, recordCount, uploadedCount);
            LogUtils.d("NaviInfoManager accumulated info should be uploaded");
            uploadNaviInfo(gpsPointList);
            // Marks all records so far as sent, whether the upload succeeded, failed or was
            // skipped by the data cap.
            uploadedCount.set(recordCount.longValue());
        } else {
            LogUtils.d("NaviInfoManager illegal state");
        }
        // Ends the check loop; only another start call re-arms it.
        stop();
    }

    public synchronized void addGpsInfo(Location loc, SensorInfoProvider.SensorData sensorData) {
        if (loc == null || !"gps".equals(loc.getProvider())) {
            LogUtils.d("NaviInfoManager invalid location");
            return;
        }

        int gpsSize = gpsStore.entries.size();
        // Drops the oldest entries until one more fits: with maxStoreCount 30 and 30 stored, one
        // is removed; if the limit fell to 28 with 30 stored, three are removed (i = 30, 29, 28).
        for (int i = gpsSize; i >= maxStoreCount; i--) {
            gpsStore.entries.remove(0);
        }

        // The entry takes the count before the increment, so the first fix is numbered 0.
        NaviInfoBuffer.NaviInfoEntry info = new NaviInfoBuffer.NaviInfoEntry(loc, sensorData, recordCount
                .longValue());
        gpsStore.entries.add(info);
        recordCount.set(recordCount.longValue() + 1);
        LogUtils.d("NaviInfoManager addNaviGpsInfo " + recordCount.longValue());

        // Equality means an upload fires exactly when the unsent count reaches the limit: with
        // limit 20 and uploadedCount 0 it fires on the twentieth fix, and uploadedCount then
        // becomes 20.
        if (maxReportCount == recordCount.longValue() - uploadedCount.longValue()) {
            LogUtils.d("NaviInfoManager addNaviGpsInfo reach maxReportCount");
            uploadNaviInfo(gpsStore.getNaviInfoJson(gpsStore.entries.size(), recordCount, uploadedCount));
            uploadedCount.set(recordCount.longValue());
        }
    }

    private synchronized boolean isDataOverLimit(){
        long dataUsed = preferences.getLong("NaviInfoData", 0);
        // The budget is 1024 bytes of counted payload; at or above it, every upload is skipped.
        return dataUsed >= 1024L;
    }

    private void uploadNaviInfo(JSONArray gpsPointList) {
        try {
            // Checked first, so once the budget is spent even loadConfig's command request is
            // skipped until the counter is reset.
            if (isDataOverLimit()) {
                LogUtils.d("NaviInfoManager reachUploadMax");
                return;
            }

            LogUtils.d("NaviInfoManager uploadNaviInfo: " + gpsPointList.toString());
            Alog.logFormatted("Navi", gpsPointList.toString());

            JSONObject holder = new JSONObject();
            try {
                JSONObject gpsUser = new JSONObject();
                gpsUser.put("version", "8");
                gpsUser.put("os", "android");
                gpsUser.put("osversion", Build.VERSION.RELEASE);
                gpsUser.put("auth_key", authKey);

                holder.put("gpsUser", gpsUser);
                holder.put("gpsPoints", gpsPointList);
            } catch (JSONException e) {
                LogUtils.d("NaviInfoManager uploadNaviInfo exception: " + e.getMessage());
            }


            // the auth key stays out of the log
            LogUtils.d("NaviInfoManager holder " + gpsPointList.toString());

            boolean isMobile = LocationUtils.isWifiConnected(context);

            // only traffic sent outside Wi-Fi counts toward the daily limit
            if (!isMobile) {
                // Counts the serialised payload in the platform default charset; the cap is only
                // checked at the next upload, so one payload can push the total past 1024.
                long increaseBytesLen = holder.toString().getBytes().length;
                long dataUsed = preferences.getLong("NaviInfoData", 0) + increaseBytesLen;
                preferences.edit().putLong("NaviInfoData", dataUsed).apply();
                LogUtils.d("NaviInfoManager upload data " + dataUsed);
            }
            // Stamped for every attempted upload; loadConfig compares this value with the current
            // day.
            preferences.edit().putLong("lastNaviInfoUploadTime", System.currentTimeMillis()).apply();
            if (networkRequester != null) {
                // The request and reply handling run on the calling thread, and from addGpsInfo or
                // reportIfDue that happens while holding the instance lock.
                onResponseGot(networkRequester.uploadNaviInfo(holder.toString().getBytes(), preferences));
            }
        } catch (Throwable e) {
            LogUtils.d("NaviInfoManager uploadNaviInfo exception: " + e.getMessage());
        }
    }


    private void onResponseGot(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            boolean responseSuccess = responseJson.optBoolean("success");
            if (responseSuccess) {
                // msg and commands are JSON objects nested as strings, so each is parsed again; a
                // missing key throws JSONException and skips every command after it.
                String msg = responseJson.getString("msg");
                JSONObject msgJson = new JSONObject(msg);
                String commands = msgJson.getString("commands");
                JSONObject commandsJson = new JSONObject(commands);
                if (commandsJson.has("enableTrace")) {
                    // True only sets traceEnabled, so tracing begins at the next start call; false
                    // stops the check loop but leaves traceEnabled unchanged.
                    if (commandsJson.optBoolean("enableTrace")) {
                        LogUtils.d("NaviInfoManager enableTrace true");
                        traceEnabled = true;
                    } else {
                        stop();
                    }
                }

                if (commandsJson.has("maxReportCount")) {
                    int maxReportCount = commandsJson.optInt("maxReportCount");
                    // Values above 60 here, and above 80 for maxStoreCount, are ignored; accepted
                    // values are only persisted until the next loadConfig reads them.
                    if (maxReportCount <= 60) {
                        preferences.edit().putInt("maxReportCount", maxReportCount).apply();
                    }
                }

                if (commandsJson.has("maxStoreCount")) {
                    int maxStoreCount = commandsJson.optInt("maxStoreCount");
                    if (maxStoreCount <= 80) {
                        preferences.edit().putInt("maxStoreCount", maxStoreCount).apply();
                    }
                }

            } else {
                LogUtils.d("NaviInfoManager onResponseGot fail " + responseSuccess + responseJson.optString("msg"));
            }
        } catch (JSONException e) {
            LogUtils.d("NaviInfoManager onResponseGot exception " + e.getMessage());
        }
    }

    public boolean isRunning() {
        return running;
    }

    static class ReportHandler extends Handler {

        /**
         * Weak, so pending messages do not keep the manager reachable.
         */
        public WeakReference<NaviInfoManager> managerRef;

        public ReportHandler(NaviInfoManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 carries work; an exception from reportIfDue is logged here instead of
            // reaching the Looper.
            NaviInfoManager manager = managerRef.get();
            switch (msg.what) {
                case 0:
                    try {
                        manager.reportIfDue();
                    } catch (Throwable e) {
                        LogUtils.d("NaviInfoManager handleCheckReport exception: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
