/*
 * Gathers report strings from registered sessions and sends them as one JSON report. Sessions sit
 * in a concurrent map under their keys. A repeating task reads each session through getSession()
 * and then calls clearDB(). reportSession() instead reads getSessionFromDB() on an IO thread. Both
 * paths sort non-empty strings into "logs" or "tsd" lists by session type and hand them to a
 * report thread, which wraps them with environment data.
 */
package com.meituan.android.common.performance.serialize;

import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session管理器
 */
public class SessionManager {
    /**
     * One minute in milliseconds (60000), so 30 * MINUTE below is 1,800,000 ms.
     */
    private static final int MINUTE = 60 * 1000;
    private static final int FROM_DB = 1;
    private static final int FROM_CACHE = 2;

    /**
     * Concurrent because sessions can be registered or removed while a report task iterates the
     * keys.
     */
    private ConcurrentHashMap<String, ISession> mSessionMap;

    private volatile static SessionManager mInstance;

    /**
     * Any Throwable from posting or scheduling is swallowed, so construction still finishes and
     * the log line runs.
     */
    public SessionManager() {
        mSessionMap = new ConcurrentHashMap<>();

        try {
            //初始化数据库
            ThreadManager.getInstance()
                    .postIO(new Task() {
                        @Override
                        public void schedule() {
                            CacheDBHelper.getInstance();
                        }
                    });

            // Both timing arguments are 30 * MINUTE, so the cache-path report repeats on a
            // 30-minute cycle.
            ThreadManager.getInstance()
                    .scheduleAtFixedRate(new Task() {
                        @Override
                        public void schedule() {
                            startReportSession(FROM_CACHE);
                        }
                    }, 30 * MINUTE, 30 * MINUTE);
        } catch (Throwable ignored) {
        }

        LogUtil.d("PerformanceManager", "启动session定时上报");
    }

    /**
     * Double-checked locking; the volatile field lets other threads see only a fully built
     * instance.
     */
    public static SessionManager getInstance() {
        if (mInstance == null) {
            synchronized (SessionManager.class) {
                if (mInstance == null) {
                    mInstance = new SessionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 事件触发上报
     */
    public void reportSession() {
        ThreadManager.getInstance()
                .postIO(new Task() {
                    @Override
                    public void schedule() {
                        startReportSession(FROM_DB);
                    }
                });
    }

    /**
     * Runs on a worker thread and only collects strings; the network work is posted separately to
     * the report thread.
     */
    private void startReportSession(int type) {
        final List<String> logList = new ArrayList<>();
        final List<String> tsdList = new ArrayList<>();
        for (String key : mSessionMap.keySet()) {
            // A key may be removed between keySet() and get(), hence the null check.
            ISession session = mSessionMap.get(key);
            if (session == null)
                continue;
            String data = "";
            // On the cache path the stored data is cleared right after reading, even when the data
            // is empty or the type matches neither list.
            if (type == FROM_CACHE) {
                data = session.getSession();
                //手动删除缓存
                session.clearDB();
            } else if (type == FROM_DB) {
                data = session.getSessionFromDB();
            }

            // Data stays "" for any other type value, so such calls collect nothing.
            if (TextUtils.isEmpty(data))
                continue;

            // Sessions whose type is neither "logs" nor "tsd" are read but dropped.
            if (TextUtils.equals(session.getType(), "logs")) {
                logList.add(data);
            } else if (TextUtils.equals(session.getType(), "tsd")) {
                tsdList.add(data);
            }
        }

        // Nothing is posted when both lists are empty.
        if (logList.size() == 0 && tsdList.size() == 0)
            return;

        ThreadManager.getInstance()
                .postReport(new Task() {
                    @Override
                    public void schedule() {
                        report(logList, tsdList);
                    }
                });

    }

    /**
     * 生成sessions上报
     */
    private void report(List<String> logList, List<String> tsdList) {
        // Builds {"env": ..., "logs": [...], "tsd": [...]}, leaving out a list key when that list
        // is empty.
        JSONObject jsonObj = new JSONObject();
        JSONObject environment = PerformanceManager.getEnvironment().getEnvironment();
        try {
            jsonObj.put("env", environment);
        } catch (JSONException ignored) {
        }

        if (logList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            addArrayData(logList, jsonArray);
            try {
                jsonObj.put("logs", jsonArray);
            } catch (JSONException ignored) {
            }
        }


        if (tsdList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            addArrayData(tsdList, jsonArray);
            try {
                jsonObj.put("tsd", jsonArray);
            } catch (JSONException ignored) {
            }
        }

        NetReport.report("http://frep.example/api/collect", jsonObj.toString());
    }

    /**
     * Strings that do not parse as JSON objects are skipped. For example, ["{\"a\":1}", "bad"]
     * adds only {"a":1}.
     */
    private void addArrayData(List<String> list, JSONArray jsonArray) {
        if (list == null || list.size() == 0 || jsonArray == null)
            return;
        JSONObject jsonObj;
        for (String data : list) {
            try {
                jsonObj = new JSONObject(data);
            } catch (JSONException e) {
                continue;
            }
            jsonArray.put(jsonObj);
        }
    }

    /**
     * putIfAbsent keeps the first session under a key, so a later session with the same key is
     * ignored.
     */
    public void registerSession(ISession session) {
        mSessionMap.putIfAbsent(session.getKey(), session);
    }

    /**
     * Removes by key, so it removes whichever session holds that key, even a different instance.
     */
    public void unRegisterSession(ISession session) {
        mSessionMap.remove(session.getKey());
    }

    /**
     * Clears only the static reference, so the next getInstance() builds a new manager. Nothing
     * here cancels the periodic task this instance scheduled.
     */
    public void realease() {
        mInstance = null;
    }
}
