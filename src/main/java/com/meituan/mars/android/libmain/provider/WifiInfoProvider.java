/*
 * Wraps the system WiFi service for a location module: it throttles scan requests, gathers and
 * optionally merges recent scan results, reads the connected network and device MAC, and writes
 * them into a JSON report. getInstance builds one shared instance, which registers a broadcast
 * receiver. The receiver's callbacks run on the LocateHandler thread and record when fresh results
 * arrive, and startWifiScan checks that time against the configured interval before asking for
 * another scan. Scan lists flow from getScanResultList into sorting, age tracking and addWifiInfo,
 * which filters, ranks and serializes them; isSameWifiList compares two lists by shared BSSIDs.
 */
package com.meituan.mars.android.libmain.provider;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.locator.gears.cache.ScanCache;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiInfoProvider {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile WifiInfoProvider instance = null;
    /**
     * Static cache of the device MAC shared by all instances; getSmac refills it from preferences,
     * the connection info or the wlan0 interface.
     */
    private static String cachedSmac;
    private WifiManager wifiManager;
    private Context context;
    /**
     * Milliseconds on the elapsedRealtime clock; stays -1 until updateWifiAge runs for the first
     * time.
     */
    private static long wifiAge = -1; // WiFi最后更新时间
    private wifiScanResultListener scanResultListener;
    /**
     * Set from getScanInterval in the constructor; if construction fails before that, it stays 0
     * and startWifiScan never throttles.
     */
    private long scanInterval;

    /**
     * Written by the receiver when scan results arrive, not when a scan is requested, so
     * throttling counts from the last delivered result.
     */
    private long lastScanTime;

    private SharedPreferences preferences;

    /**
     * Number of recent non-empty scans that getScanResultList merges; 1 or less disables merging.
     */
    private int multiScanTimes = 1;

    /**
     * Sliding window of raw scan lists, oldest first; only allocated when multiScanTimes is above
     * 1.
     */
    private ArrayList<List<ScanResult>> multiScanResults;

    public long getScanInterval() {
        // Default of 25 seconds, used when the config value is missing, out of range or
        // unreadable.
        long interval = 25000;
        try {
            long intervalSeconds =
                ConfigStore.getSharedPreferences(context.getApplicationContext()).getLong("loc_wifi_interval", 0);
            // The config is in seconds and only 10 to 60 is accepted: 30 gives 30000 ms, while 5
            // or 90 leave the 25000 ms default.
            if (intervalSeconds >= 10 && intervalSeconds <= 60) {
                interval = intervalSeconds * 1000;
            }
        }catch (Throwable e){
        }

        LogUtils.d("WifiInfoProvider  wifi scan interval is " + interval);
        return interval;
    }

    /**
     * Receives scan-done and WiFi-state broadcasts and hands each one to the LocateHandler thread,
     * so lastScanTime is only written there.
     */
    class wifiScanResultListener extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LocateHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                        LogUtils.d("WifiInfoProvider intent or its action is null");
                    } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())
                        || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        // Only a scan-results broadcast moves lastScanTime; a state change is just
                        // logged.
                        if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                            LogUtils.d("WifiInfoProvider wifi scan result available new");
                            lastScanTime = SystemClock.elapsedRealtime();
                        }else {
                            LogUtils.d("WifiInfoProvider wifi state change");
                        }

                    } else {
                        LogUtils.d("WifiInfoProvider action content is :" + intent.getAction());
                    }
                }
            });

        }
    }

    /**
     * Any failure during setup is logged and swallowed, leaving the instance partly set up; later
     * methods check wifiManager for null.
     */
    public WifiInfoProvider(Context context) {
        scanResultListener = new wifiScanResultListener();
        try {
            this.context = context;
            wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Runs before the receiver is registered; it reads the scan-always setting only on API
            // levels above 17.
            enableWifiAlwaysScan(this.wifiManager, context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // Registered on the application context so the receiver is not tied to the lifetime of
            // the caller's context.
            context.getApplicationContext().registerReceiver(scanResultListener, filter);
            preferences = context.getSharedPreferences("collectorConfig", Context.MODE_PRIVATE);
            // Read from the shared config store; a value above 1 turns on merging across scans.
            multiScanTimes = ConfigStore.getSharedPreferences(context.getApplicationContext()).getInt("multi_wifi_scan_times", 1);
            if (multiScanTimes > 1) {
                multiScanResults = new ArrayList<>(multiScanTimes);
            }
            scanInterval = getScanInterval();
        } catch (Exception e) {
            LogUtils.d("WifiInfoProvider init exception: " + e.getMessage());
        }
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static WifiInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiInfoProvider.class) {
                if (instance == null) instance = new WifiInfoProvider(context);
            }
        }
        return instance;
    }

    /**
     * Returns null when the service is missing; otherwise either the system list as is or a merge
     * of the last multiScanTimes non-empty scans.
     */
    private List<ScanResult> getScanResultList() {
        if (wifiManager == null) {
            LogUtils.d("WifiInfoProvider WifiManager is null");
            return null;
        }
        if(multiScanTimes > 1 && multiScanResults != null) {
            Map<String, ScanResult> res = new HashMap<>();
            // Every call adds the current system list to the window, even if no new scan has
            // finished since the last call.
            List<ScanResult> list = wifiManager.getScanResults();
            if(list != null) {
                if(list.size() != 0) {
                    // Drops the oldest lists so that, after the add, the window holds at most
                    // multiScanTimes entries; with 3 allowed and 3 stored, one is removed first.
                    while(multiScanResults.size() >= multiScanTimes) {
                        LogUtils.d("WifiInfoProvider multiScanResult size reduce");
                        multiScanResults.remove(0);
                    }
                    LogUtils.d("WifiInfoProvider multiScanResult size: " + multiScanResults.size());
                    multiScanResults.add(list);
                }
            }

            // 从最新一次扫描开始合并，同一BSSID只保留最新结果
            for (int i = multiScanResults.size() -1;  i >= 0; i --) {
                List<ScanResult> tmp = multiScanResults.get(i);
                for (ScanResult result : tmp) {
                    LogUtils.d("WifiInfoProvider multiScanResult result: " + result.SSID
                            + " i: " + i);
                    if (!res.containsKey(result.BSSID))
                        res.put(result.BSSID, result);
                }
            }
            // HashMap values come out in no fixed order, so callers that need ranking must sort.
            List<ScanResult> result = new ArrayList<>(res.values());
            for(ScanResult scanResult : result) {
                LogUtils.d("WifiInfoProvider multiScanResult final: " + scanResult.SSID);
            }
            return result;

        }else
            return wifiManager.getScanResults();
    }

    /**
     * Returns null for both a missing and an empty list, so callers never get an empty list from
     * here.
     */
    private List<ScanResult> getSortedScanResultList() {
        List<ScanResult> scanResults = null;
        scanResults = getScanResultList();
        if (scanResults == null || scanResults.isEmpty()) return null;
        // Sorts in place, strongest signal first; levels are negative dBm, so -40 comes before
        // -70.
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return compareResults(a, b);
            }
            public int compareResults(ScanResult lhs, ScanResult rhs) {
                return rhs.level - lhs.level;
            }
        });
        return scanResults;
    }

    /**
     * Any exception from reading or sorting is logged and turned into a null result.
     */
    public List<ScanResult> getSortedScanResults() {
        List<ScanResult> scanResults = null;
        try {
            scanResults = getSortedScanResultList();
        }catch (Exception e){
            LogUtils.log(getClass(), e);
        }
        return scanResults;
    }


    /**
     * Convenience form that looks up the current connection itself.
     */
    public boolean addWifiInfo(JSONObject reportJsonObj, List<ScanResult> scanResults) {
        return addWifiInfo(reportJsonObj, scanResults, getConnectedWifiInfo(), isWifiConnected());
    }

    /**
     * Writes mmacssid and mmacbssid for a valid connection, smac always, and wifi_towers for up to
     * 30 scanned access points. Returns true when wifi_towers was written, or, with no usable scan
     * entries, only if connected and both connection fields were added.
     */
    public boolean addWifiInfo(JSONObject reportJsonObj, List<ScanResult> scanResults, WifiInfo wifiInfo, boolean isconnected) {
        try {
            if (wifiInfo != null) {
                if (!TextUtils.isEmpty(wifiInfo.getBSSID()) && isValidWifiInfo(wifiInfo)
                        && !"02:00:00:00:00:00".equalsIgnoreCase(wifiInfo.getBSSID())) {
                    reportJsonObj.put("mmacssid", wifiInfo.getSSID());
                    reportJsonObj.put("mmacbssid", wifiInfo.getBSSID());
                    LogUtils.d("connecting wifi ssid is:" + wifiInfo.getBSSID());
                }//else unnormal macbssid,don't add it!
            }
            // Failing to read the MAC only skips the remaining fields of this block; scan results
            // are still processed.
            String smac = getSmac();
            reportJsonObj.put("smac", smac);
        } catch (Exception e) {
            LogUtils.d("addWifiInfoForLocate getConnectedWifiInfo exception: " + e.getMessage());
        }
        // A new list is built so the caller's list is not filtered or reordered.
        List<ScanResult> scanResultList = new ArrayList<>();
        if(scanResults != null) {
            if (scanResults.size() > 0) {
                for (ScanResult scanResultTemp : scanResults) {
                    if (scanResultTemp != null && scanResultTemp.BSSID != null) {
                        if (!"02:00:00:00:00:00".equalsIgnoreCase(scanResultTemp.BSSID)) {
                            scanResultList.add(scanResultTemp);
                        }
                    }
                }
            }
        }
        if(scanResultList.size() == 0) {
            LogUtils.d("error:no wifi has been connected and scanned");
            // With nothing scanned the report is still usable if it carries a connected network.
            return isconnected && reportJsonObj.has("mmacssid") && reportJsonObj.has("mmacbssid");
        }
        // Descending by signal level, the same order as getSortedScanResultList, written with
        // explicit comparisons.
        Collections.sort(scanResultList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return compareResults(a, b);
            }
            public int compareResults(ScanResult lhs, ScanResult rhs) {
                if (lhs.level < rhs.level) return 1;
                else if (lhs.level > rhs.level) return -1;
                return 0;
            }
        });
        JSONArray wifiracks = new JSONArray();
        int maxWifiLen = 30;
        // Caps the report at the 30 strongest access points; 45 results yield 30 entries, 12 yield
        // 12.
        int len = scanResultList.size() > maxWifiLen ? maxWifiLen : scanResultList.size();
        for (int i = 0; i < len; i++) {
            ScanResult result = scanResultList.get(i);
            if (result.BSSID != null) {
                try {
                    JSONObject wifi = new JSONObject();
                    wifi.put("mac_address", result.BSSID);
                    wifi.put("signal_strength", result.level);
                    wifi.put("ssid", result.SSID);
                    wifi.put("wififrequency", result.frequency);
                    // ScanResult.timestamp exists only from API 17 on, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            // timestamp is microseconds since boot, so dividing by 1000 gives
                            // milliseconds and the difference is how long ago the access point was
                            // seen; a timestamp of 5,000,000 µs at 8000 ms gives 3000.
                            wifi.put("subwifiage", SystemClock.elapsedRealtime() - result.timestamp / 1000);
                        } catch (Throwable e) {
                            LogUtils.log(getClass(), e);
                        }
                    } else {
                        LogUtils.d("no subwifiage because os version");
                    }
                    String encryption = result.capabilities;
                    if (!TextUtils.isEmpty(encryption)) {
                        // A capabilities string starting with [ESS] is treated as an open network;
                        // anything else counts as encrypted.
                        wifi.put("wifiencrypt", !encryption.startsWith("[ESS]"));
                        wifi.put("wifiencrypttype", encryption);
                    } else {
                        wifi.put("wifiencrypt", false);
                        wifi.put("wifiencrypttype", "");
                    }
                    wifiracks.put(wifi);
                } catch (Exception e) {
                    LogUtils.d("getConnectedWifiInfo exception: " + e.getMessage());
                }
            }
        }
        try {
            reportJsonObj.put("wifi_towers", wifiracks);
        } catch (Exception e) {
            LogUtils.d("addWifiInfoForLocate putWifiArray exception: " + e.getMessage());
        }
        // Checking the key, not the array size, means an empty array after per-entry failures
        // still returns true.
        return reportJsonObj.has("wifi_towers");
    }

    /**
     * Returns at most 50 saved networks, an empty array when the system gives none, and null if
     * anything throws, including a missing wifiManager.
     */
    public JSONArray getConfiguredAccessPoints() {
        try {
            int cnt = 0;
            JSONArray accessPoints = new JSONArray();
            List<WifiConfiguration> scanResults = wifiManager.getConfiguredNetworks();
            if(scanResults == null) {
                LogUtils.d("WifiInfoProvider getConfiguredNetworks is null");
                return accessPoints;
            }
            for (WifiConfiguration scanResult : scanResults) {
                if (cnt >= 50)
                    break;
                JSONObject ap = new JSONObject();
                ap.put("mac", scanResult.BSSID);
                ap.put("index", scanResult.networkId);
                ap.put("ssid", scanResult.SSID);

                accessPoints.put(ap);
                cnt += 1;
                LogUtils.d("accessPoints  ssid: " + scanResult.networkId + " ssid :" + scanResult.SSID + " num:" + cnt);
            }
            return accessPoints;
        } catch (Exception e) {
            LogUtils.d("WifiInfoProvider  addAccessPoints failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Takes the age from the first entry of the unsorted list, which may be a merged list, and
     * stores it in milliseconds since boot.
     */
    public void updateWifiAge() {
        long age = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                List<ScanResult> scanresults = getScanResultList();
                // With no results the previous wifiAge is kept and nothing is persisted.
                if(scanresults == null || scanresults.isEmpty()) {
                    return;
                }
                ScanResult scanResult = null;
                if(scanresults.size() > 0) {
                    scanResult = scanresults.get(0);
                }
                if (scanResult != null && scanResult.timestamp > 0)
                    age = (long) (scanResult.timestamp / 1000L);
            } catch (Throwable throwable) {
                LogUtils.log(getClass(), throwable);
            }
        }
        // Falls back to the current elapsedRealtime when no timestamp is available or the OS is
        // older than API 17.
        wifiAge = (age <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) ? SystemClock.elapsedRealtime() : age;
        // Persisted in the shared config store under wifiAge so other readers can see the last
        // value.
        ConfigStore.getSharedPreferences(context).edit().putLong("wifiAge", wifiAge).apply();
        LogUtils.d("WifiInfoProvider  wifiAge update: " + wifiAge);
    }

    public long getWifiAge() {
        return wifiAge;
    }

    /**
     * Returns null unless the service exists, WiFi is enabled and the active network is WiFi; a
     * failing getConnectionInfo also yields null.
     */
    public WifiInfo getConnectedWifiInfo() {
        if (wifiManager == null) {
            LogUtils.d("WifiInfoProvider WifiManager is null");
            return null;
        }
        boolean wifiEnabled = false;
        try {
            wifiEnabled = wifiManager.isWifiEnabled();
        } catch (Exception e) {
            LogUtils.d("WifiInfoProvider get wifi enabled state exception: " + e.getMessage());
            return null;
        }
        if (!wifiEnabled) return null;
        boolean wifiConnected = isWifiConnected();
        if (!wifiConnected) return null;
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
        }
        return wifiInfo;
    }

    /**
     * Only the active network counts: a WiFi link sitting behind active mobile data returns false.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connecManager = null;
        try {
            connecManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        if (connecManager == null) {
            LogUtils.d("WifiInfoProvider failed in get connectMgr");
            return false;
        }
        NetworkInfo info = connecManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reports roaming only for an active network that is connected; a missing service or no
     * connection gives false.
     */
    public boolean isRoaming(){
        ConnectivityManager connecManager = null;
        try {
            connecManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        if (connecManager == null) {
            LogUtils.d("WifiInfoProvider failed in get connectMgr");
            return false;
        }
        NetworkInfo info = connecManager.getActiveNetworkInfo();
        if(info != null && info.isConnected()) {
            return info.isRoaming();
        }
        return false;
    }

    /**
     * Rejects a missing or empty BSSID or SSID, the all-zero BSSID, and any BSSID containing a
     * space before a colon.
     */
    private static boolean isValidWifiInfo(WifiInfo info) {
        return info != null &&
                !TextUtils.isEmpty(info.getBSSID()) &&
                info.getSSID() != null && !info.getBSSID().equals("00:00:00:00:00:00") &&
                !info.getBSSID().contains(" :") && !TextUtils.isEmpty(info.getSSID());
    }


    // 通过反射读取系统设置 wifi_scan_always_enabled，并查找 putInt 方法
    private static void enableWifiAlwaysScan(WifiManager wifiMgr, Context context) {
        // Settings$Global only exists from API 17, so the early return on 17 and below keeps the
        // reflection from running there.
        if (wifiMgr == null || context == null) return;
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) return;
        ContentResolver resolver = context.getContentResolver();
        Object[] argsGet = new Object[]{resolver, "wifi_scan_always_enabled"};
        Class[] typesGet = new Class[]{ContentResolver.class, String.class};
        try {
            Class c = Class.forName("android.provider.Settings$Global");
            Method m = c.getDeclaredMethod("getInt", typesGet);
            if (!m.isAccessible()) m.setAccessible(true);
            // Unboxing a null result would throw here, and the catch below logs it.
            Integer enabled = (Integer) m.invoke(null, argsGet);
            if (enabled == 0) {
                Object[] argsPut = new Object[]{resolver, "wifi_scan_always_enabled", 1};
                Class[] typesPut = new Class[]{ContentResolver.class, String.class, int.class};
                Method putMethod = c.getDeclaredMethod("putInt", typesPut);
                if (!putMethod.isAccessible()) putMethod.setAccessible(true);
            }
        } catch (Exception e) {
            LogUtils.d("enableWifiAlwaysScan invoke error: " + e.getMessage());
        }
    }


    /**
     * True if WiFi is on, or, above API 17, if the hidden isScanAlwaysAvailable call on the
     * manager returns true.
     */
    public boolean isWifiScanEnabled() {
        if (wifiManager == null) {
            LogUtils.d("WifiInfoProvider WifiManager is null");
            return false;
        }
        boolean wifiScanEnable = false;
        try {
            wifiScanEnable = wifiManager.isWifiEnabled();
        } catch (Exception e) {
        }
        if(!wifiScanEnable && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Object scanAlwaysAvailable = ReflectUtils.invokeMethod(wifiManager, "isScanAlwaysAvailable", new Object[0]);
                // Comparing the string form handles both a Boolean result and a null one, which
                // gives "null" and so false.
                wifiScanEnable = String.valueOf(scanAlwaysAvailable).equals("true");
                if(wifiScanEnable)
                    LogUtils.d("WifiInfoProvider  sdk version: " + Build.VERSION.SDK_INT + " true");
            } catch (Exception e) {
                LogUtils.d("WifiInfoProvider get wifiEnabled exception: " + e.getMessage());
            }
        }
        if(wifiScanEnable)
            return true;
        else
            return wifiScanEnable;
    }

    /**
     * Does nothing if fewer than scanInterval ms have passed since results last arrived; with
     * lastScanTime still 0, only the first scanInterval ms after boot are blocked.
     */
    public void startWifiScan() {
        if (wifiManager == null) {
            LogUtils.d("WifiInfoProvider wifimananger is null");
            return;
        }
        if(SystemClock.elapsedRealtime() - lastScanTime < scanInterval) {
            return;
        }
        try {
            wifiManager.startScan();
        } catch (Exception e) {
            LogUtils.d("WifiInfoProvider startScan wifi exception: " + e.getMessage());
        }
    }

    /**
     * Scores 10 when the lists look alike and 0 otherwise. Two null lists score 10 and one null
     * list scores 0. Otherwise it counts current entries whose BSSID appears in lastWifi,
     * accepting ScanResult or ScanCache.WifiEntry elements.
     */
    private static <T> double getWifiListScore(List<T> currentWifi, List<ScanResult> lastWifi) {
        double score = 0.00;
        if(currentWifi == null && lastWifi == null) {
            LogUtils.d("WifiInfoProvider getWifiListScore currentWifi null, lastWifi null" + score);
            return 10.00;
        }
        if(currentWifi == null || lastWifi == null) {
            score = 0.00;
            if(currentWifi == null)
                LogUtils.d("WifiInfoProvider getWifiListScore current wifiInfo is null and lastWifi is not null" + score);
            else
                LogUtils.d("WifiInfoProvider getWifiListScore last wifiInfo is null and currentWifi is not null" + score);
            return score;
        }
        // The type of the first element decides how all elements are read; other element types
        // leave the score at 0.
        if(currentWifi.size() != 0) {
            Object object = currentWifi.get(0);
            if(object instanceof ScanResult) {
                for (T scanResult : currentWifi) {
                    for(ScanResult iter : lastWifi) {
                        if(TextUtils.equals(iter.BSSID, ((ScanResult) scanResult).BSSID)){
                            score += 1.0;
                            break;
                        }
                    }
                }
            }
            if (object instanceof ScanCache.WifiEntry) {
                for (T  iterCurrent : currentWifi) {
                    for (ScanResult iterLast : lastWifi) {
                        if (TextUtils.equals(iterLast.BSSID, ((ScanCache.WifiEntry)iterCurrent).bssid)) {
                            score += 1.0;
                            break;
                        }
                    }
                }
            }
        }
        // Ten or more shared access points count as the same place, whatever the list sizes.
        if(score >= 10.00)
            return 10.00;

        // n is the size of the union: 5 current, 6 last and 3 shared give n = 8.
        int n = currentWifi.size() + lastWifi.size() - (int)score;
        LogUtils.d("WifiInfoProvider currentWifi.size = " + currentWifi.size() + " lastWifi.size = " + lastWifi.size());
        LogUtils.d("WifiInfoProvider getWifiListScore " + score +" n " + n);
        // Twice the shared share of the union must reach 0.78: 3/8*2 = 0.75 fails, while 5 and 5
        // with 3 shared give 3/7*2 ≈ 0.86 and pass. Two empty lists give 0/0, which is NaN, so
        // they return 0.
        double scoreBase = score / n * 2;
        if (scoreBase >= 0.78)
            return 10.00;

        return 0.00;
    }

    /**
     * Since the score is only ever 0 or 10, the 6.0 threshold means true only for a score of 10.
     */
    public static <T> boolean isSameWifiList(List<T> currentWifi, List<ScanResult> lastWifi) {
        return getWifiListScore(currentWifi, lastWifi) >= 6.0;
    }

    /**
     * Looks in order at the static cache, the smacbssid preference, the connection's MAC and
     * finally wlan0. A non-empty result is stored back to preferences.
     */
    private String getSmac() {
        // The placeholder address is never served from the cache, so a later call can still
        // replace it.
        if (!TextUtils.isEmpty(cachedSmac) && !"02:00:00:00:00:00".equals(cachedSmac)) {
            return cachedSmac;
        }
        // Fetched before the preference check even if the stored value is then used.
        WifiInfo wifiInfo = getConnectedWifiInfo();
        if(preferences != null)
            cachedSmac = preferences.getString("smacbssid", "");
        else
            LogUtils.d("WifiInfoProvider sharedPreerences is null");
        if (TextUtils.isEmpty(cachedSmac) && wifiInfo != null)
            cachedSmac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(cachedSmac) && preferences != null) {
            // Only a placeholder from preferences or the connection triggers the interface lookup,
            // whose result may be empty and is still saved.
            if("02:00:00:00:00:00".equals(cachedSmac)) {
                cachedSmac = getRealMacAddress();
            }
            preferences.edit().putString("smacbssid", cachedSmac).apply();
        }
        return cachedSmac;
    }

    // 从 wlan0 网卡读取真实 MAC 地址
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getRealMacAddress() {
        LogUtils.d("WifiInfoProvider getRealSmacbssid");
        String strSmac = "";
        try {
            // Scans every interface; if several are named wlan0 the last one wins, and none gives
            // an empty string.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : all) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] baMac = networkInterface.getHardwareAddress();
                // A wlan0 without a hardware address ends the search at once with an empty string.
                if (baMac == null) {
                    LogUtils.d("WifiInfoProvider  baMac is null");
                    return strSmac;
                }
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < baMac.length; ++j) {
                    // Each byte is masked to 0 to 255 and written in hex without zero padding, so
                    // bytes 0x0A and 0x1B give "a:1b".
                    sb.append(Integer.toHexString(baMac[j] & 0xFF)).append(":");
                }
                if (sb.length() > 0) {
                    // Removes the trailing colon left by the loop.
                    sb.deleteCharAt(sb.length() - 1);
                }

                if (sb.length() > 0) {
                    strSmac = sb.toString();
                    LogUtils.d("WifiInfoProvider strSmac :" + strSmac);
                } else {
                    LogUtils.d("WifiInfoProvider strSmac generated failed");
                }
            }
        } catch (Exception ex) {
            LogUtils.d("WifiInfoProvider " + ex.getMessage());
        }
        return strSmac;
    }

}
