/*
 * Records epoch-millisecond timestamps for each stage a page passes through: start, stop,
 * detection, screenshot, service start, intent handling, image detection, upload and end. It also
 * holds any exception text. toString prints every stage through format, so stages that were never
 * reached show as "0" rather than as the epoch date.
 */
package com.sankuai.pagemonitor.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

@Keep
public class TimelineBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long onStart;

    /**
     * Unlike the other timestamps this is volatile, so a value written on one thread is visible to
     * readers on other threads.
     */
    public volatile long onStop;

    public long onDetectPage;

    public long onScreenshot;

    public long onStartService;

    public long onHandleIntent;

    public long onDetectImage;

    public long onUploadImage;

    public long onEnd;

    /**
     * Not included in the toString output.
     */
    public long detectDelayTime;

    public String exception;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3bdfe23f38e63ec3c03025b948b4870", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3bdfe23f38e63ec3c03025b948b4870");
        }
        // A new SimpleDateFormat is built on each call, since that class is not thread-safe. The
        // pattern gives date and time joined by an underscore, with milliseconds after the dot.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS");
        return "onStart:" + format(simpleDateFormat, onStart)
                + ", onStop:" + format(simpleDateFormat, onStop)
                + ", onDetectPage:" + format(simpleDateFormat, onDetectPage)
                + ", onScreenshot:" + format(simpleDateFormat, onScreenshot)
                + ", onStartService:" + format(simpleDateFormat, onStartService)
                + ", onHandleIntent:" + format(simpleDateFormat, onHandleIntent)
                + ", onDetectImage:" + format(simpleDateFormat, onDetectImage)
                + ", onUploadImage:" + format(simpleDateFormat, onUploadImage)
                + ", onEnd:" + format(simpleDateFormat, onEnd)
                + ", exception:" + exception;
    }

    private String format(SimpleDateFormat simpleDateFormat, long time) {
        if (PatchProxy.isSupport(new Object[]{simpleDateFormat, new Long(time)}, this, changeQuickRedirect, false, "3a0a8a8ba23e71dcaa643982f47dbfd5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{simpleDateFormat, new Long(time)}, this, changeQuickRedirect, false, "3a0a8a8ba23e71dcaa643982f47dbfd5");
        }
        // Zero or a negative value means the stage was never recorded. A positive value is passed
        // as a Number, which DateFormat.format treats as epoch milliseconds.
        if (time > 0) {
            return simpleDateFormat.format(time);
        } else {
            return "0";
        }
    }
}
