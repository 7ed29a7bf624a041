/*
 * Downloads a remote configuration at most once every three hours, then asks MegrezUpdater to
 * check for collector updates. startUpdate posts to the LocateHandler thread, registers the alarm
 * receiver once, and uses isRequestDue to decide whether to download. A due download runs on
 * BackgroundExecutor, through the injected NetworkRequester or else a direct HttpURLConnection,
 * and stores the result with ConfigStore. Control then returns to the LocateHandler thread for
 * startCollector. When no download is due, startCollector runs at once. The singleton instance and
 * the static try counter are shared by the whole process.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.utils.BackgroundExecutor;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.ReceiverUtils;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ConfigUpdater implements ConfigUpdatable {
    // Robust hotfix hook: when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String logTag = "e";

    /**
     * Counts startUpdate runs for the whole process and is only changed on the LocateHandler
     * thread. Only the value 1 can trigger the 15-second start delay.
     */
    private static int downConfigTryCount = 0;

    /**
     * Stays null until the first scheduled run. Non-null means the receiver is registered and the
     * alarm has been set, so later runs skip that setup.
     */
    private BroadcastReceiver alarmReceiver;
    /**
     * Read when the background task runs. If it is null, the configuration comes from the
     * ConfigStore URL instead.
     */
    private NetworkRequester networkRequester;

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private ConfigUpdater() {

    }

    /**
     * Lazy singleton: InstanceHolder is initialised on first access, and JVM class initialisation
     * makes that creation happen once.
     */
    public static ConfigUpdater getInstance() {
        Object[] args = new Object[0];
        // Every method here uses this PatchProxy guard: if a patch claims the call, its result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b2cb08ba1be9d6ce9c3646d047710353", 4611686018427387904L)) {
            return (ConfigUpdater) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b2cb08ba1be9d6ce9c3646d047710353");
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public ConfigUpdatable withNetworkRequester(NetworkRequester requester) {
        this.networkRequester = requester;
        return this;
    }

    @Override
    public void startUpdate(final Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "392a4ce9a7549e58bfb8037b700c33e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "392a4ce9a7549e58bfb8037b700c33e1");
            return;
        }
        // Only logged, because requestConfigAndApplyChange falls back to downloadConfigByUrl when
        // no requester is set.
        if (networkRequester == null) {
            LogUtils.d(logTag + " network requester is null!");
        }

        // Doing the scheduling on the LocateHandler thread keeps the counter and alarmReceiver on
        // one thread.
        LocateHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "23a3aaab96c5c24d2db6fd95e1099485", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "23a3aaab96c5c24d2db6fd95e1099485");
                    return;
                }
                downConfigTryCount++;
                LogUtils.d(logTag + " downConfigTryCount : " + downConfigTryCount);
                // Registering only once keeps repeated startUpdate calls from adding duplicate
                // receivers.
                if (alarmReceiver == null) {
                    alarmReceiver = new RoutineAlarmReceiver();
                    ReceiverUtils.registerReceiver(context, "com.meituan.android.common.locate.updater", alarmReceiver);
                    UpdateAlarm.updateAlarm(context);
                    LogUtils.d(logTag + " alarmReceiver init complete");
                }

                if (isRequestDue(context)) {
                    boolean noNetwork = !LocationUtils.isHighSpeedNetworkConnected(context);
                    // Example: on the first run without a high-speed network the delay is 15000
                    // ms. On the second run without one it is 0. With a high-speed network it is
                    // always 0.
                    long doConfigUpDelay = ((noNetwork && downConfigTryCount == 1) ? 15 * 1000L : 0L);

                    LocateHandler.getInstance().getHandler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] delayedArgs = new Object[0];
                            if (PatchProxy.isSupport(delayedArgs, this, changeQuickRedirect, false, "37e8becc834988139dc8a63d8de90b02", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(delayedArgs, this, changeQuickRedirect, false, "37e8becc834988139dc8a63d8de90b02");
                                return;
                            }
                            // Catching Throwable keeps a failure in the delayed task from reaching
                            // the handler thread.
                            try {
                                requestConfigAndApplyChange(context);
                            } catch (Throwable e) {
                                LogUtils.log(getClass(), e);
                            }
                        }
                    }, doConfigUpDelay);
                } else {
                    // Not due, so the previously stored configuration is used as is.
                    startCollector(context);
                }
            }
        });
    }

    /**
     * Runs the network fetch on BackgroundExecutor, then posts startCollector back to
     * LocateHandler. The fetch's errors are caught before that post, so startCollector runs
     * whether or not the download worked.
     */
    private void requestConfigAndApplyChange(final Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a5c62d6501508591c3c40006117e1366", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a5c62d6501508591c3c40006117e1366");
            return;
        }
        LogUtils.d(logTag + " requestConfigAndApplyChange called");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "ef0095102db2ba184cfb6ffa14e1c505", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "ef0095102db2ba184cfb6ffa14e1c505");
                    return;
                }
                try {
                    if (networkRequester != null) {
                        fetchConfigViaRetrofit(context);
                    } else {
                        downloadConfigByUrl(context);
                    }
                } catch (Throwable e) {
                    LogUtils.log(ConfigUpdater.class, e);
                }

                // Posting back means startCollector always runs on the LocateHandler thread, as it
                // does on the not-due path.
                LocateHandler.getInstance().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] postArgs = new Object[0];
                        if (PatchProxy.isSupport(postArgs, this, changeQuickRedirect, false, "21fa58e668575df4e25a9a17491bed34", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(postArgs, this, changeQuickRedirect, false, "21fa58e668575df4e25a9a17491bed34");
                            return;
                        }
                        startCollector(context);
                    }
                });
            }
        });
    }

    /**
     * Queries the requester with the fixed arguments "group", "android" and "2.8" plus the app id
     * and name. An empty answer falls back to the URL download. An exception is only logged and
     * does not fall back.
     */
    private void fetchConfigViaRetrofit(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "16f060226e14b244176d91081d0faf8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "16f060226e14b244176d91081d0faf8f");
            return;
        }
        try {
            SdkInfo sdkInfo = new SdkInfo(context);
            String appId = sdkInfo.getAppId();
            String appName = sdkInfo.getAppName();
            String configKeyValues = networkRequester.getConfigKeyValues("group", "android", "2.8", appId, appName);
            if (TextUtils.isEmpty(configKeyValues)) {
                LogUtils.d(logTag + " kv string is null trough retrofit");
                downloadConfigByUrl(context);
                return;
            }
            LogUtils.d(logTag + " kv config str is: " + configKeyValues);
            // The key-value string is stored exactly as returned.
            ConfigStore.saveConfig(context, configKeyValues);
        } catch (Exception e) {
            LogUtils.d(logTag + e.getMessage());
        }
    }

    /**
     * Reads the whole response into memory, then decodes it as gzip or as UTF-8 text depending on
     * the Content-Encoding header. On any exception the error is only logged and nothing is saved,
     * so the stored configuration stays as it was.
     */
    private void downloadConfigByUrl(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "12c5cf8f1f27417fb27bfebcf55a6ef4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "12c5cf8f1f27417fb27bfebcf55a6ef4");
            return;
        }
        try {
            LogUtils.d(logTag +" config start updating");
            String configUrl = ConfigStore.getConfigUrl(context);

            URL url = new URL(configUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) UrlConnectionTracker.track(url.openConnection());
            // Asks the server for a compressed body through a custom "gzipped" request header.
            urlConnection.setRequestProperty("gzipped", "1");
            urlConnection.connect();

            InputStream rawStream = urlConnection.getInputStream();
            ByteArrayOutputStream rawBytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[2048];
            int n;
            while ((n = rawStream.read(chunk)) != -1) {
                rawBytes.write(chunk, 0, n);
            }
            rawStream.close();
            // Kept as raw bytes because a gzip body must not be read as text. The text read below
            // joins lines without their line terminators.
            byte[] body = rawBytes.toByteArray();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(body), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            reader.close();
            urlConnection.disconnect();

            String responseStr;
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            // Only the first Content-Encoding value is compared, ignoring case, for example "GZIP"
            // or "gzip".
            boolean ifRspGziped = headerFields != null && headerFields.containsKey("Content-Encoding")
                    && "gzip".equalsIgnoreCase((headerFields.get("Content-Encoding").get(0)));
            if (ifRspGziped) {
                ByteArrayInputStream gzippedRspStream = new ByteArrayInputStream(body);
                byte[] g = gunzip(gzippedRspStream);
                // new String decodes with the platform default charset, unlike the explicit UTF-8
                // reader used on the plain path.
                responseStr = new String(g);
                countConfigDataLength(gzippedRspStream);
            } else {
                responseStr = sb.toString();
            }

            LogUtils.d(logTag + " config responseStr: " + responseStr);
            ConfigStore.saveConfig(context, responseStr);

        } catch (Exception e) {
            LogUtils.d(logTag + e.getMessage());
        }
    }

    /**
     * Decompresses the whole stream in 10 KB chunks and closes the given stream on success. If
     * decompression throws, it returns null.
     */
    private static byte[] gunzip(InputStream gzipStream) {
        Object[] args = {gzipStream};
        byte[] bytes = null;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bc97e5d8b2e080bc3d6849acc8934a73", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bc97e5d8b2e080bc3d6849acc8934a73");
        }

        try {
            byte[] buf = new byte[1024 * 10];
            GZIPInputStream gzip = new GZIPInputStream(gzipStream);
            DataInputStream dis = new DataInputStream(gzip);

            int read;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((read = dis.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, read);
            }
            bytes = out.toByteArray();

            dis.close();
            gzip.close();
            gzipStream.close();

        } catch (Exception e) {
            LogUtils.d("ReportUtils execute " + "unzip error");
        }
        return bytes;
    }

    /**
     * Consumes the one-shot "clear_collector_jar" flag. If the flag is set, it is reset to false
     * and the method returns without clearing the config or checking for updates. Otherwise it
     * clears the stored config and then calls checkUpdate. A null MegrezUpdater stops the method
     * early.
     */
    private void startCollector(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "74be5928fcfd1eed46fd6b4ad962525c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "74be5928fcfd1eed46fd6b4ad962525c");
            return;
        }
        try {
            MegrezUpdater megrezUpdater = MegrezUpdater.getInstance();
            if (megrezUpdater == null) {
                LogUtils.d(logTag + " mergrezFileManager is null");
                return;
            }

            SharedPreferences preferences = ConfigStore.getPreferences(context);
            if (preferences != null) {
                boolean needClearJar = preferences.getBoolean("clear_collector_jar", false);
                if (needClearJar) {
                    LogUtils.d(logTag + " clear jar");
                    // The flag is reset here, so the next call goes on to clear the config and
                    // check for updates.
                    preferences.edit().putBoolean("clear_collector_jar", false).apply();
                    return;
                }
            }
            ConfigStore.clearConfig(context);

            LogUtils.d(logTag + "startCollectForground");
            megrezUpdater.checkUpdate(context);
        } catch (Exception e) {
            LogUtils.log(ConfigUpdater.class, e);
        }
    }

    /**
     * Counts the bytes that can still be read from the stream and logs the total through Alog. A
     * null stream returns at once, and read errors are only logged.
     */
    private static void countConfigDataLength(final InputStream dataStream) {
        Object[] args = {dataStream};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5e1107983ffe8c0f2d743c7d3ffcf43c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5e1107983ffe8c0f2d743c7d3ffcf43c");
            return;
        }
        if (dataStream == null) {
            return;
        }
        try {
            int count = 0;
            int read;
            byte[] buf = new byte[1024 * 10];
            while ((read = dataStream.read(buf, count, count + 2048)) != -1) {
                count += read;
            }
            Alog.logFormatted(logTag, "doConfigUpdate dataLength: " + count);
        } catch (Exception e) {
            LogUtils.d(logTag + "compute config update datalength exception: " + e.getMessage());
        }
    }

    /**
     * Throttles downloads with the stored "request_time". A missing context or missing preferences
     * always count as due. Otherwise the request is due when at least 10,800,000 ms (three hours)
     * have passed, or when the clock is at or before the stored time.
     */
    private boolean isRequestDue(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "35bae03c2ba18714667733042a62ef4e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "35bae03c2ba18714667733042a62ef4e");
        }
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = ConfigStore.getPreferences(context);
        if (preferences == null) {
            return true;
        }

        long lastRequestTime = preferences.getLong("request_time", 0);
        long currentTime = System.currentTimeMillis();
        LogUtils.d(logTag + " request last time:" + lastRequestTime + " currentTime:" + currentTime);
        // Example: with last=1,000,000, a current time of 11,800,000 is due and 5,000,000 is not.
        // A current time of 900,000 is due because the clock went backwards.
        boolean timeElapse = currentTime <= lastRequestTime || currentTime - lastRequestTime >= 3 * 60 * 60 * 1000;
        if (!timeElapse) {
            return false;
        }
        // The timestamp is written when the check passes, before any download, so the next request
        // waits three hours whether or not this one succeeds.
        preferences.edit().putLong("request_time", currentTime).apply();

        return true;
    }

    /**
     * Holder class whose static field is created on first use of getInstance.
     */
    private static class InstanceHolder {
        private static final ConfigUpdater INSTANCE = new ConfigUpdater();

        public static ConfigUpdater getInstance() {
            return INSTANCE;
        }
    }
}
