/*
 * Holds a parsed config payload: a list of OfflineHornConfig entries read from the JSON key
 * "config" and an int read from "looperTime". It is the type that OfflineHornConfigCIPSerializer
 * reads and writes.
 */
package com.dianping.titans.offline.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class OfflineHornConfigEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("config")
    private List<OfflineHornConfig> configList;

    /**
     * This is a primitive int, so it reads 0, not null, before any value is set.
     */
    @Expose
    @SerializedName("looperTime")
    private int looperTime;

    public List<OfflineHornConfig> getConfigList() {
        return this.configList;
    }

    public void setConfigList(List<OfflineHornConfig> configList) {
        this.configList = configList;
    }

    public int getLooperTime() {
        return this.looperTime;
    }

    public void setLooperTime(int looperTime) {
        this.looperTime = looperTime;
    }
}
