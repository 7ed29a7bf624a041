/*
 * Measures elapsed wall-clock time in milliseconds using one static start mark shared by every
 * caller. perfBe sets the mark, and perfAf returns the time since it, then moves the mark to now,
 * so repeated perfAf calls give successive lap times. Each method first lets an installed Robust
 * patch supply its result instead.
 */
package com.meituan.android.yoda.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerformanceUtil {

    private static final String TAG = "FaceDetUtils";

    /**
     * Epoch milliseconds of the last perfBe or perfAf call; it stays 0 until one of them runs.
     */
    private static long startTime;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 耗时计算开始，最后要调用 @{perfAf()} 方法，例如：
     * <pre>
     * PerformanceUtil.perfBe();
     * ...
     * long cos = PerformanceUtil.perfAf();
     * </pre>
     * @return 开始时间
     */
    public static long perfBe() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PerformanceUtil.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "35291e7b966956c97d738a0f3626a8a3",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true,
                    "35291e7b966956c97d738a0f3626a8a3");
        }
        startTime = System.currentTimeMillis();
        return startTime;
    }

    /**
     * 耗时计算结束
     * @return 耗时，单位毫秒
     */
    public static long perfAf() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PerformanceUtil.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "f504d5be9329edf713f0513438b33b39",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true,
                    "f504d5be9329edf713f0513438b33b39");
        }
        // Example: with the mark at 1000 and this call at 1250, the result is 250.
        long elapsed = System.currentTimeMillis() - startTime;
        // The clock is read again here, so the next lap starts from this call.
        startTime = System.currentTimeMillis();
        return elapsed;
    }
}
