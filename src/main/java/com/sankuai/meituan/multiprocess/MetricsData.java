/*
 * Collects tags and numeric values for one metric report and ships them through a MetricMonitor.
 * The constructor builds the monitor from MultiProcessSdk's config and context and pre-tags it
 * with platform, app id, debug flag, app version and app name. addString, addNumber and
 * setIdentifier then fill two maps, each returning this so calls can chain. send hands off to
 * flush, which copies the string map into monitor tags, then the number map into monitor values,
 * and finally calls monitor.send(); the maps are not cleared afterwards, so a later send on the
 * same object flushes every earlier entry again.
 */
package com.sankuai.meituan.multiprocess;

import android.os.DeadObjectException;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricsData {
    public static ChangeQuickRedirect quickRedirect;
    private MetricMonitor monitor;
    /**
     * Metric name to its values; addNumber always stores a one-element list here.
     */
    private Map<String, List<Float>> numericValues;
    /**
     * Extra tag name to value, including the "identifier" key written by setIdentifier; copied
     * into the monitor only at flush time.
     */
    private Map<String, String> stringValues;

    public static MetricsData create() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a5775308caf7e0e2e9f0178cb5f8e5cd", 4611686018427387904L) ? (MetricsData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a5775308caf7e0e2e9f0178cb5f8e5cd") : new MetricsData();
    }

    public MetricsData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8216bf1e506c4d231c530931a5f48bd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8216bf1e506c4d231c530931a5f48bd");
            return;
        }
        this.stringValues = new HashMap();
        this.numericValues = new HashMap();
        // MultiProcessSdk.getConfig() and getContext() are read here, so the SDK must be set up
        // before any MetricsData is created. The app id and debug flag are turned into strings by
        // concatenation with "", so a true debug flag becomes the tag value "true".
        this.monitor = new MetricMonitor(MultiProcessSdk.getConfig().getAppId(), MultiProcessSdk.getContext()).addTag("platform", "android").addTag("appID", "" + MultiProcessSdk.getConfig().getAppId()).addTag("tag_debug", "" + MultiProcessSdk.getConfig().isDebug()).addTag("app_version", MultiProcessSdk.getConfig().getAppVersion()).addTag("app_name", MultiProcessSdk.getConfig().getAppName());
    }

    public MetricsData addString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "994f53fbbdde715ad9a441676a8415ea", 4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "994f53fbbdde715ad9a441676a8415ea");
        }
        // A null or empty key is silently dropped; a repeated key overwrites the earlier value,
        // and a null value is stored here but skipped later in flush.
        if (!TextUtils.isEmpty(key)) {
            this.stringValues.put(key, value);
        }
        return this;
    }

    public MetricsData addNumber(String key, int value) {
        Object[] objArr = {key, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3386551bc427d406f4d15fa606ab7ff9", 4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3386551bc427d406f4d15fa606ab7ff9");
        }
        if (!TextUtils.isEmpty(key)) {
            // The int is widened to a float and wrapped in a one-element list, replacing any
            // earlier list for the key: addNumber("cost", 12) stores "cost" mapped to [12.0].
            this.numericValues.put(key, Collections.singletonList(Float.valueOf((float) value)));
        }
        return this;
    }

    public MetricsData setIdentifier(String provider, String biz) {
        Object[] objArr = {provider, biz};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1fa1052ea63054c9a09fff9f728ffb6", 4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1fa1052ea63054c9a09fff9f728ffb6");
        }
        // Worked cases: provider "p" with biz "b" gives identifier "p_b"; empty provider with biz
        // "b" gives "b"; an empty biz stores nothing even when provider is set, leaving any
        // earlier identifier in place.
        if (TextUtils.isEmpty(provider) || TextUtils.isEmpty(biz)) {
            if (!TextUtils.isEmpty(biz)) {
                this.stringValues.put("identifier", biz);
            }
        } else {
            this.stringValues.put("identifier", provider + "_" + biz);
        }
        return this;
    }

    public void send() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32af2dd14a097f1489a404f0257b5183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32af2dd14a097f1489a404f0257b5183");
            return;
        }
        // The empty check only logs; the report is still flushed afterwards with tags alone.
        if (this.numericValues.isEmpty()) {
            MPLogger.logError("MetricsData", "You must call addValue() before send.");
        }
        // DeadObjectException is a checked exception; catching it here keeps send free of a throws
        // clause, and the failure shows up only in the debug log.
        try {
            flush();
        } catch (DeadObjectException e) {
            MPLogger.logErrorThrowableTag("MetricsData", e);
        }
    }

    private void flush() throws DeadObjectException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ea63a0f8c9980f697f3550c5d22e11e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ea63a0f8c9980f697f3550c5d22e11e");
            return;
        }
        // Tags go in before values and before monitor.send(), so the identifier and other strings
        // are attached to this report; entries with a null value are skipped.
        for (Map.Entry<String, String> entry : this.stringValues.entrySet()) {
            if (!(entry.getKey() == null || entry.getValue() == null)) {
                this.monitor.addTag(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, List<Float>> entry : this.numericValues.entrySet()) {
            if (!(entry.getKey() == null || entry.getValue() == null)) {
                this.monitor.addValues(entry.getKey(), entry.getValue());
            }
        }
        this.monitor.send();
    }
}
