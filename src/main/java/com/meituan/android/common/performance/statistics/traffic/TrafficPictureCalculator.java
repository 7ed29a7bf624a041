/*
 * Accumulates picture download bytes for the whole process in one lazily created instance and
 * reports single pictures larger than one mebibyte. Whatever thread calls postTraffic, it reports
 * an oversized picture at once and then posts the byte count as a message to a main-looper
 * Handler. That Handler's handleMessage adds the count to the running total, so additions to
 * traffic happen only on the main thread. getPictureTraffic reads the total without
 * synchronization, so a count that was posted but not yet handled is not included.
 */
package com.meituan.android.common.performance.statistics.traffic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class TrafficPictureCalculator {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1024 * 1024 = 1,048,576 bytes; only counts strictly above this trigger the large-picture
     * report.
     */
    private static final int MB = 1024 * 1024;
    private static volatile TrafficPictureCalculator instance;

    private Handler handler;
    /**
     * Running total in bytes, held as a long so it can grow past the int range of any single
     * count; nothing in this class resets it.
     */
    private long traffic;

    public TrafficPictureCalculator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e7d38b8c3cc4b1e1a86e270a933b301", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e7d38b8c3cc4b1e1a86e270a933b301");
            return;
        }
        // Bound to the main looper, so handleMessage runs on the main thread regardless of which
        // thread sent the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "7cf0a28e30ee8142d737872d2460e738", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "7cf0a28e30ee8142d737872d2460e738");
                    return;
                }
                // msg.what carries the byte count as posted, so a negative count would lower the
                // total.
                traffic += msg.what;
            }
        };
    }

    public static TrafficPictureCalculator getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eb6f4cd083db476c91373be9688cd596", 6917529027641081856L)) {
            return (TrafficPictureCalculator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eb6f4cd083db476c91373be9688cd596");
        }
        // Same double-checked locking as a volatile singleton: the inner check prevents a second
        // instance when two threads race past the outer one.
        if (instance == null) {
            synchronized (TrafficPictureCalculator.class) {
                if (instance == null) {
                    instance = new TrafficPictureCalculator();
                }
            }
        }
        return instance;
    }

    public void postTraffic(String url, int traffic, String page) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(traffic), page}, this, changeQuickRedirect, false, "db8f4c4c7ca261dded5a90bfbd662bea", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(traffic), page}, this, changeQuickRedirect, false, "db8f4c4c7ca261dded5a90bfbd662bea");
            return;
        }
        // Example: a 2,000,000-byte picture with a non-empty url is reported and then also added
        // to the total, while a 1,048,576-byte picture or one with an empty url is only added.
        if (traffic > MB && !TextUtils.isEmpty(url)) {
            largePicReport(url, traffic, page);
        }
        if (handler != null) {
            // The count is posted rather than added here, so the addition runs on the main thread.
            Message msg = new Message();
            msg.what = traffic;
            handler.sendMessage(msg);
        }
    }

    public long getPictureTraffic() {
        return traffic;
    }

    private void largePicReport(String url, int traffic, String page) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(traffic), page}, this, changeQuickRedirect, false, "0ae0b6c418955a195043c238d340184b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(traffic), page}, this, changeQuickRedirect, false, "0ae0b6c418955a195043c238d340184b");
            return;
        }
        Context context = PerformanceManager.getContext();
        Environment environment = PerformanceManager.getEnvironment();
        // Without a context or an environment the report is dropped silently; the count still
        // reaches the total because postTraffic posts its message after this returns.
        if (context == null || environment == null) {
            return;
        }
        Log.Builder builder = new Log.Builder("large_picture");
        builder.tag("large_picture");
        builder.reportChannel("fe_perf_report");
        builder.ts(System.currentTimeMillis());
        Map<String, Object> attrsMap = new HashMap<String, Object>();
        attrsMap.put("url", url);
        attrsMap.put("traffic", traffic);
        // When the caller gives no page, the page attribute falls back to
        // ActivityUtil._currentAcitivity, and it is omitted if that is empty too.
        if (!TextUtils.isEmpty(page)) {
            attrsMap.put("page", page);
        } else {
            if (!TextUtils.isEmpty(ActivityUtil._currentAcitivity)) {
                attrsMap.put("page", ActivityUtil._currentAcitivity);
            }
        }
        // c_activity_name is added whatever page resolved to, before the attributes are attached
        // and the built record is logged.
        attrsMap.put("c_activity_name", ActivityUtil.getActions());
        builder.optional(attrsMap);
        Babel.log(builder.build());
    }
}
