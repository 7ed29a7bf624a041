/*
 * Turns collected performance data, stored crash records and stored ANR records into reports, and
 * does the work on the report thread from ThreadManager. startSerialize groups PerfData by
 * destination URL and sends one JSON body per URL through NetReport. startCrashReport posts a
 * single task that runs reportCrash, reportAnr and reportStoreCrash in that order. Each of those
 * three reads stored rows through its DAO, passing a limit taken from the shared Environment, and
 * deletes a row by GUID once it is handed on; reportCrash waits for a 200 response before
 * deleting. The Environment from PerformanceManager is fetched on each run, and a null one makes
 * each path return without sending. release closes the shared CacheDBHelper.
 */
package com.meituan.android.common.performance.serialize;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.report.PerfData;
import com.meituan.android.common.performance.statistics.anr.AnrEntity;
import com.meituan.android.common.performance.statistics.crash.CrashEntity;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, so calls on different instances share only the DAOs, the Environment
 * and the report thread.
 */
public class NetSerializeManager {

    /**
     * Passed into the PatchProxy check at the top of each method; the anonymous Task and
     * NetCallback classes each declare their own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The map is read only when the posted task runs, not at call time. Each key is a destination
     * URL and its value the PerfData batches meant for that URL.
     */
    public void startSerialize(final Map<String, ArrayList<PerfData>> data) {

        // When PatchProxy.isSupport reports a replacement, accessDispatch runs it and the body
        // below is skipped; every method and callback here opens with the same check.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "ca8a309f3f353e1c32c15f18e55cf254", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "ca8a309f3f353e1c32c15f18e55cf254");
            return;
        }

        ThreadManager.getInstance().postReport(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void schedule() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4351e5a3b23d4e64efcc544a7060b962", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4351e5a3b23d4e64efcc544a7060b962");
                    return;
                }
                LogUtil.d("PerformanceManager", "启动统计数据上报");
                // Read inside the task rather than at post time, so a null Environment at run time
                // drops the whole map without sending anything.
                Environment environment = PerformanceManager.getEnvironment();
                if (environment == null) {
                    return;
                }
                // The same env object goes into every body built in this loop, one body per URL.
                JSONObject env = environment.getEnvironment();
                Set<String> urls = data.keySet();
                for (String url : urls) {
                    JSONObject body = new JSONObject();
                    ArrayList<PerfData> perfDatas = data.get(url);
                    JSONArray evs = new JSONArray();
                    JSONArray logs = new JSONArray();
                    // mIsLog routes all entries of one PerfData to logs, otherwise all go to evs.
                    // Example: one URL with an event batch of 3 entries and a log batch of 2
                    // yields tsd with 3 items and logs with 2.
                    for (PerfData perfData : perfDatas) {
                        for (int i = 0; i < perfData.mData.length(); i++) {
                            // An entry that is not a JSONObject throws JSONException and is
                            // dropped; the loop carries on with the next index.
                            try {
                                if (perfData.mIsLog) {
                                    logs.put(perfData.mData.getJSONObject(i));
                                } else {
                                    evs.put(perfData.mData.getJSONObject(i));
                                }
                            } catch (JSONException e) {

                            }
                        }
                    }
                    // tsd and logs are only added when non-empty, while env is always attached.
                    try {
                        if (evs.length() > 0) {
                            body.put("tsd", evs);
                        }
                        body.put("env", env);
                        if (logs.length() > 0) {
                            body.put("logs", logs);
                        }
                    } catch (JSONException e) {
                    }
                    // A URL whose batches produced no entries is not sent, so a body holding env
                    // alone never goes out.
                    if (evs.length() > 0 || logs.length() > 0) {
                        NetReport.report(url, body.toString());
                    }
                }
            }
        });
    }

    /**
     * Sends stored crash records one request per record. Returns early when the Environment has no
     * app name, since appnm is part of every request.
     */
    private void reportCrash() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84859a6c6161c81b29a00a2521f76a66", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84859a6c6161c81b29a00a2521f76a66");
            return;
        }
        LogUtil.d("PerformanceManager", "crash数据上报开始");
        Environment environment = PerformanceManager.getEnvironment();
        if (environment == null || TextUtils.isEmpty(environment.getAppnm())) {
            return;
        }
        // Rows are fetched with the Environment's crash report limit as argument; a row stays
        // stored until its own success callback deletes it, so unsent rows are read again on a
        // later run.
        List<CrashEntity> results = CrashDao.getCrashData(environment.getCrashReportLimit());
        if (results == null || results.size() == 0) {
            LogUtil.d("PerformanceManager", "crash数据不存在");
            return;
        }
        if (results != null && results.size() != 0) {
            for (int i = 0; i < results.size(); i++) {
                // evs and item are declared outside the try so the finally block can see them; for
                // a null item evs stays null, and the continue still passes through finally, which
                // then sends nothing.
                JSONObject evs = null;
                CrashEntity item = null;
                try {
                    item = results.get(i);
                    evs = null;
                    if (item != null) {
                        evs = new JSONObject();
                        evs.put("nm", "crash");
                        evs.put("tm", item.getTs());
                        JSONObject val = new JSONObject();
                        val.put("log", item.getLog());
                        val.put("guid", item.getGuid());
                        val.put("c_activity_name", item.getCrashActivityName());
                        val.put("crashVersion", item.getcVersion());
                        // option is only added when non-empty, so the key is absent rather than
                        // blank.
                        if (!TextUtils.isEmpty(item.getOption())) {
                            val.put("option", item.getOption());
                        }
                        evs.put("val", val);
                    } else {
                        continue;
                    }
                } catch (JSONException e) {

                } finally {
                    // Report whatever part of the event was built, even if filling it failed
                    if (evs != null) {
                        JSONArray array = new JSONArray();
                        array.put(evs);
                        JSONObject content = null;
                        try {
                            content = new JSONObject();
                            content.put("evs", array);
                        } catch (JSONException e) {
                        }
                        // Kept in its own try so a failure while adding a device or record field
                        // leaves the evs part and any fields already added.
                        try {
                            content.put("ch", item.getCh());
                            content.put("ct", "android");
                            content.put("dm", environment.getDeviceType());
                            content.put("sc", environment.getSc());
                            content.put("cityid", item.getCity());
                            // The record's own uuid is used first; when empty, the Environment
                            // uuid is used, and an empty string when that is null as well.
                            String uuid = item.getUuid();
                            if (TextUtils.isEmpty(uuid)) {
                                if (environment.getUuid() == null) {
                                    uuid = "";
                                } else {
                                    uuid = environment.getUuid();
                                }
                            }
                            content.put("uuid", uuid);
                            content.put("app", environment.getAppVersion());
                            content.put("net", item.getNet());
                            content.put("os", item.getOs());
                            content.put("appnm", environment.getAppnm());
                            content.put("brand", environment.getDeviceProvider());
                            content.put("model", environment.getDeviceType());
                            content.put("did", environment.getDeviceId());
                            content.put("uid", environment.getUid());
                        } catch (JSONException e) {
                        }
                        // The JSON is URL-encoded as UTF-8 and sent as a form body, e.g. a content
                        // starting with {"evs" becomes type=stat&content=%7B%22evs%22 and so on.
                        String contentEncode = "";
                        try {
                            contentEncode = URLEncoder.encode(content.toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(contentEncode)) {
                            return;
                        }
                        String data = "type=stat&content=" + contentEncode;
                        LogUtil.d("PerformanceManager", "crash数据为:" + content.toString());
                        // Copied into a final local so the callback, which may run after the loop
                        // has moved to other records, deletes the record it was built from.
                        final String guid = item.getGuid();
                        NetReport.crashReport("https://report.example/data/collect.json", data, new NetCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoadFinish(int responseCode) {
                                if (PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "be92af5de29d9f242d6fd8f04d0c8351", 6917529027641081856L)) {
                                    PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "be92af5de29d9f242d6fd8f04d0c8351");
                                    return;
                                }
                                // Any other response code keeps the row in CrashDao so it is tried
                                // again on a later run.
                                if (responseCode == 200) {
                                    CrashDao.deleteCrashData(new String[]{guid});
                                }
                            }
                        });
                    }
                }
            }
            LogUtil.d("PerformanceManager", "crash数据上报完毕");
        }
    }

    /**
     * Sends stored ANR records through Babel, preferring records that carry a trace file and
     * leaving out traceless ones that repeat a traced record.
     */
    private void reportAnr() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "857fa246c1357011fbc00a9add750dc3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "857fa246c1357011fbc00a9add750dc3");
            return;
        }
        Context context = PerformanceManager.getContext();
        Environment environment = PerformanceManager.getEnvironment();
        if (context == null || environment == null) {
            return;
        }
        List<AnrEntity> entities = AnrDao.getAnrData(PerformanceManager.getEnvironment().getAnrReportLimit());
        if (entities.size() <= 0) {
            return;
        }
        // Records are split by whether a trace file path is set; null entries go to neither list
        // and are never sent or deleted.
        List<AnrEntity> hasStack = new ArrayList<>();
        List<AnrEntity> noStack = new ArrayList<>();

        for (int i = 0; i < entities.size(); i++) {
            AnrEntity entity = entities.get(i);
            if (entity != null) {
                if (TextUtils.isEmpty(entity.getTraceFile())) {
                    noStack.add(entity);
                } else {
                    hasStack.add(entity);
                }
            }
        }
        // With no traced record at all, every traceless record is sent.
        if (hasStack.size() <= 0) {
            hasStack.addAll(noStack);
        } else {
            // Skip entries without a trace when one with a trace has the same description within 5 seconds
            final int size = hasStack.size();
            // size was fixed before this loop, so traceless records appended to hasStack are
            // compared only against traced ones, never each other. Example: a traced record at
            // 10000 ms with desc X makes a traceless one at 13000 ms with desc X be skipped (3000
            // ≤ 5000), while one at 16000 ms is kept.
            for (int i = 0; i < noStack.size(); i++) {
                AnrEntity entity = noStack.get(i);
                boolean add = true;
                for (int j = 0; j < size; j++) {
                    AnrEntity hasStackEntity = hasStack.get(j);
                    if (Math.abs(hasStackEntity.getTimestamp() - entity.getTimestamp()) <= 5 * 1000 && TextUtils.equals(hasStackEntity.getShortMst(), entity.getShortMst())) {
                        add = false;
                    }
                }
                // Skipped records are not deleted here, so they remain in AnrDao and are read
                // again on the next run.
                if (add) {
                    hasStack.add(entity);
                }
            }
        }

        // The message is the activity and the main-thread text joined by a newline; every other
        // field goes into the optional map sent alongside.
        for (int i = 0; i < hasStack.size(); i++) {
            AnrEntity entity = hasStack.get(i);
            Log.Builder builder = new Log.Builder(entity.getActivity() + "\n" + entity.getMainThread());
            builder.tag("anr");
            // Same channel as reportStoreCrash, with the tag telling the two kinds apart.
            builder.reportChannel("fe_perf_report");
            builder.ts(entity.getTimestamp());
            Map<String, Object> optional = new HashMap<>();
            optional.put("otherThread", entity.getOtherThread());
            optional.put("tracesInfo", entity.getTraceFile());
            optional.put("guid", entity.getGuid());
            optional.put("activity", entity.getActivity());
            optional.put("c_activity_name", entity.getcActivity());
            optional.put("anrVersion", entity.getAnrVersion());
            optional.put("errorInfo", entity.getErrorMsg());
            optional.put("desc", entity.getShortMst());
            optional.put("ch", entity.getCh());
            // cityid is converted to a String here, whereas reportStoreCrash puts getCity() in
            // unchanged.
            optional.put("cityid", String.valueOf(entity.getCity()));
            optional.put("net", entity.getNet());
            builder.optional(optional);
            Babel.log(builder.build());
            // Deleted right after Babel.log is called, with no delivery result awaited, unlike
            // reportCrash which deletes only on a 200 response.
            AnrDao.deleteAnrData(new String[]{entity.getGuid()});
        }
    }

    /**
     * Sends records from StoreCrashDao through Babel under the catchexception tag, each record as
     * its own log entry.
     */
    private void reportStoreCrash() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0de684e42b4c9f2d20864be8ba8b9cd6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0de684e42b4c9f2d20864be8ba8b9cd6");
            return;
        }
        Context context = PerformanceManager.getContext();
        Environment environment = PerformanceManager.getEnvironment();
        if (context == null || environment == null) {
            return;
        }
        // The Environment is fetched again here rather than reusing the checked local; the row
        // count comes from its store crash report limit.
        List<CrashEntity> results = StoreCrashDao.getCrashData(PerformanceManager.getEnvironment().getStoreCrashReportLimit());
        for (int i = 0; i < results.size(); i++) {
            CrashEntity item = results.get(i);
            // Null rows are skipped and left in place, since deletion needs the GUID of a non-null
            // item.
            if (item != null) {
                Log.Builder builder = new Log.Builder(item.getLog());
                builder.tag("catchexception");
                builder.ts(item.getTs());
                builder.reportChannel("fe_perf_report");
                Map<String, Object> optional = new HashMap<>();
                optional.put("guid", item.getGuid());
                optional.put("c_activity_name", item.getCrashActivityName());
                optional.put("crashVersion", item.getcVersion());
                optional.put("ch", item.getCh());
                optional.put("cityid", item.getCity());
                optional.put("net", item.getNet());
                if (!TextUtils.isEmpty(item.getOption())) {
                    optional.put("option", item.getOption());
                }
                builder.optional(optional);
                Babel.log(builder.build());
                // Removed by GUID straight after logging, so each record is handed to Babel at
                // most once unless deletion fails.
                StoreCrashDao.deleteCrashData(new String[]{item.getGuid()});
            }
        }
    }

    /**
     * Runs all three stored-record reports on one posted task, so they execute in sequence on the
     * report thread and an early return in one does not stop the next.
     */
    public void startCrashReport() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "668fc036d52609223c2df0669a213ce4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "668fc036d52609223c2df0669a213ce4");
            return;
        }
        ThreadManager.getInstance().postReport(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void schedule() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "601168dc4e7b238a700ebe79e98a3fb8", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "601168dc4e7b238a700ebe79e98a3fb8");
                    return;
                }
                // Order is crash, then ANR, then stored exceptions; each method fetches and checks
                // the Environment on its own.
                reportCrash();
                reportAnr();
                reportStoreCrash();
            }
        });
    }

    /**
     * Closes the shared cache database and then calls CacheDBHelper.release; close is sent to the
     * instance returned by getInstance before release runs.
     */
    public void release() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97f1af6b04e61949da57dbeae9a31b13", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97f1af6b04e61949da57dbeae9a31b13");
            return;
        }
        CacheDBHelper.getInstance().close();
        CacheDBHelper.release();
    }
}
