/*
 * Adapts a heartbeat interval, in seconds, upward while probe heartbeats succeed and backward when
 * one fails. The caller stamps markDetectTimeStamp when a probe is sent and asks isValidDetect
 * whether curHeart seconds have passed. It then reports the outcome through increaseStep or
 * detectFailed, which move curHeart and successHeart between minHeart and maxHeart and switch
 * detectType between probing (1) and stable (0).
 */
package com.sankuai.xm.login.manager.heartbeat;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class HeartBeat implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int curHeart; // 上一次发送的心跳间隔
    public int successHeart; // 上一次成功心跳间隔
    public int minHeart; // 起始心跳间隔，也是保底心跳间隔
    public int maxHeart; // 最大心跳间隔
    public int step; // 心跳间隔步长
    public long markTime; // 测试心跳到达时的时间检测
    public int detectType; // 心跳探测阶段： 0-稳定期 1-探测期 2-固定

    public HeartBeat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0613a892f2ef09ff0a1e9caecbfb5d09", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0613a892f2ef09ff0a1e9caecbfb5d09", new Class[0], Void.TYPE);
            return;
        }
        // Probing starts at the 270 s floor and climbs 60 s per success toward 600 s. A markTime
        // of 0 means no probe has been stamped yet.
        minHeart = 270;
        maxHeart = 600;
        step = 60;
        successHeart = minHeart;
        curHeart = successHeart;
        this.detectType = 1;
        markTime = 0;
    }

    public boolean isStable() {
        return this.detectType == 0;
    }

    public boolean isProbe() {
        return this.detectType == 1;
    }

    public boolean isFixed() {
        return this.detectType == 2;
    }

    public void setDetectType(int type) {
        this.detectType = type;
    }

    public void markDetectTimeStamp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78ba8ec8e02246b675dc679cf43cc777", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78ba8ec8e02246b675dc679cf43cc777", new Class[0], Void.TYPE);
        } else {
            markTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean isValidDetect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5772df4bf521d30ba620acac6b9644c", 6917529027641081856L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5772df4bf521d30ba620acac6b9644c", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (markTime == 0) {
            return false;
        }
        // With curHeart 330, a probe stamped at least 330000 ms ago counts as valid; 1000L keeps
        // the product in long arithmetic.
        return SystemClock.elapsedRealtime() - markTime >= curHeart * 1000L;
    }

    // 增加一个步长
    public void increaseStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b42aaadba6602e74de7182cb258d4863", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b42aaadba6602e74de7182cb258d4863", new Class[0], Void.TYPE);
            return;
        }
        // The cap is checked before stepping, so curHeart can overshoot once. From 270 it goes 330
        // … 570, 630, and only the next call clamps both intervals to 600 and turns stable.
        if (curHeart >= maxHeart) {
            successHeart = maxHeart;
            curHeart = maxHeart;
            detectType = 0;
        } else {
            successHeart = curHeart;
            curHeart += step;
        }
    }

    // 心跳检测失败
    public void detectFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ac46859443f6fefbf74cedebb8c1d3a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ac46859443f6fefbf74cedebb8c1d3a", new Class[0], Void.TYPE);
            return;
        }
        // A failed probe falls back to the last successful interval as stable, or keeps probing at
        // the floor if nothing above it succeeded. A stable failure restarts probing from the
        // floor.
        if (isProbe()) {
            if (successHeart <= minHeart) {
                curHeart = minHeart;
                detectType = 1;
            } else {
                curHeart = successHeart;
                detectType = 0;
            }
        } else if (isStable()) {
            curHeart = minHeart;
            successHeart = curHeart;
            detectType = 1;
        }
    }
}
