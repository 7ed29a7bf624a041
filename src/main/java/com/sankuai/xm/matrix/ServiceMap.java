/*
 * Keeps a table of FilterRuleManager entries keyed by an app id joined to a service key, and
 * forwards listener registration, parameter refreshes and value lookups to the matching entry.
 * Each public operation first builds the key with buildKey, then does nothing, or returns "" for
 * getValue, when no entry is registered under it. The four public operations are synchronized on
 * the instance, so the forwarded FilterRuleManager calls also run while that lock is held.
 */
package com.sankuai.xm.matrix;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ServiceMap {

    /**
     * When PatchProxy reports support for a method through this field, that method returns the
     * dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected String label;
    /**
     * Read by MatrixRegistry.getAppId to form the "appid_" filter key.
     */
    protected short mode;
    protected long version;

    /**
     * Public and a plain HashMap, so code that reaches it directly does not take the instance lock
     * that the synchronized methods rely on.
     */
    public HashMap<String, FilterRuleManager> entries;

    public ServiceMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8055ecb72aafe32d968ebda2ad34066", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8055ecb72aafe32d968ebda2ad34066");
            return;
        }
        // Starts empty, so lookups return "" and listener or update calls do nothing until entries
        // are put in.
        this.entries = new HashMap<>();
        this.version = 0L;
        this.label = "";
        this.mode = 0;
    }

    public synchronized void addListener(String appId, String serviceKey, FilterRuleManager.ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{appId, serviceKey, listener}, this, changeQuickRedirect, false, "801b91163161491c873b9ad8ab1e996d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{appId, serviceKey, listener}, this, changeQuickRedirect, false, "801b91163161491c873b9ad8ab1e996d");
            return;
        }
        String entryKey = buildKey(appId, serviceKey);
        // Only existing entries are touched; a missing key never creates an entry here.
        if (TextUtils.isEmpty(entryKey) || !entries.containsKey(entryKey)) {
            return;
        }
        entries.get(entryKey).addListener(listener);
    }

    public synchronized void removeListener(String appId, String serviceKey, FilterRuleManager.ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{appId, serviceKey, listener}, this, changeQuickRedirect, false, "0855675559b4182efa2a77ae27bfb987", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{appId, serviceKey, listener}, this, changeQuickRedirect, false, "0855675559b4182efa2a77ae27bfb987");
            return;
        }
        String entryKey = buildKey(appId, serviceKey);
        if (TextUtils.isEmpty(entryKey) || !entries.containsKey(entryKey)) {
            return;
        }
        entries.get(entryKey).removeListener(listener);
    }

    public synchronized void updateParams(String appId, String serviceKey, HashMap<String, Long> hashMapInt, HashMap<String, Object> hashMapObj) {
        if (PatchProxy.isSupport(new Object[]{appId, serviceKey, hashMapInt, hashMapObj}, this, changeQuickRedirect, false, "d7792e0db08fb9a1716359a5af2aea9f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{appId, serviceKey, hashMapInt, hashMapObj}, this, changeQuickRedirect, false, "d7792e0db08fb9a1716359a5af2aea9f");
            return;
        }
        String entryKey = buildKey(appId, serviceKey);
        if (TextUtils.isEmpty(entryKey) || !entries.containsKey(entryKey)) {
            return;
        }
        // The whole refresh runs under this object's lock, so it cannot interleave with a lookup
        // or listener change made through this map.
        entries.get(entryKey).refresh(hashMapInt, hashMapObj);
    }

    public synchronized String getValue(String appId, String serviceKey, String filterKey) {
        if (PatchProxy.isSupport(new Object[]{appId, serviceKey, filterKey}, this, changeQuickRedirect, false, "3dabc1a635d5a281eb3f89ae11123bbf", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{appId, serviceKey, filterKey}, this, changeQuickRedirect, false, "3dabc1a635d5a281eb3f89ae11123bbf");
        }
        String entryKey = buildKey(appId, serviceKey);
        if (TextUtils.isEmpty(entryKey) || !entries.containsKey(entryKey)) {
            // An absent entry yields an empty string rather than null, so callers cannot tell a
            // missing entry from an entry whose getValue returns "".
            return "";
        }
        return entries.get(entryKey).getValue(filterKey);
    }

    private String buildKey(String appId, String serviceKey) {
        if (PatchProxy.isSupport(new Object[]{appId, serviceKey}, this, changeQuickRedirect, false, "c0494883e91a8935f20078b6063c547f", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{appId, serviceKey}, this, changeQuickRedirect, false, "c0494883e91a8935f20078b6063c547f");
        }
        // Example: ("79", "k") gives "79_k"; a null part is concatenated as "null". Because "_"
        // may also occur inside either part, ("a_b", "c") and ("a", "b_c") both give "a_b_c".
        return appId + "_" + serviceKey;
    }
}
