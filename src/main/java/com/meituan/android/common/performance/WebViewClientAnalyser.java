/*
 * Times WebView page loads and reports each timing, or each load error, to PerformanceManager. The
 * host forwards WebView events: shouldOverrideUrlLoading marks a URL to be ignored, onPageStarted
 * stamps a start time, and onPageFinished or onReceivedError turns that stamp into an elapsed
 * time. The map reportUrls is the state these calls share. Every event method clears it, and
 * onPageStarted then adds at most one URL, so it holds zero or one pending start. Elapsed times
 * outside 0 to 120000 ms are dropped before posting.
 */
package com.meituan.android.common.performance;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WebViewClientAnalyser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PerformanceWebClient";
    //最大超时时间,超过该时间认为没有意义
    private static final int MAX_TIME = 120 * 1000;
    // 记录页面加载的URL
    public Map<String, Long> reportUrls;
    /**
     * URLs passed to shouldOverrideUrlLoading. Entries are only ever added, so every later start
     * and finish for such a URL is skipped.
     */
    public Set<String> skipSets;

    public WebViewClientAnalyser() {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91bdbde4411935de21cdc91e894a3c35", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91bdbde4411935de21cdc91e894a3c35");
            return;
        }
        reportUrls = new HashMap<>();
        skipSets = new HashSet<>();
    }

    public void shouldOverrideUrlLoading(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "2959f05c7df467daf49fa89c79248f49", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "2959f05c7df467daf49fa89c79248f49");
            return;
        }
        skipSets.add(url);
    }

    public void onPageStarted(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "4f588f613844b1335ec2ebb9da4def8b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "4f588f613844b1335ec2ebb9da4def8b");
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        // A start still pending here means the previous page never finished, and it is reported
        // with the gap up to this start. For example, a start at 1000 followed by a new start at
        // 3500 reports 2500 ms.
        if (!reportUrls.isEmpty()) {
            for (String reportUrl : reportUrls.keySet()) {
                long time = reportUrls.get(reportUrl);
                reportLoadTime(reportUrl, startTime - time);
            }
        }
        reportUrls.clear();
        // Because the map was cleared just above, a skipped URL leaves it empty, so its finish
        // reports nothing.
        if (skipSets.contains(url)) {
            Log.d(TAG, "skip url on startLoad");
        } else {
            reportUrls.put(url, startTime);
        }
    }

    public void onPageFinished(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "ccc1c0b0997f00e0690657cf356441ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "ccc1c0b0997f00e0690657cf356441ca");
            return;
        }
        long finishTime = SystemClock.uptimeMillis();
        if (skipSets.contains(url)) {
            Log.d(TAG, "skip url on loadFinish");
            // A skipped finish drops the pending start without reporting it, even when that start
            // belongs to another URL.
            reportUrls.clear();
            return;
        }
        // Only a finish matching the pending URL is timed; a finish for any other URL still clears
        // the pending start.
        if (reportUrls.containsKey(url)) {
            long startTime = reportUrls.get(url);
            long loadTime = finishTime - startTime;
            reportLoadTime(url, loadTime);
        }
        reportUrls.clear();
    }

    public void onReceivedError(String url, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(errorCode)}, this, changeQuickRedirect, false, "c068cdc8f8c53c69caef942054fc8f38", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(errorCode)}, this, changeQuickRedirect, false, "c068cdc8f8c53c69caef942054fc8f38");
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Without a pending start, the error is still reported with a load time of 0, which
        // isBadCase accepts.
        if (reportUrls.containsKey(url)) {
            long startTime = reportUrls.get(url);
            reportLoadError(url, now - startTime, errorCode);
        } else {
            reportLoadError(url, 0, errorCode);
        }
        // After this, a later onPageFinished for the same URL finds no start and reports no time.
        reportUrls.clear();
    }


    /**
     * Posts one timer sample under mobile.webview.load, tagged with host plus path so query
     * strings do not split the metric. Any exception is printed and swallowed.
     */
    private void reportLoadTime(String url, long loadTime) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(loadTime)}, this, changeQuickRedirect, false, "4a048d6e6540f965eadbe0e66129a1d7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(loadTime)}, this, changeQuickRedirect, false, "4a048d6e6540f965eadbe0e66129a1d7");
            return;
        }
        try {
            if (isBadCase(loadTime)) {
                return;
            }
            Map<String, Object> tags = new HashMap<>();
            Uri uri = Uri.parse(url);
            //上报消息
            tags.put("name", uri.getHost() + uri.getPath());
            Map<String, Object> values = new HashMap<>();
            values.put("mobile.webview.load", loadTime);
            PerformanceManager.customizePerformancePost("timer", values, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the elapsed time as a timer and a count of 1 as a counter, both with the same name and
     * code tags, so errors group by page and error code.
     */
    private void reportLoadError(String url, long loadTime, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(loadTime), new Integer(errorCode)}, this, changeQuickRedirect, false, "b0072f7a0b6d3bd75c7eb39f64f261c0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(loadTime), new Integer(errorCode)}, this, changeQuickRedirect, false, "b0072f7a0b6d3bd75c7eb39f64f261c0");
            return;
        }
        try {
            if (isBadCase(loadTime)) {
                return;
            }
            Map<String, Object> tags = new HashMap<>();
            Uri uri = Uri.parse(url);
            //上报消息
            tags.put("name", uri.getHost() + uri.getPath());
            tags.put("code", errorCode);
            Map<String, Object> values = new HashMap<>();
            values.put("mobile.webview.load", loadTime);
            PerformanceManager.customizePerformancePost("timer", values, tags);
            Map<String, Object> errorValue = new HashMap<>();
            errorValue.put("mobile.webview.error", "1");
            PerformanceManager.customizePerformancePost("counter", errorValue, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBadCase(long loadTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(loadTime)}, this, changeQuickRedirect, false, "2918964f451a877bede797509694f6e4", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(loadTime)}, this, changeQuickRedirect, false, "2918964f451a877bede797509694f6e4");
        }
        // For example, 150000 ms is dropped, while 0 and exactly 120000 ms are kept.
        return loadTime < 0 || loadTime > MAX_TIME;
    }
}
