/*
 * Checks whether the page shown in an Activity rendered, by screenshotting it after a configured
 * delay and handing the image and a timeline to ReportService for detection and reporting.
 * startMonitor makes a page current in pageInfo and schedules the check on a single-thread
 * executor. stopMonitor cancels a pending check and logs how long the page was shown. A broadcast
 * receiver registered in the constructor restarts monitoring for H5 pages when a web view reports
 * a new URL. fallbackUrls remembers keys whose check already ran, so restarting such a page skips
 * the check and the quit report.
 */
package com.sankuai.pagemonitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.sankuai.pagemonitor.bean.ConfigBean;
import com.sankuai.pagemonitor.bean.PageInfo;
import com.sankuai.pagemonitor.bean.TimelineBean;
import com.sankuai.pagemonitor.config.ConfigManager2;
import com.sankuai.pagemonitor.util.CodeLogReporter;
import com.sankuai.pagemonitor.util.LogUtil2;
import com.sankuai.pagemonitor.util.PageFileHelper;
import com.sankuai.pagemonitor.util.StackTraceUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PageMonitor {
    /**
     * Created lazily by getInstance; the public constructor still builds and registers extra
     * instances if called directly.
     */
    private static PageMonitor instance;

    /**
     * Written on the executor thread when a check finishes and read in startMonitor on the
     * caller's thread, so it needs a concurrent list.
     */
    private CopyOnWriteArrayList<String> fallbackUrls;

    /**
     * The single page being monitored; each startMonitor that passes the enabled check replaces
     * it, and a scheduled task compares its own key against it to learn whether its page is still
     * current.
     */
    private PageInfo pageInfo;

    /**
     * Static, so setAppInfo must run before any check reaches startReportService, which reads the
     * app id from it.
     */
    private static AppInfo2 appInfo;

    /**
     * Handle of the most recently scheduled check, cancelled by cancelMonitorTask and cleared to
     * null afterwards.
     */
    private Future monitorTask;

    /**
     * 用于单线程定时后完成截屏离线检测
     */
    private ScheduledExecutorService executor;

    /**
     * KNB广播中data字段的json结构，gson按字段名解析
     */
    private class KnbPayload {
        // 页面url
        public String a;
        // 是否fallback页面
        public boolean b;
        // 广播发出时间
        public long c;
    }

    public PageMonitor(Context context) {
        fallbackUrls = new CopyOnWriteArrayList<String>();
        executor = Executors.newSingleThreadScheduledExecutor();

        // Each construction registers one more receiver on the given context.
        registerKnbReceiver(context);
    }

    /**
     * Synchronized so two first callers cannot build two instances; once it exists, later contexts
     * are ignored.
     */
    public static synchronized PageMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PageMonitor(context);
        }
        return instance;
    }

    public static void setAppInfo(int appId, boolean enabled, String pageType, String appName) {
        appInfo = new AppInfo2(appId, enabled, pageType, appName);
    }

    /**
     * Also gives the white-page metric its app version, environment and city.
     */
    public static void setAppInfo(int appId, boolean enabled, String pageType, String appName, String appVersion,
                                  boolean debug, String cityName) {
        appInfo = new AppInfo2(appId, enabled, pageType, appName, appVersion, debug, cityName);
    }

    public static AppInfo2 getAppInfo() {
        return appInfo;
    }

    public void startMonitor(Activity activity) {
        // An empty path marks a native page, so no previous page is stopped and the fallback flag
        // is never read.
        startMonitor(activity, "", false);
    }

    public void startMonitor(Activity activity, String path, boolean fallback) {
        try {
            if (!isMonitorEnabled()) {
                return;
            }
            String pageType;
            // An H5 page gets a key built from both the activity and its URL, so the same activity
            // showing another URL is a different page.
            final String pageKey = PageFileHelper.buildPageKey(activity, path);
            if (TextUtils.isEmpty(path)) {
                pageType = "native";
            } else {
                pageType = "h5";
                // Stopping with the new key suppresses the quit report when the same URL restarts,
                // but still cancels the pending check.
                stopMonitor(activity, pageKey);
                if (fallback) {
                    LogUtil2.logMessage("KNB broadcast start task canceled for it's a fallback page url: " + path);
                    // Returning here leaves the previous pageInfo current while its check has
                    // already been cancelled.
                    return;
                }
            }

            TimelineBean timelineBean = new TimelineBean();
            // onStop stays 0 until reportQuitTime runs, and screenshotAndDetect only screenshots
            // while it is 0.
            timelineBean.onStart = System.currentTimeMillis();
            WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
            // The weak reference lets a destroyed Activity be collected while a check is pending;
            // the check then finds no activity and does nothing.
            pageInfo = new PageInfo(pageKey, timelineBean, activityWeakReference, path, pageType);

            LogUtil2.logMessage("to start pageMonitor of: " + pageKey, PageMonitor.class.getName(), activity.toString());

            // A key already checked becomes current but gets no task; isFallback later makes
            // reportQuitTime skip it.
            if (fallbackUrls.contains(pageKey)) {
                //是当前fallback链接,中断task
                LogUtil2.logMessage("start pageMonitor interrupt for it's a fallback page: " + pageKey);
                pageInfo.isFallback = true;
                return;
            }

            final ConfigBean configBean = ConfigManager2.loadConfig();

            // detectLatency is in milliseconds: with 3000 the check runs three seconds after
            // startMonitor.
            monitorTask = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    PageInfo current = pageInfo;
                    // Decided when the task starts, so a page replaced during screenshot or report
                    // still counts as checked.
                    boolean stillCurrent = current != null && pageKey.equals(current.pagekey);
                    try{
                        screenshotAndDetect(pageKey);
                    }catch (Exception e){
                        // The failure still reaches ReportService, with the stack trace stored in
                        // the timeline instead of a screenshot.
                        reportFailure(e, pageKey);
                    }
                    // Added even after a failure, so each key is checked at most once per process.
                    // A task cancelled before it runs, or whose page was replaced, adds nothing.
                    if (stillCurrent) {
                        fallbackUrls.add(pageKey);
                    }
                }
            }, configBean.detectLatency, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Any error is logged under "onStart" and never reaches the calling Activity.
            CodeLogReporter.logError("onStart", e);
        }
    }

    /**
     * 退出当前监控任务
     */
    private void cancelMonitorTask() {
        try{
            // A task already finished or cancelled is only logged; cancel(true) interrupts one
            // that is running.
            if (monitorTask != null && !monitorTask.isDone()) {
                LogUtil2.logMessage("quiting current page monitor task of: " + getPageKey(), getClass().getName(),
                        "activity", getActivityPackage(), "url", getPageUrl());
                monitorTask.cancel(true);
                monitorTask = null;
            } else {
                LogUtil2.logMessage("no task exist when trying to quit current page monitor of:  " + getPageKey(),
                        getClass().getName(), "activity", getActivityPackage(), "url", getPageUrl());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上报页面退出的时间
     *
     * @param activity 当前页面activity
     */
    private void reportQuitTime(Activity activity) {
        if (!isMonitorEnabled()) {
            return;
        }
        // Nothing is reported before the first startMonitor or after a page has been marked as
        // already checked.
        if (pageInfo == null || pageInfo.timelineBean == null) {
            return;
        }
        if (pageInfo.isFallback) {
            return;
        }
        pageInfo.timelineBean.onStop = System.currentTimeMillis();
        // For example onStart 1000 and onStop 4500 give a quitTime of 3500 ms.
        long quitTime = pageInfo.timelineBean.onStop - pageInfo.timelineBean.onStart;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("quitTime", quitTime);
            // Only H5 pages carry a URL, so only they add the encoded scheme to the log.
            if (!TextUtils.isEmpty(getPageUrl())) {
                jsonObject.put("scheme", StackTraceUtil.encodePageUrl(getPageUrl()));
                LogUtil2.logMessage("## reporting quit time log of current H5 page monitor of: " + getPageKey(),
                        activity.toString(), jsonObject.toString());
            } else {
                LogUtil2.logMessage("## reporting quit time log of current Native page monitor of: " + getPageKey(),
                        activity.toString(), jsonObject.toString());
            }
            CodeLogReporter.log("quitTime", jsonObject.toString());
            // Marks the page so a later stopMonitor for the same pageInfo sends no second quit
            // log.
            pageInfo.hasSentQuitLog = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以activity为参数停止监控
     *
     * @param activity 当前退出的activity
     */
    public void stopMonitor(Activity activity) {
        // A null path never matches the current key, so the quit time is reported unless it was
        // already sent.
        stopMonitor(activity, null);
    }

    /**
     * 停止当前页面的监控
     *
     * @param activity Activity
     * @param path     页面pageKey，与当前页面相同时不上报退出
     */
    public void stopMonitor(Activity activity, String path) {
        try {
            LogUtil2.logMessage("to stop pageMonitor of: " + getPageKey(), toString(), activity.toString());

            // Cancelling comes before the early returns, so a pending check is dropped even when
            // no quit log is sent.
            cancelMonitorTask();

            if (pageInfo == null || pageInfo.hasSentQuitLog) {
                return;
            }
            if (path != null) {
                // Example: startMonitor for the URL already being monitored passes its own key
                // here, so re-showing that page is not counted as leaving it.
                if (TextUtils.equals(getPageKey(), path)) {
                    return;
                }
            }
            reportQuitTime(activity);
        } catch (Exception e) {
            CodeLogReporter.logError("onStop", e);
        }
    }

    private void registerKnbReceiver(final Context context) {
        IntentFilter filter = new IntentFilter();
        // Only this action restarts monitoring; its "data" extra carries the JSON for KnbPayload.
        filter.addAction("HTKWebViewHashChanged");
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (!isEnabledFor(PageMonitor.this)) {
                        return;
                    }
                    // A missing extras bundle throws and ends in the outer catch, which logs it.
                    String KNBParams = intent.getExtras().getString("data");
                    KnbPayload payload;
                    try {
                        payload = new Gson().fromJson(KNBParams, KnbPayload.class);
                        LogUtil2.logMessage("new H5 page start notified by KNB broadcast , time diff:" +
                                (System.currentTimeMillis() - payload.c) + "  url: " + payload.a);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A payload that cannot be parsed or logged drops the broadcast silently.
                        return;
                    }
                    if (payload == null || TextUtils.isEmpty(payload.a)) {
                        LogUtil2.logMessage("KNB broadcast start task canceled for path is null  ");
                        return;
                    }

                    // The broadcast carries no Activity, so the new URL is attached to the
                    // Activity of the page monitored last; with no page started yet it is ignored.
                    Activity currentActivity = PageInfo.getActivity(getPageInfo(PageMonitor.this));

                    if (currentActivity == null) {
                        return;
                    }
                    startMonitor(currentActivity, payload.a, payload.b);
                } catch (Exception e) {
                    CodeLogReporter.logError("KNBbroadcaseReceive", e);
                }
            }
        };
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    private boolean isMonitorEnabled() {
        ConfigBean configBean = ConfigManager2.loadConfig();
        // Monitoring needs a loaded config with both enable and filterSwitch on.
        return configBean != null && configBean.enable && configBean.filterSwitch;
    }

    /**
     * Runs on the executor thread; it must recheck the page itself because the main thread may
     * have replaced pageInfo during the delay.
     */
    private void screenshotAndDetect(String pageKey) throws Exception {
        if (pageKey == null) {
            return;
        }

        LogUtil2.logMessage("## to start screenshot & detect  " + pageKey, toString(), pageKey);

        Activity activity = PageInfo.getActivity(pageInfo);

        // Stops if the Activity is gone or another page has become current since scheduling.
        if (activity == null || !pageKey.equals(pageInfo.pagekey) ){
            return;
        }

        TimelineBean timelineBean = pageInfo.timelineBean;
        timelineBean.onDetectPage = System.currentTimeMillis();
        // The name encodes the key and start time, which ReportService later parses back into page
        // name and URL.
        String imageName = PageFileHelper.buildFileName(pageKey, timelineBean.onStart);
        String imagePath = PageFileHelper.getFilePath(activity.getApplicationContext(), imageName);
        // A page already quit (onStop set by reportQuitTime) is not screenshotted or reported.
        if (timelineBean.onStop == 0) {
            PageFileHelper.saveEncodedBitmap(imagePath, takeScreenshot(activity, timelineBean));
            timelineBean.detectDelayTime = ConfigManager2.loadConfig().detectLatency;
            startReportService(activity, imageName, imagePath, timelineBean, pageInfo.pageType);
        }
    }

    private static boolean isEnabledFor(PageMonitor pageMonitor) {
        return  pageMonitor.isMonitorEnabled();
    }

    private static PageInfo getPageInfo(PageMonitor pageMonitor){
        return pageMonitor.pageInfo;
    }

    /**
     * 对当前activity的decorView截屏
     *
     * @param activity 目标activity对象
     * @param bean 记录截屏时间
     * @return Bitmap对象
     */
    private Bitmap takeScreenshot(Activity activity, TimelineBean bean) {
        // Timestamp stored in the bean so ReportService can measure screenshotTime against
        // onStartService.
        bean.onScreenshot = System.currentTimeMillis();
        LogUtil2.logMessage("excuting screenshot.. for " + getPageKey(), toString(), bean.toString());
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // The decor view's measured size sets the bitmap size, so the whole window is captured.
        Bitmap screenshot = Bitmap.createBitmap(decorView.getDrawingCache(), 0, 0, decorView.getMeasuredWidth(),
                decorView.getMeasuredHeight());
        // Turning the cache off and destroying it afterwards avoids leaving the view caching its
        // drawing.
        decorView.setDrawingCacheEnabled(false);
        decorView.destroyDrawingCache();

        return screenshot;
    }

    private void startReportService(Activity activity, String imageName, String imagePath, TimelineBean bean, String pageType) throws Exception {
        // Stamped before saving so the stored timeline includes it; ReportService loads this bean
        // by the same path.
        bean.onStartService = System.currentTimeMillis();
        PageFileHelper.saveBean(imagePath, bean);
        Intent intentService = new Intent(activity, ReportService.class);
        intentService.putExtra("image_name", imageName);
        intentService.putExtra("page_type", pageType);
        // Only the file name travels in the intent; ReportService rebuilds the path from it with
        // getFilePath.
        intentService.putExtra("app_id", appInfo.getAppId());
        activity.getApplicationContext().startService(intentService);
    }

    /**
     * Sends the timeline with the exception text but no new screenshot, so a failed check is still
     * reported.
     */
    private void reportFailure(Exception e, String pageKey) {
        Activity activity = PageInfo.getActivity(pageInfo);
        if (activity == null) {
            return;
        }
        TimelineBean timelineBean = pageInfo.timelineBean;
        timelineBean.exception = StackTraceUtil.stackTraceToString(e);//异常信息
        String imageName = PageFileHelper.buildFileName(pageKey, timelineBean.onStart);
        String imagePath = PageFileHelper.getFilePath(activity.getApplicationContext(), imageName);
        try{
            startReportService(activity, imageName, imagePath, timelineBean, pageInfo.pageType);
        }catch (Exception e1){
            // A failure to start the service is only logged, since this already runs inside the
            // task's error path.
            CodeLogReporter.logError("startReportService", e1);
        }
    }

    private String getPageKey(){
        // Empty strings instead of null keep the log calls that use these helpers free of null
        // checks.
        return pageInfo == null ? "" : pageInfo.pagekey;
    }

    private String getPageUrl(){
        return  pageInfo == null ? "" : pageInfo.url;
    }

    private String getActivityPackage(){
        Activity activity = PageInfo.getActivity(pageInfo);
        return  (activity == null)? "" :  activity.getPackageName();
    }
}
