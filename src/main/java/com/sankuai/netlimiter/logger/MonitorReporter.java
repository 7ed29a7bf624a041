/*
 * Sends float metric values to the monitoring library and attaches an app-version tag shared by
 * every report, plus any tags the caller supplies. reportValue wraps one value in a single-element
 * list and delegates to reportValues. reportValues builds an entry, adds the common tags and then
 * the caller tags, and sends it. Any exception during building or sending is swallowed, so a
 * failed report never reaches the caller. The common tag map is built on first use and reused
 * after that.
 */
package com.sankuai.netlimiter.logger;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.monitor.MonitorUtils;
import com.dianping.monitor.impl.MetricBuilder;
import com.dianping.monitor.impl.MetricEntry;
import com.sankuai.android.spawn.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对监控上报API的简单包装，上报时统一附加应用全局标签。
 */
public final class MonitorReporter {

    /**
     * Filled lazily by getCommonTags and reused by every later report, whatever Context those
     * later calls pass.
     */
    private static Map<String, String> commonTags;

    /**
     * 上报单个指标值
     *
     * @param context {@link Context}
     * @param name    指标名
     * @param value   指标值
     */
    public static void reportValue(@NonNull Context context, @NonNull String name, float value,
            Map<String, String> tags) {
        reportValues(context, name, ListUtils.newList(new Float[]{Float.valueOf(value)}), tags);
    }

    /**
     * 上报一系列指标值
     *
     * @param context {@link Context}
     * @param name    指标名
     * @param values  指标值构成的{@link List}
     */
    public static void reportValues(@NonNull Context context, @NonNull String name,
            @NonNull List<Float> values, Map<String, String> tags) {
        // A null or empty name or value list means nothing is sent at all.
        if (TextUtils.isEmpty(name) || ListUtils.isNullOrEmpty(values)) {
            return;
        }
        try {
            MetricBuilder builder = new MetricBuilder(10, context);
            MetricEntry entry = builder.createEntry(name, values);
            addEntries(entry, getCommonTags(context));
            addEntries(entry, tags);
            entry.send();
        } catch (Exception e) {
            // 上报失败时忽略
        }
    }

    private static void addEntries(MetricEntry entry, Map<String, String> tags) {
        // A null entry or a null or empty tag map adds nothing, so callers may pass null tags.
        if (entry == null || tags == null || tags.size() <= 0) {
            return;
        }
        Set<Map.Entry<String, String>> entrySet = tags.entrySet();
        for (Map.Entry<String, String> tag : entrySet) {
            entry.addTag(tag.getKey(), tag.getValue());
        }
    }

    /**
     * 应用全局的TAG
     */
    private static Map<String, String> getCommonTags(Context context) {
        if (commonTags != null) {
            return commonTags;
        }

        // The app version is read from the Context of the first report only.
        commonTags = new HashMap<String, String>();
        commonTags.put("appVersion", MonitorUtils.getAppVersion(context));
        return commonTags;
    }
}
