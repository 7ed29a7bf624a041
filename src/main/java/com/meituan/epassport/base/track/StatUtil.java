/*
 * Routes account-login tracking events (clicks, views, page start and page end) to a TrackAdapter
 * registered with EPassportSdkManager. When no adapter is registered, they go to the Statistics
 * channel instead, but only if Statistics is initialized; otherwise the event is dropped with no
 * error. Every method first asks PatchProxy whether the static changeQuickRedirect takes the call,
 * and if so dispatches it there and returns without running its own body. When EPassportSdkManager
 * reports a test tracker, each event is also printed as a debug line before dispatch.
 */
package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 帐号登录埋点
 */

public class StatUtil {


    /**
     * Static hook that every method in this class passes to PatchProxy.isSupport and
     * accessDispatch before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "StatUtil";

    /**
     * Goes straight to Statistics.disableAutoPVPD, skipping the adapter lookup and the
     * isInitialized check that the other methods make.
     */
    public static void disableAutoPVPD(@NonNull String pageInfoKey) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey}, null, changeQuickRedirect, true, "ec3c9f6a056aab5dde983817c544a4cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey}, null, changeQuickRedirect, true, "ec3c9f6a056aab5dde983817c544a4cb");
            return;
        }
        Statistics.disableAutoPVPD(pageInfoKey);
    }

    /**
     * Parameters arrive as (pageInfoKey, cid, bid) but are forwarded as (pageInfoKey, bid, cid).
     * For example, onClick(key, Login.CLICK_CID_LOGIN_PWD, Login.CLICK_BID_LOGIN_PWD) reaches
     * adapter.click(key, "b_6ciybp5j", "c_zh5uep1k").
     */
    public static void onClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "f28667ef61f6c89f9d21b5ac7a002e9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "f28667ef61f6c89f9d21b5ac7a002e9e");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        // A registered adapter takes precedence, and Statistics is tried only when getTrackAdapter
        // returns null.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().click(pageInfoKey, bid, cid);
        } else {
            if (Statistics.isInitialized()) {
                // The Statistics call takes the bid second, the value map third and the cid last.
                Statistics.getChannel().writeModelClick(pageInfoKey, bid, getValLab(), cid);
            }
        }

    }

    /**
     * Routes exposure events the same way onClick routes clicks, through adapter.view or
     * writeModelView, with the same swap from (cid, bid) to (bid, cid).
     */
    public static void onView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "3d3abc425970831375900ce1509dd051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "3d3abc425970831375900ce1509dd051");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().view(pageInfoKey, bid, cid);
        } else {
            if (Statistics.isInitialized()) {
                Statistics.getChannel().writeModelView(pageInfoKey, bid, getValLab(), cid);
            }
        }
    }

    /**
     * On the Statistics path, the page info is registered with addPageInfo before the page view is
     * written.
     */
    public static void onPageStart(@NonNull String pageInfoKey, @NonNull String cid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "2d3aeb89290d884a0dbf4dac3827b95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "2d3aeb89290d884a0dbf4dac3827b95a");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().pageStart(pageInfoKey, cid);
        } else {
            if (Statistics.isInitialized()) {
                Statistics.addPageInfo(pageInfoKey, cid);
                Statistics.getChannel().writePageView(pageInfoKey, cid, getValLab());
            }
        }
    }

    /**
     * Unlike onPageStart, the Statistics path makes no addPageInfo call and only writes the
     * page-disappear event.
     */
    public static void onPageEnd(@NonNull String pageInfoKey, @NonNull String cid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "d4ad2cd6a91d67d03b0568c619a15b10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "d4ad2cd6a91d67d03b0568c619a15b10");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().pageEnd(pageInfoKey, cid);
        } else {
            if (Statistics.isInitialized()) {
                Statistics.getChannel().writePageDisappear(pageInfoKey, cid, getValLab());
            }
        }

    }

    /**
     * Returns a new empty HashMap on each call, so each Statistics write gets its own map as its
     * value argument.
     */
    private static Map<String, Object> getValLab() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "76afe2a13fcab921e4fe2fac2c00405f", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "76afe2a13fcab921e4fe2fac2c00405f");
        }
        return new HashMap<>();
    }
}
