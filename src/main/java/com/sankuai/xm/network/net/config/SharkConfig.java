/*
 * Holds one parsed Shark config: the app id, the enable flag, and the URL substrings that decide
 * which requests use the Shark client. toString serves logging.
 */
package com.sankuai.xm.network.net.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SharkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from appid by loadConfig and read here only by toString.
     */
    private int appId;
    /**
     * Stored and returned as the same list object, with no copy; null when the JSON had no
     * url_filters array.
     */
    private List<String> urlFilters;
    private boolean sharkEnable;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public List<String> getUrlFilters() {
        return urlFilters;
    }

    public void setUrlFilters(List<String> list) {
        this.urlFilters = list;
    }

    public boolean isSharkEnable() {
        return sharkEnable;
    }

    public void setSharkEnable(boolean sharkEnable) {
        this.sharkEnable = sharkEnable;
    }

    /**
     * Called by ConfigChooseManager's log line after each parse.
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a5e0b7e6699f784d8ff61e740ce054a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a5e0b7e6699f784d8ff61e740ce054a");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SharkConfig{mAppId=");
        sb.append(this.appId);
        sb.append(", mUrlFilters=");
        sb.append(this.urlFilters);
        sb.append(", mSharkEnable=");
        sb.append(this.sharkEnable);
        sb.append('}');
        return sb.toString();
    }
}
