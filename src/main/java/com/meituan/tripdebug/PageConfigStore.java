/*
 * Keeps one PageConfig in memory and persists it as JSON under "hotel_debug_page_config" in the
 * "hotel_debug_setting" preferences file. load parses the stored JSON into the cached field; save
 * stamps storeTime, serializes and writes it. save leaves the cache untouched, so getPageConfig
 * reflects a save only after load runs again.
 */
package com.meituan.tripdebug;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.bean.PageConfig;

public class PageConfigStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static PageConfigStore instance;

    private static Gson gson = new Gson();
    private SharedPreferences preferences;
    private PageConfig pageConfig;


    public static PageConfigStore getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "0e5bcb3e9f5426d1486676892ef37966", 4611686018427387904L)) {
            return (PageConfigStore) PatchProxy.accessDispatch(params, null, redirect, true, "0e5bcb3e9f5426d1486676892ef37966");
        }
        if (instance == null) {
            instance = new PageConfigStore();
        }
        return instance;
    }

    public synchronized void load(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6787a4660c4ff6ef8616567898d21418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "6787a4660c4ff6ef8616567898d21418");
            return;
        }
        this.preferences = context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE);
        String pageConfigJson = this.preferences.getString("hotel_debug_page_config", null);
        if (pageConfigJson == null) {
            // A missing key leaves the cache null, so getPageConfig returns null until a config is
            // saved and loaded.
            this.pageConfig = null;
        } else {
            // The field is assigned only after fromJson returns, so if Gson throws on malformed
            // JSON the previous value stays.
            this.pageConfig = (PageConfig) gson.fromJson(pageConfigJson, PageConfig.class);
        }
    }

    public synchronized void save(Context context, PageConfig pageConfig) {
        Object[] params = {context, pageConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "bbcdc900b8cb19acb2c2215bc42ef940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "bbcdc900b8cb19acb2c2215bc42ef940");
        } else if (pageConfig != null) {
            // The caller's object is changed in place, so its storeTime holds the save time after
            // this call.
            pageConfig.storeTime = System.currentTimeMillis();
            String configStr = gson.toJson(pageConfig);
            this.preferences = context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE);
            this.preferences.edit().putString("hotel_debug_page_config", configStr).apply();
        }
    }

    public PageConfig getPageConfig() {
        // Returns what the last load produced, or null before any load.
        return this.pageConfig;
    }
}
