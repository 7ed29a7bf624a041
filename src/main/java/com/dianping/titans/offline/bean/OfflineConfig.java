/*
 * Holds the offline-update settings for one scope, read from and written to JSON under the
 * serialized names on its fields. The constructor fills in defaults, and the PatchProxy-guarded
 * methods let a registered redirect replace their body. OfflineConfigManager reads interval and
 * lastUpdate to decide when a scope may refresh, and it stamps lastUpdate after a refresh.
 * lastUpdate has no serialized name, so under Gson's default naming it is stored under its field
 * name.
 */
package com.dianping.titans.offline.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineConfig {

    /**
     * Static hook checked by each guarded method; when PatchProxy.isSupport accepts it, the call
     * goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("scope")
    @Expose
    private String scope;
    @SerializedName("interval")
    @Expose
    private long interval;
    @SerializedName("switcher")
    @Expose
    private boolean switcher;
    @Expose
    private long lastUpdate;
    @SerializedName("forceUpdate")
    @Expose
    private boolean forceUpdate;
    @SerializedName("expireTime")
    @Expose
    private long expireTime;

    public OfflineConfig() {
        // If a redirect takes the constructor, it returns before the defaults below, leaving
        // interval, lastUpdate and expireTime at 0, both flags false and the strings null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "098fea97af31023753093780bb5ba497", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "098fea97af31023753093780bb5ba497", new Class[0], Void.TYPE);
            return;
        }
        // Interval is in milliseconds, since canUpdateOfflineBundle compares it with differences
        // of System.currentTimeMillis(); 21600000 / 3600000 gives a six-hour default.
        this.interval = 21600000L;
        this.switcher = true;
        // Zero means never stamped, and canUpdateOfflineBundle treats that as due for update
        // whatever the interval.
        this.lastUpdate = 0L;
        this.forceUpdate = false;
        this.expireTime = 1296000000L;
    }

    /**
     * Reads the same field as isForceUpdate, so either getter can be used.
     */
    public boolean getForceUpdate() {
        return this.forceUpdate;
    }

    /**
     * Takes a boxed Boolean, so a null argument throws NullPointerException when it is unboxed;
     * the primitive overload further down sets the field with no redirect check.
     */
    public void setForceUpdate(Boolean forceUpdate) {
        if (PatchProxy.isSupport(new Object[]{forceUpdate}, this, changeQuickRedirect, false, "9e4fac7f4a697feda5593cf18f9e99d3", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{forceUpdate}, this, changeQuickRedirect, false, "9e4fac7f4a697feda5593cf18f9e99d3", new Class[]{Boolean.class}, Void.TYPE);
        } else {
            this.forceUpdate = forceUpdate;
        }
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval) {
        if (PatchProxy.isSupport(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, "f3bb8c910d2d2e7af4661b23de4ffdf2", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, "f3bb8c910d2d2e7af4661b23de4ffdf2", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.interval = interval;
        }
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    /**
     * OfflineConfigManager.setLastUpdateByScope passes System.currentTimeMillis() here, and the
     * stored value becomes the start of the next interval wait.
     */
    public void setLastUpdate(long lastUpdate) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastUpdate)}, this, changeQuickRedirect, false, "3190d9e1d9509954869f7034a34510a3", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastUpdate)}, this, changeQuickRedirect, false, "3190d9e1d9509954869f7034a34510a3", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.lastUpdate = lastUpdate;
        }
    }

    public boolean isSwitcher() {
        return this.switcher;
    }

    public void setSwitcher(boolean switcher) {
        this.switcher = switcher;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(expireTime)}, this, changeQuickRedirect, false, "d66068274784e26765ef1ccfc15a53bb", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(expireTime)}, this, changeQuickRedirect, false, "d66068274784e26765ef1ccfc15a53bb", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.expireTime = expireTime;
        }
    }
}
