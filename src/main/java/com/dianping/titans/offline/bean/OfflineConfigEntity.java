/*
 * Wraps the list of per-scope OfflineConfig entries that arrives under the JSON key "config". The
 * list field is public and is also reachable through the getter and setter, which store and return
 * the same reference with no copy.
 */
package com.dianping.titans.offline.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class OfflineConfigEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("config")
    public List<OfflineConfig> configList;

    public OfflineConfigEntity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2087c8aff150ce48964aac32387ac31", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2087c8aff150ce48964aac32387ac31", new Class[0], Void.TYPE);
        }
    }

    /**
     * Gives null until a list is set or deserialized into the field.
     */
    public final List<OfflineConfig> getConfigList() {
        return this.configList;
    }

    public final void setConfigList(List<OfflineConfig> list) {
        this.configList = list;
    }
}
