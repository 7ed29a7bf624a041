/*
 * Records flags and timings of one initialization check through chained setters, each storing a
 * value and returning the same instance. report then builds one dashboard entry: the three flags
 * are always tagged as 0 or 1, and each cost is tagged only when above 5. The time from the
 * startCheckInit value to the given end is logged and sent as the value under KEY_CHECKINIT.
 * startCheckInit should be called before report; if it is left unset the start is 0 and the sent
 * value equals end itself.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.utils.LoganUtil;

import org.jetbrains.annotations.NotNull;

/**
 * - mIsSuccess: This time initialized, 0: failed 1: succeed twice initialized
 * - mIsAsyncInit: Synchronous way of initialization 0：synchronization 1：asynchronous
 * - mIsTimeout: Whether it times out and goes to a synchronous branch.  0:No Timeout 1:timeout
 * - mCheckInitThreadCost:  Entering the sub-thread to perform initialization
 * - mToThreadCost: Go to the child thread and perform initialization
 * - mToUiThreadCost: Back to the UI thread to continue loading
 * - mRunApplicationCost: Execute runApplication
 * - mCreateUIManagerCost: Perform createUIManagerModule
 */
public class MRNCheckInitMonitor {

    /**
     * Key under which report sends the elapsed value.
     */
    public static final String KEY_CHECKINIT = "MRNAsyncCheckInit";

    /**
     * Flags are kept as 0 or 1 so they can be tagged as the strings "0" or "1".
     */
    private int mIsSuccess;
    private int mIsAsyncInit;
    private long mCheckInitThreadCost;
    private int mIsTimeout;
    private long mToThreadCost;
    private long mToUiThreadCost;
    private long mRunApplicationCost;
    private long mCreateUIManagerCost;
    /**
     * Start timestamp that report subtracts from end, so it must use the same unit and clock as
     * that end.
     */
    private long mStartCheckInit;
    private long mStartReactApplicationCost;


    /**
     * Zeroes the async flag and four costs; Java already gives the other fields 0, so every field
     * starts at 0.
     */
    public MRNCheckInitMonitor() {
        mIsAsyncInit = 0;
        mToThreadCost = 0;
        mToUiThreadCost = 0;
        mRunApplicationCost = 0;
        mCreateUIManagerCost = 0;
    }

    /**
     * The chained setters need no order among themselves, and the last call for a field wins.
     */
    public MRNCheckInitMonitor startCheckInit(long start) {
        mStartCheckInit = start;
        return this;
    }

    public MRNCheckInitMonitor startReactApplicationCost(long start) {
        mStartReactApplicationCost = start;
        return this;
    }

    public MRNCheckInitMonitor isSuccess(boolean isSuccess) {
        mIsSuccess = isSuccess ? 1 : 0;
        return this;
    }

    public MRNCheckInitMonitor isAsyncInit(boolean isAsyncInit) {
        mIsAsyncInit = isAsyncInit ? 1 : 0;
        return this;
    }

    public MRNCheckInitMonitor checkInitThreadCost(long checkInitThreadCost) {
        mCheckInitThreadCost = checkInitThreadCost;
        return this;
    }

    public MRNCheckInitMonitor isTimeout(boolean isTimeout) {
        mIsTimeout = isTimeout ? 1 : 0;
        return this;
    }

    public MRNCheckInitMonitor toThreadCost(long toThreadCost) {
        mToThreadCost = toThreadCost;
        return this;
    }

    public MRNCheckInitMonitor toUiThreadCost(long toUiThreadCost) {
        mToUiThreadCost = toUiThreadCost;
        return this;
    }

    public MRNCheckInitMonitor runApplicationCost(long runApplicationCost) {
        mRunApplicationCost = runApplicationCost;
        return this;
    }

    public MRNCheckInitMonitor createUIManagerCost(long createUIManagerCost) {
        mCreateUIManagerCost = createUIManagerCost;
        return this;
    }

    /**
     * Example: startCheckInit(1000), toThreadCost(3), runApplicationCost(12), report(1250) tags
     * the three flags and runApplicationCost=12, drops toThreadCost, then logs and sends 250.
     */
    public void report(final long end) {
        MRNDashboard dashboard = MRNDashboard.newInstance();
        dashboard
                .appendTag("isAsyncInit", String.valueOf(mIsAsyncInit))
                .appendTag("isSuccess", String.valueOf(mIsSuccess))
                .appendTag("isTimeout", mIsTimeout + "");
        appendTagIfNotnull(dashboard, "threadSwitchCost", mCheckInitThreadCost);
        appendTagIfNotnull(dashboard, "toThreadCost", mToThreadCost);
        appendTagIfNotnull(dashboard, "toUIThreadCost", mToUiThreadCost);
        appendTagIfNotnull(dashboard, "runApplicationCost", mRunApplicationCost);
        appendTagIfNotnull(dashboard, "createUIManagerCost", mCreateUIManagerCost);
        // The start-react-application value goes through the same above-5 filter as the costs.
        appendTagIfNotnull(dashboard, "startReactApplication", mStartReactApplicationCost);

        // Logs the elapsed value together with toString of this, which holds every field, before
        // the send.
        LoganUtil.i("[MRNCheckInitMonitor@report]", "cost", (end - mStartCheckInit), this);
        dashboard.sendKV(KEY_CHECKINIT, end - mStartCheckInit);
    }

    /**
     * A cost of 5 or less, including 0 when never set or a negative value, adds no tag, so a
     * missing tag means the cost was at most 5.
     */
    private void appendTagIfNotnull(@NotNull MRNDashboard mrnDashboard, @NotNull String key, long cost) {
        // Only costs greater than 5ms are reported
        if (cost <= 5) {
            return;
        }
        mrnDashboard.appendTag(key, String.valueOf(cost));
    }

    /**
     * Lists every field, including the raw start values; report writes it into its log line.
     */
    @Override
    public String toString() {
        return "MRNCheckInitMonitor{" +
                "mIsAsyncInit=" + mIsAsyncInit +
                ", mCheckInitThreadCost=" + mCheckInitThreadCost +
                ", mIsTimeout=" + mIsTimeout +
                ", mToThreadCost=" + mToThreadCost +
                ", mToUiThreadCost=" + mToUiThreadCost +
                ", mRunApplicationCost=" + mRunApplicationCost +
                ", mCreateUIManagerCost=" + mCreateUIManagerCost +
                ", mStartCheckInit=" + mStartCheckInit +
                ", mIsSuccess=" + mIsSuccess +
                ", mStartReactApplicationCost=" + mStartReactApplicationCost +
                '}';
    }

}
