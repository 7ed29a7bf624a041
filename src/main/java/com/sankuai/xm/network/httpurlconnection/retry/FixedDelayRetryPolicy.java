package com.sankuai.xm.network.httpurlconnection.retry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fixed delays of 500, 1000 and 1500 ms, moving one entry per shouldRetry call.
 */
public class FixedDelayRetryPolicy implements RetryPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int retryIndex;
    private long[] delays;

    public FixedDelayRetryPolicy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64fe8479c587cb9b8de97e6ad83b9655", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64fe8479c587cb9b8de97e6ad83b9655");
            return;
        }
        retryIndex = 0;
        delays = new long[]{500L, 1000L, 1500L};
    }

    @Override
    public int getMaxRetryCount() {
        return 3;
    }

    @Override
    public boolean shouldRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dea751bb7997e63cfb2f5bff7a5f4833", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dea751bb7997e63cfb2f5bff7a5f4833");
        }
        // Advances before testing, so calls return true, true, false. After each true, getRetryInterval
        // yields 1000 and then 1500.
        retryIndex++;
        return retryIndex < delays.length;
    }

    @Override
    public long getRetryInterval() {
        return delays[retryIndex];
    }

    @Override
    public int getRetryCount() {
        return retryIndex;
    }

    @Override
    public void setRetryCount(int retryIndex) {
        // Negative values are ignored. Values of 3 or more make getRetryInterval throw.
        this.retryIndex = retryIndex < 0 ? this.retryIndex : retryIndex;
    }
}
