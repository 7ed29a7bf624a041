/*
 * Works out which activity a load-time mark belongs to and forwards the mark to PerformanceManager
 * under that activity's name. On first use, initEnv fills a shared static map from the public
 * static String fields of LoadingMap, keyed by activity name. Each of the four public entry points
 * follows the same path: lazy init, then resolve a name with logic, then one PerformanceManager
 * call if the name is not empty. Every Throwable is swallowed, so instrumented callers never see
 * an error from here.
 */
package com.meituan.android.common.performance;

import android.text.TextUtils;

import com.meituan.android.common.performance.utils.CurrentActivityUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadTimeAnalyser {
    /**
     * Stays false here, so debug messages and stack traces are never printed; only the println in
     * initEnv runs regardless.
     */
    private static boolean isDebug = false;

    private static void debug(String message) {
        if (isDebug) System.out.println(message);
    }

    /**
     * Stays null until initEnv runs with an application present, and every entry point retries
     * init while it is null. If a field read throws partway through, the map keeps the entries
     * read so far and is not rebuilt.
     */
    private static Map<String, String> map = null;

    /**
     * Returns the activity name to record under, or "" when nothing matches, which makes the
     * caller skip reporting.
     */
    private static String logic(String clazzName, boolean isPlugin) {
        debug("logic clazzName::" + clazzName);
        if (TextUtils.isEmpty(clazzName) || TextUtils.isEmpty(CurrentActivityUtil.getInstance()._currentAcitivity)) {
            debug("logic 传进来空串 返回空");
            return "";
        }
        // The current activity string is split at its first '@', and the prefix is compared with
        // the map keys; for example, "a.b.MainActivity@1f" gives "a.b.MainActivity".
        int index = CurrentActivityUtil.getInstance()._currentAcitivity.indexOf('@');
        if (index == -1) {
            debug("logic 传进来没有@的字符串 返回空");
            return "";
        }
        String currentActivityName = CurrentActivityUtil.getInstance()._currentAcitivity.substring(0, index);
        debug("logic currentActivityName::" + currentActivityName);

        // When isPlugin is true, the caller has passed the activity name itself, so it is returned
        // without a map lookup, but only after the current-activity checks above have passed.
        if (isPlugin) {
            debug("logic 当前命中activity(activity插桩)::" + clazzName);
            return clazzName;
        }

        // Collects every activity whose value contains clazzName as a substring, so "Foo" also
        // matches a value that contains "FooBar", and several activities can become candidates.
        Set<String> sets = new HashSet<String>();
        if (map == null) return "";

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().contains(clazzName)) {
                sets.add(entry.getKey());
            }
        }
        // The current activity wins first if it is among the candidates.
        for (String set : sets) {
            if (set.equals(currentActivityName)) {
                debug("logic 当前命中activity(网络请求类插桩)::" + set);
                debug("logic 当前的网络操作操作::" + clazzName);
                return set;
            }
        }
        // Fallback for after a new screen has opened: walk activityStack in its iteration order
        // and return the first entry that is also a candidate, so an earlier screen still gets the
        // mark.
        if (CurrentActivityUtil.getInstance().activityStack.contains(currentActivityName)) {
            //包括匹配到的
            for (String str : CurrentActivityUtil.getInstance().activityStack) {
                for (String set : sets) {
                    if (str.equals(set)) {
                        debug("logic 【已打开新界面】当前命中activity(网络请求类插桩)::" + set);
                        debug("logic 【已打开新界面】当前的网络操作操作::" + clazzName);
                        return set;
                    }
                }
            }
        }
        debug("logic 没有匹配值 传空");
        return "";
    }

    /**
     * Parses a flat JSON object into a String map, reading each top-level key with getString;
     * malformed content throws JSONException.
     */
    private static HashMap<String, String> jsonToMap(String content) throws JSONException {
        HashMap<String, String> result = new HashMap<String, String>();
        JSONObject json = new JSONObject(content);
        for (Iterator<?> iter = json.keys(); iter.hasNext(); ) {
            String key = (String) iter.next();
            result.put(key, json.getString(key));
        }
        debug("json : " + json);
        return result;
    }

    private static void initEnv() {
        try {
            // With no application, it returns with map still null, so the next entry point tries
            // again.
            if (CurrentActivityUtil.getInstance().application == null) return;
            map = new HashMap<String, String>();
            Class<?> LoadingMap = Class.forName("com.meituan.android.common.performance.LoadingMap");
            Field[] fields = LoadingMap.getFields();
            for (Field field : fields) {
                // Reading with a null receiver requires static fields, and any field that is not a
                // String throws ClassCastException here, which ends the loop in the catch below.
                String value = (String) field.get(null);
                System.out.println(value);
                // Java identifiers cannot contain dots, so underscores stand in for them; for
                // example, field a_b_MainActivity gives the key "a.b.MainActivity".
                map.put(field.getName().replace('_', '.'), value);
            }
        } catch (Throwable e) {
            if (isDebug) e.printStackTrace();
        }
    }

    /**
     * Marks the start of loading; the other three entry points differ only in the
     * PerformanceManager call they make.
     */
    public static void loadTimeStart(String method, boolean isQuality) {
        try {
            if (map == null) initEnv();
            debug("LoadTimeAnalyser:loadTimeStart1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            String loadingName = logic(method, isQuality);
            debug("LoadTimeAnalyser:loadTimeStart2:" + loadingName);
            if (!TextUtils.isEmpty(loadingName))
                PerformanceManager.loadTimePerformanceStart(loadingName);
        } catch (Throwable e) {
            if (isDebug) e.printStackTrace();
        }
    }

    /**
     * Flags the GUI load time for the resolved activity.
     */
    public static void loadTimeGui(String method, boolean isQuality) {
        try {
            if (map == null) initEnv();
            debug("LoadTimeAnalyser:loadTimeGui1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            String loadingName = logic(method, isQuality);
            debug("LoadTimeAnalyser:loadTimeGui2:" + loadingName);
            if (!TextUtils.isEmpty(loadingName))
                PerformanceManager.loadTimePerformanceFlagGuiLoadTime(loadingName);
        } catch (Throwable e) {
            if (isDebug) e.printStackTrace();
        }
    }

    /**
     * Flags the total load time for the resolved activity.
     */
    public static void loadTimeTotal(String method, boolean isQuality) {
        try {
            if (map == null) initEnv();
            debug("LoadTimeAnalyser:loadTimeTotal1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            String loadingName = logic(method, isQuality);
            debug("LoadTimeAnalyser:loadTimeTotal2:" + loadingName);
            if (!TextUtils.isEmpty(loadingName))
                PerformanceManager.loadTimePerformanceFlagTotalLoadTime(loadingName);
        } catch (Throwable e) {
            if (isDebug) e.printStackTrace();
        }
    }

    /**
     * Ends the load-time record for the resolved activity.
     */
    public static void loadTimeReport(String method, boolean isQuality) {
        try {
            if (map == null) initEnv();
            debug("LoadTimeAnalyser:loadTimeReport1:" + CurrentActivityUtil.getInstance()._currentAcitivity);
            String loadingName = logic(method, isQuality);
            debug("LoadTimeAnalyser:loadTimeReport2:" + loadingName);
            if (!TextUtils.isEmpty(loadingName)) PerformanceManager.loadTimePerformanceEnd(loadingName);
        } catch (Throwable e) {
            if (isDebug) e.printStackTrace();
        }
    }
}
