/*
 * Gson fills the fields by the JSON names given. A missing switcher reads as false, and a missing
 * scope or group as null. The class is read-only, with getters and no setters.
 */
package com.dianping.titans.offline.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scope's entry of the offline packages' remote config: its scope, group, and whether
 * offline packages are switched on for it.
 */
public final class OfflineHornConfig {

    @Expose
    @SerializedName("scope")
    private String scope;

    @Expose
    @SerializedName("group")
    private String group;

    @Expose
    @SerializedName("switcher")
    private boolean switcher;

    public String getScope() {
        return scope;
    }

    public String getGroup() {
        return group;
    }

    public boolean isSwitcher() {
        return switcher;
    }
}
