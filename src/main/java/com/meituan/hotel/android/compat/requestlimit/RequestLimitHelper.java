/*
 * Throttles repeated requests with a ladder of growing waits kept in a caller-owned
 * RequestLimitCache. isRequestLimited first reloads the ladder through refreshLimitArray. It then
 * steps the position back one rung for each full 10 seconds idle, and rejects the call with a
 * toast from showNotice while the current time is before delaytime. An accepted call takes its
 * wait from getCurrentLimitTime, sets the next allowed time and climbs one rung. The cache is
 * changed without locking, so calls belong on the UI thread as annotated.
 */
package com.meituan.hotel.android.compat.requestlimit;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dianping.codelog.CodeLogApp;
import com.google.gson.Gson;
import com.meituan.hotel.android.compat.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.ViewToast;

import java.util.Arrays;

public final class RequestLimitHelper {

    /**
     * Waits in milliseconds by ladder position; each is imposed after a request accepted at that
     * position, so the first two pass back to back and, once the last index is reached, every
     * later request waits 16 seconds.
     */
    public static final int[] defaultLimitTimeArray = {0, 0, 1 * 1000, 1 * 1000, 2 * 1000, 2 * 1000, 4 * 1000, 4 * 1000, 8 * 1000, 16 * 1000};
    public static ChangeQuickRedirect patchRedirect;


    private static int getCurrentLimitTime(@NonNull RequestLimitCache cache) {
        // When a patch is registered, PatchProxy hands the call and its arguments to it and the
        // body below is skipped; the same guard recurs in the methods below.
        if (PatchProxy.isSupport(new Object[]{cache}, null, patchRedirect, true, "725cda1ea89be3da4afc7296d0ea8abd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{cache}, null, patchRedirect, true, "725cda1ea89be3da4afc7296d0ea8abd");
        }
        // Clamps pos into 0..length-1 and writes it back; this needs a non-empty array, which
        // refreshLimitArray leaves before isRequestLimited gets here.
        if (cache.pos >= cache.limitTimeArray.length) {
            cache.pos = cache.limitTimeArray.length - 1;
        }
        if (cache.pos < 0) {
            cache.pos = 0;
        }
        return cache.limitTimeArray[cache.pos];
    }

    public static void showNotice(@NonNull View view, String TextNotice) {
        if (PatchProxy.isSupport(new Object[]{view, TextNotice}, null, patchRedirect, true, "868fd14dd918f5c8aa08aed5c09e4e60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, TextNotice}, null, patchRedirect, true, "868fd14dd918f5c8aa08aed5c09e4e60");
            return;
        }
        ViewToast waterMarkToast = new ViewToast(view, TextUtils.isEmpty(TextNotice) ?
                view.getContext().getText(R.string.trip_hotelreuse_refresh_too_frequent) : TextNotice,
                -1);
        waterMarkToast.show();
    }

    /**
     * 这个方法有副作用，delayTime的维护逻辑全部放到这个方法中了
     * 判断限流
     *
     * @return 是否被限流
     */
    @UiThread
    public static boolean isRequestLimited(@NonNull RequestLimitCache cache, @NonNull View view, RequestLimitSetting.LimitBean hostLimitBean) {
        if (PatchProxy.isSupport(new Object[]{cache, view, hostLimitBean}, null, patchRedirect, true, "19a188a4973c7da86cc354cd30f9408c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cache, view, hostLimitBean}, null, patchRedirect, true, "19a188a4973c7da86cc354cd30f9408c");
        }
        refreshLimitArray(cache, hostLimitBean);
        long currentTime = System.currentTimeMillis();
        long idleTime = currentTime - cache.lastOperTime;
        //无操作延迟时间超过10秒
        if (idleTime >= 10 * 1000) {
            if (RequestLimitSetting.debugEnabled) {
                Log.e(">>>fib", "无操作时间:" + idleTime + "ms  原pos:" + cache.pos);
            }
            // Integer division removes one rung per whole 10 seconds: pos 7 after 25,000 ms idle
            // becomes 7 - 2 = 5, while 19,999 ms removes only one.
            cache.pos -= idleTime / (10 * 1000);
            if (cache.pos <= 0) {
                cache.pos = 0;
            }

            if (RequestLimitSetting.debugEnabled) {
                Log.e(">>pow", "变化后pos:" + cache.pos);
            }
        } else if (idleTime < 0) {
            // A negative idle time means the clock went backwards; resetting pos and delaytime
            // keeps a far-future delaytime from blocking requests.
            cache.pos = 0;
            cache.delaytime = 0;
        }

        // Stamped even for rejected calls, so tapping during a wait keeps idle time short and the
        // ladder does not decay.
        cache.lastOperTime = currentTime;
        if (currentTime < cache.delaytime) {
            //在限制期，不能请求
            if (cache.componentType != 2) {
                showNotice(view, cache.notice);
            } else if (RequestLimitSetting.debugEnabled) {
                showNotice(view, (TextUtils.isEmpty(cache.notice) ?
                        view.getContext().getText(R.string.trip_hotelreuse_refresh_too_frequent).toString()
                        : cache.notice) + " *");
            }
            // limitTime still holds the wait set by the last accepted call, so a zero while
            // blocked is logged with the whole cache as JSON.
            if (cache.limitTime == 0) {
                //某个界面没有限流 但是 时间却限了 for debug
                String s = new Gson().toJson(cache);
                CodeLogApp.log(RequestLimitLog.class, "ZeroTime", "curTime:" + currentTime + " cache:" + s);
            }
            return true;
        }
        int thisTimeDelay = getCurrentLimitTime(cache);
        cache.actualPos = cache.pos;
        //没有被限
        cache.limitTime = thisTimeDelay;

        if (RequestLimitSetting.debugEnabled) {
            if (cache.pos == 0) {
                cache.testStartTime = currentTime;
                cache.testCount = 1;
            }
            long currentFrequent = 0;
            if (currentTime != cache.testStartTime) {
                // Requests per minute since pos was last 0: 5 counted over 30,000 ms gives 5 *
                // 60000 / 30000 = 10; the check above avoids dividing by zero.
                currentFrequent = (cache.testCount * 60 * 1000) / (currentTime - cache.testStartTime);
                cache.testCount++;
            }
            Log.e(">>>pow", "pos:" + cache.pos + "  waittime:" + thisTimeDelay
                    + "  经历时间:" + (currentTime - cache.testStartTime)
                    + "  当前频率:" + currentFrequent);
        }
        // With the default ladder, pos 4 reads 2000 ms, so delaytime becomes now + 2000 and pos
        // moves to 5.
        cache.delaytime = currentTime + thisTimeDelay;
        if (++cache.pos >= cache.limitTimeArray.length) {
            cache.pos = cache.limitTimeArray.length - 1;
        }
        return false;
    }

    /**
     * Uses the host's array only when it is non-null and non-empty, otherwise the default, so the
     * cache always ends with a non-empty array; it is assigned by reference, not copied.
     */
    public static void refreshLimitArray(@NonNull RequestLimitCache cache, RequestLimitSetting.LimitBean hostLimitBean) {
        if (PatchProxy.isSupport(new Object[]{cache, hostLimitBean}, null, patchRedirect, true, "e3422559a9ff689fc73333c4dba528a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cache, hostLimitBean}, null, patchRedirect, true, "e3422559a9ff689fc73333c4dba528a4");
            return;
        }
        //刷新限流参数
        if (hostLimitBean != null && hostLimitBean.limitArray != null && hostLimitBean.limitArray.length > 0) {
            cache.limitTimeArray = hostLimitBean.limitArray;
        } else {
            cache.limitTimeArray = defaultLimitTimeArray;
        }
        if (RequestLimitSetting.debugEnabled) {
            Log.e(">>>refreshFrequent", "****限流参数为:" + Arrays.toString(cache.limitTimeArray) + "  " + (hostLimitBean != null ? Integer.toString(hostLimitBean.timeout)
                    : "default"));
        }
    }
}
