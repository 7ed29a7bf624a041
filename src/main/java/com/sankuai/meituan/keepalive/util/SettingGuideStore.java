/*
 * Caches two lists of SettingGuide objects, an ordinary one and an automatic one, in static fields
 * backed by JSON strings in the private preferences file "setting_guide". Getters load a list from
 * preferences only while its cache is empty and adopt it only if the loaded list is non-empty;
 * savers replace the cache at once and write the JSON on a TaskScheduler thread. The preferences
 * helpers need KeepAliveManager to hold a context and return empty or do nothing without one. The
 * last two methods keep action timestamps in a preferences file named by the manager callback's
 * strategy and turn them into an elapsed-time string.
 */
package com.sankuai.meituan.keepalive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveManager;
import com.sankuai.meituan.keepalive.product.CollectionUtils2;
import com.sankuai.meituan.keepalive.product.SettingGuide;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

public class SettingGuideStore {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both lists start empty, which the getters take to mean not yet loaded.
     */
    private static List<SettingGuide> settingGuides = new ArrayList<>();
    private static List<SettingGuide> autoSettingGuides = new ArrayList<>();

    /**
     * Reads the field without loading, so the background writer in saveAutoSettingGuides sees
     * whatever list is cached when it runs.
     */
    public static List getCachedAutoGuides() {
        return autoSettingGuides;
    }

    public static List<SettingGuide> getSettingGuides() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "661e945a552920f142341c4f7835d11c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "661e945a552920f142341c4f7835d11c");
        }
        // Because an empty result is not adopted, while preferences hold nothing or an empty list
        // every call reads and parses them again.
        if (settingGuides.size() == 0) {
            List<SettingGuide> loadSettingGuides = loadSettingGuides();
            if (!CollectionUtils2.isEmpty(loadSettingGuides)) {
                settingGuides = loadSettingGuides;
            }
        }
        // Returns the cached list itself, so changes made by a caller alter the cache but reach
        // preferences only through a later save.
        return settingGuides;
    }

    public static List<SettingGuide> getAutoSettingGuides() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e456897103b24b0615d8b19553a876f2", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e456897103b24b0615d8b19553a876f2");
        }
        if (autoSettingGuides.size() == 0) {
            List<SettingGuide> loadAutoSettingGuides = loadAutoSettingGuides();
            if (!CollectionUtils2.isEmpty(loadAutoSettingGuides)) {
                autoSettingGuides = loadAutoSettingGuides;
            }
        }
        return autoSettingGuides;
    }

    public static void saveSettingGuides(final List<SettingGuide> list) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "54835cb05c1d9052145d882a1178cc7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "54835cb05c1d9052145d882a1178cc7a");
            return;
        }
        // The cache is set before the write is queued, so getSettingGuides returns the new list at
        // once even while the disk write is pending or if it fails.
        settingGuides = list;
        TaskScheduler.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "78c32313d816b5e43be7455a14d51980", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "78c32313d816b5e43be7455a14d51980");
                    return;
                }
                try {
                    // Serializes the list passed to saveSettingGuides; a serialization error is
                    // only logged and leaves the stored value as it was.
                    putString("SettingGuide", new Gson().toJson(list));
                } catch (Exception e) {
                    Log.e("SPUtil", e.toString());
                }
            }
        });
    }

    public static void saveAutoSettingGuides(final List<SettingGuide> list) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "9666a484c8feeaa0c1bc91043138a7fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "9666a484c8feeaa0c1bc91043138a7fa");
            return;
        }
        autoSettingGuides = list;
        TaskScheduler.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "cc7d43e83485cb9c7c5c5e9811be18a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "cc7d43e83485cb9c7c5c5e9811be18a6");
                    return;
                }
                try {
                    // Unlike saveSettingGuides, this serializes the list cached when the task
                    // runs, so if two saves happen before the first task runs, both tasks write
                    // the later list.
                    putString("AutoSettingGuide", new Gson().toJson(SettingGuideStore.getCachedAutoGuides()));
                } catch (Exception e) {
                    Log.e("SPUtil", e.toString());
                }
            }
        });
    }

    public static String getString(String key, String defaultValue) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "d2e42a297c5fd00d15af6fcfbda57dd7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "d2e42a297c5fd00d15af6fcfbda57dd7");
        }
        Context context = KeepAliveManager.getInstance().getContext();
        // Without a context it returns an empty string, not defaultValue.
        return context == null ? "" : context.getSharedPreferences("setting_guide", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    private static List<SettingGuide> loadSettingGuides() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6362f9ec50e2975637344bb584e0f1a7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6362f9ec50e2975637344bb584e0f1a7");
        }
        List<SettingGuide> arrayList = new ArrayList<>();
        try {
            // Gson returns null for an empty string, so a missing key ends in a new empty list;
            // malformed JSON throws, is caught, and also yields an empty list.
            List<SettingGuide> parseSettingGuides = parseSettingGuides();
            if (parseSettingGuides == null) {
                try {
                    return new ArrayList();
                } catch (Exception e) {
                    arrayList = parseSettingGuides;
                }
            } else {
                return parseSettingGuides;
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Same fallback rules as loadSettingGuides, applied to the AutoSettingGuide key.
     */
    private static List<SettingGuide> loadAutoSettingGuides() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f7be05826a5d94f4c77ad03354d756d6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f7be05826a5d94f4c77ad03354d756d6");
        }
        List<SettingGuide> arrayList = new ArrayList<>();
        try {
            List<SettingGuide> parseAutoSettingGuides = parseAutoSettingGuides();
            if (parseAutoSettingGuides == null) {
                try {
                    return new ArrayList();
                } catch (Exception e) {
                    arrayList = parseAutoSettingGuides;
                }
            } else {
                return parseAutoSettingGuides;
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    private static List<SettingGuide> parseAutoSettingGuides() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c9df41c96fcf9710da1063e06b5ae494", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c9df41c96fcf9710da1063e06b5ae494");
        }
        String json = getString("AutoSettingGuide", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so elements come back
        // as SettingGuide objects rather than as maps.
        return (List) gson.fromJson(json, new TypeToken<List<SettingGuide>>() {
        }.getType());
    }

    private static List<SettingGuide> parseSettingGuides() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dcc00db005689a0fbf46ad1b3397ca0a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dcc00db005689a0fbf46ad1b3397ca0a");
        }
        String json = getString("SettingGuide", "");
        Gson gson = new Gson();
        return (List) gson.fromJson(json, new TypeToken<List<SettingGuide>>() {
        }.getType());
    }

    public static void putString(String key, String value) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, "916ab7009d5cd149a64ae82a27af1c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, "916ab7009d5cd149a64ae82a27af1c34");
            return;
        }
        Context context = KeepAliveManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        // apply writes asynchronously and reports no failure; without a context the value is
        // dropped.
        context.getSharedPreferences("setting_guide", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void savePollingTime() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "71fe64676aae3d46bc9ba9e2f91dc715", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "71fe64676aae3d46bc9ba9e2f91dc715");
            return;
        }
        Context context = KeepAliveManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        // The file name comes from the callback's current strategy, so each strategy keeps its own
        // timestamps; getActionDuration reads the same file.
        context.getSharedPreferences(KeepAliveManager.getInstance().getCallback().getStrategy(), Context.MODE_PRIVATE).edit().putLong("action_polling_time", System.currentTimeMillis()).apply();
    }

    // Returns the time since the last init mark (or until the last polling time) and resets the init mark to now.
    public static String getActionDuration() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c60721d7267f27725413ad357cb975b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c60721d7267f27725413ad357cb975b0");
        }
        Context context = KeepAliveManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(KeepAliveManager.getInstance().getCallback().getStrategy(), Context.MODE_PRIVATE);
        // 0 means no init mark has been stored yet.
        long initTime = sharedPreferences.getLong("action_init_time", 0L);
        long duration = sharedPreferences.getLong("action_polling_time", 0L) - initTime;
        long currentTimeMillis = System.currentTimeMillis();
        // E.g. init 1000 and polling 4000 give 3000; when polling is missing (0) or not later than
        // init, duration falls back to now minus init.
        if (duration <= 0) {
            duration = currentTimeMillis - initTime;
        }
        // An init of 0 makes the first call only set the mark and return an empty string; a clock
        // set back so that now is not after init also returns empty.
        String result = (initTime == 0 || duration <= 0) ? "" : String.valueOf(duration);
        // Reset on every call whatever the result, while the polling time is left in place, so the
        // next call measures from here unless a newer polling time is saved.
        sharedPreferences.edit().putLong("action_init_time", currentTimeMillis).apply();
        return result;
    }
}
