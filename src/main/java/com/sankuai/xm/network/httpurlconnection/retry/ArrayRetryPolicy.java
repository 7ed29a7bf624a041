package com.sankuai.xm.network.httpurlconnection.retry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArrayRetryPolicy implements RetryPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int retryIndex;
    private long[] delays;

    public ArrayRetryPolicy(long[] delays) {
        if (PatchProxy.isSupport(new Object[]{delays}, this, changeQuickRedirect, false, "2063dd4f52c718dab3276739103e75ef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{delays}, this, changeQuickRedirect, false, "2063dd4f52c718dab3276739103e75ef");
            return;
        }
        // A null array becomes one zero delay, so getMaxRetryCount is 1 and the first shouldRetry
        // returns false. A given array is kept, not copied.
        this.delays = delays == null ? new long[]{0} : delays;
    }

    @Override
    public int getMaxRetryCount() {
        return this.delays.length;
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
        this.retryIndex = retryIndex < 0 ? this.retryIndex : retryIndex;
    }

    @Override
    public boolean shouldRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8e5e8769d8b9a1d0b26f5f333a36392", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8e5e8769d8b9a1d0b26f5f333a36392");
        }
        // The index advances first. For {100, 200}, the first call returns true and getRetryInterval then
        // yields 200; the second call returns false.
        retryIndex++;
        return retryIndex < delays.length;
    }
}
