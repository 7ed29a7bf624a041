/*
 * Holds the cache limits (maximum count, interval, downgrade switch), starting from built-in
 * defaults and then from a copy persisted in DPCache. fetchConfig asynchronously downloads a
 * remote config, turns it into a PicassoClientConfig by Base64-decoding, decrypting and decoding
 * it, and passes it to applyConfig. applyConfig merges it into the fields and writes the merged
 * result back to DPCache, so the next instance starts from the last accepted values. Each
 * request's timing, status and size is reported to the metric reporter.
 */
package com.dianping.picassoclient.config;

import android.content.Context;
import android.util.Base64;

import com.dianping.archive.DPObject;
import com.dianping.cache.DPCache;
import com.dianping.codelog.CodeLogApp;
import com.dianping.dataservice.mapi.impl.MApiDecryptor;
import com.dianping.picassoclient.model.PicassoClientConfig;
import com.dianping.picassoclient.monitor.MetricReporter;
import com.dianping.picassoclient.monitor.MonitorFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RemoteCacheConfig implements CacheConfig {
    public static String configUrl = "https://static.example/v1/BUCKET_ID/picasso/client.config";
    private int maxCount;
    /**
     * Kept in minutes; getIntervalMs converts to milliseconds on each call.
     */
    private int intervalMinutes;
    private boolean downgraded;
    private OkHttpClient httpClient;
    private MetricReporter monitor;
    /**
     * Zero means no fetch has been attempted yet, which lets the first fetchConfig call through
     * the throttle.
     */
    public long lastFetchTime;

    public RemoteCacheConfig(Context context) {
        maxCount = 10;
        intervalMinutes = 5;
        downgraded = false;
        httpClient = new OkHttpClient();
        monitor = MonitorFactory.getReporter(context);

        // Locally stored config, valid for about one year
        DPObject localConfig = DPCache.getInstance().get("PicassoConfigKey", "PicassoConfig", 31539600000L, DPObject.CREATOR);
        if (localConfig != null && localConfig.isValid()) {
            PicassoClientConfig config;
            try {
                config = localConfig.decode(PicassoClientConfig.DECODER);
            } catch (Exception e) {
                config = new PicassoClientConfig();
            }
            downgraded = config.degradeSwitch;
            // A stored zero means unset, so interval and bundle fall back to 5 and 10; for example
            // a stored bundle of 0 leaves maxCount at 10.
            intervalMinutes = config.interval == 0 ? 5 : config.interval;
            maxCount = config.bundle == 0 ? 10 : config.bundle;
        }
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int getIntervalMs() {
        // For example, the default 5 minutes gives 5 * 60 * 1000 = 300000 ms.
        return intervalMinutes * 60 * 1000;
    }

    @Override
    public boolean isDowngraded() {
        return downgraded;
    }

    @Override
    public void fetchConfig() {
        // At most one request every ten minutes
        if (lastFetchTime != 0 && System.currentTimeMillis() - lastFetchTime < 600000L) {
            return;
        }
        // The timestamp is set before the request is sent, so a failed request also blocks retries
        // for the throttle window.
        lastFetchTime = System.currentTimeMillis();
        Request request = new Request.Builder().url(configUrl).build();
        final long startTime = System.currentTimeMillis();
        // The request is enqueued, so this method returns at once and the fields change later on
        // OkHttp's callback thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CodeLogApp.log(RemoteCacheConfig.class, "配置接口请求失败: onFailure");
                // A failed request is reported with zero cost, status and size.
                monitor.report("picassoclientconfig", 0, 0, 0L);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long cost = System.currentTimeMillis() - startTime;
                String responseString = null;
                if (response.body() != null) {
                    // The body is read once into a string, which the decode chain below and the
                    // failure log both use.
                    responseString = response.body().string();
                }
                monitor.report("picassoclientconfig", (int) cost, response.code(),
                        response.body() != null ? response.body().contentLength() : 0L);
                // Any exception in the Base64, decrypt or decode steps is only logged, leaving the
                // current values unchanged.
                try {
                    byte[] decodedData = Base64.decode(responseString, 0);
                    byte[] configData = MApiDecryptor.decrypt(decodedData);
                    PicassoClientConfig config = new DPObject(configData, 0, configData.length).decode(PicassoClientConfig.DECODER);
                    applyConfig(config);
                } catch (Exception e) {
                    CodeLogApp.log(RemoteCacheConfig.class, "配置接口请求失败: onResponse " + responseString);
                    e.printStackTrace();
                }
            }
        });
    }

    public void applyConfig(PicassoClientConfig config) {
        // Built from the merged values rather than the incoming config, so fields rejected below
        // are persisted as their current values.
        PicassoClientConfig savedConfig = new PicassoClientConfig();

        if (downgraded != config.degradeSwitch) {
            CodeLogApp.log(RemoteCacheConfig.class, "修改降级配置, old: " + downgraded  + ", new:" + config.degradeSwitch);
            downgraded = config.degradeSwitch;
        }
        savedConfig.degradeSwitch = downgraded;

        // Only positive values are accepted; for example a bundle of 0 keeps maxCount at 10 and
        // saves 10. The downgrade switch above is applied without this check.
        if (config.bundle > 0 && maxCount != config.bundle) {
            CodeLogApp.log(RemoteCacheConfig.class, "修改聚合个数配置, old: " + maxCount  + ", new:" + config.bundle);
            maxCount = config.bundle;
        }
        savedConfig.bundle = maxCount;

        if (config.interval > 0 && intervalMinutes != config.interval) {
            CodeLogApp.log(RemoteCacheConfig.class, "修改聚合时间配置, old: " + intervalMinutes  + ", new:" + config.interval);
            intervalMinutes = config.interval;
        }
        savedConfig.interval = intervalMinutes;

        DPCache.getInstance().put("PicassoConfigKey", "PicassoConfig", savedConfig.toDPObject(), 31539600000L);
    }
}
