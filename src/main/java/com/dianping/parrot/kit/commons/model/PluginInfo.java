/*
 * Holds two plugin keys and derives lookup names from them. The item key gains a "_Function"
 * suffix and the view key a "_ViewHolder" suffix, while an unset or empty key yields an empty
 * string. The setters chain by returning this.
 */
package com.dianping.parrot.kit.commons.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String pluginItemKey;
    private String pluginViewKey;

    /**
     * Sets both keys at once. Calling it after setPluginItemKey or setPluginViewKey overwrites
     * them, so the order of calls matters.
     */
    public PluginInfo setPluginKey(String pluginKey) {
        this.pluginItemKey = pluginKey;
        this.pluginViewKey = pluginKey;
        return this;
    }

    public PluginInfo setPluginItemKey(String pluginItemKey) {
        this.pluginItemKey = pluginItemKey;
        return this;
    }

    public PluginInfo setPluginViewKey(String pluginViewKey) {
        this.pluginViewKey = pluginViewKey;
        return this;
    }

    /**
     * Example: key "chat" gives "chat_Function"; a null or empty key gives an empty string, never
     * a bare suffix.
     */
    public String getPluginItemKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "270d3cf2fa189bc939d6d2588ad7f004", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "270d3cf2fa189bc939d6d2588ad7f004");
        } else if (TextUtils.isEmpty(this.pluginItemKey)) {
            return "";
        } else {
            return this.pluginItemKey + "_Function";
        }
    }

    /**
     * Same rule as the item key: "chat" gives "chat_ViewHolder".
     */
    public String getPluginViewKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54ced440fc91067de7cd3a6c4fd4a9ec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54ced440fc91067de7cd3a6c4fd4a9ec");
        } else if (TextUtils.isEmpty(this.pluginViewKey)) {
            return "";
        } else {
            return this.pluginViewKey + "_ViewHolder";
        }
    }
}
