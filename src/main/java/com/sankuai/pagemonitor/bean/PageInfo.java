/*
 * Holds what is tracked for one monitored page: its timeline, a weak reference to its Activity,
 * its key, url, page type and two status flags. getActivity gives null-tolerant access to that
 * Activity.
 */
package com.sankuai.pagemonitor.bean;

import android.app.Activity;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

@Keep
public class PageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TimelineBean timelineBean;

    /**
     * Held weakly, so this record does not by itself keep a finished Activity alive.
     */
    public WeakReference<Activity> reference;

    public String pagekey;

    //活动的url地址
    public String url;

    //页面类型，默认native
    public String pageType;

    //是否降级处理
    public boolean isFallback;

    //是否发送了退出日志
    public boolean hasSentQuitLog;


    public PageInfo(String pagekey, TimelineBean timelineBean, WeakReference<Activity> reference, String url, String pageType) {
        if (PatchProxy.isSupport(new Object[]{pagekey, timelineBean, reference, url, pageType}, this, changeQuickRedirect, false, "41363e903e9bfcf9cc2efd0e863fced8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{pagekey, timelineBean, reference, url, pageType}, this, changeQuickRedirect, false, "41363e903e9bfcf9cc2efd0e863fced8");
            return;
        }
        // The "native" default is replaced by the pageType argument a few lines below, so passing
        // null leaves pageType null.
        this.pageType = "native";
        this.isFallback = false;
        this.hasSentQuitLog = false;
        this.timelineBean = timelineBean;
        this.reference = reference;
        this.pagekey = pagekey;
        this.url = url;
        this.pageType = pageType;
    }

    public static Activity getActivity(PageInfo pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageInfo}, null, changeQuickRedirect, true, "701393b76e3bf29221c7d912f53aac8a", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{pageInfo}, null, changeQuickRedirect, true, "701393b76e3bf29221c7d912f53aac8a");
        }
        // Returns null for a null PageInfo, a null reference, or a reference whose Activity has
        // already been collected.
        if (pageInfo != null && pageInfo.reference != null && pageInfo.reference.get() != null) {
            return pageInfo.reference.get();
        } else {
            return null;
        }
    }
}
