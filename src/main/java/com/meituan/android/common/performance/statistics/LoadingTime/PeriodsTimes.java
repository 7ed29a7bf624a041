/*
 * Accumulates time spent in nested periods and in an app resume span, keeping all state in static
 * fields guarded by the class lock. flagPeriodsTimeStart and flagPeriodsTimeEnd work as a depth
 * counter: the outermost start time is kept, and a PeriodsTime is stored only when the matching
 * outermost end brings the depth back to zero. flagResumeTimeStart takes a snapshot of the sum of
 * periods finished so far, and countAppTime adds that sum to the resume span. countLoadTime totals
 * the finished periods and then calls release(), which nulls the set, after which every flag
 * method returns early. A separate startup key falls back to "homepage" when unset.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class PeriodsTimes {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PERFORMANCE_HOMEPAGE = "homepage";
    /**
     * Holds completed periods; null after release(), which each flag method treats as the signal
     * to stop recording.
     */
    private static Set<PeriodsTime> mPeriodsTimeSet = new HashSet<>();
    private static String mStartupKey;
    /**
     * Start of the outermost open period, or 0 when none is open; countLoadTime refuses to total
     * while it is positive.
     */
    private static long mStartTime;
    private static long mEndTime;
    /**
     * Nesting depth of open periods, raised by each valid start and lowered by each valid end.
     */
    private static long mPeriodsCount;

    private static long mResumeStartTime;
    private static long mResumeEndTime;
    /**
     * Sum of the periods finished before the first flagResumeTimeStart; countAppTime adds it to
     * the resume span.
     */
    private static long mBefroeResumeTime;

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4c36be23b81f38f2b68ac3a824b984cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4c36be23b81f38f2b68ac3a824b984cc");
            return;
        }
        if (mPeriodsTimeSet != null) {
            mPeriodsTimeSet.clear();
        }
        // Nulling the set is what turns every later flag call into a no-op.
        mPeriodsTimeSet = null;
        mStartupKey = null;
    }

    public static synchronized long countLoadTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1fc0bac29e5bdd9abd7abbc4ebbda426", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1fc0bac29e5bdd9abd7abbc4ebbda426");
        }
        long totalLoadTime = 0L;
        if (mPeriodsTimeSet == null) {
            return totalLoadTime;
        }

        // A period that is still open would leave the total incomplete, so 0 is returned and the
        // state is kept for a later call.
        if (mStartTime > 0) {
            return totalLoadTime;
        }

        for (PeriodsTime periodsTime : mPeriodsTimeSet) {
            // Entries with a missing or non-positive timestamp, or ending before they start, are
            // skipped rather than subtracted.
            if (periodsTime.endTime <= 0 || periodsTime.startTime <= 0) {
                continue;
            }
            long times = periodsTime.endTime - periodsTime.startTime;
            if (times <= 0) {
                continue;
            }
            totalLoadTime += times;
        }

        // Counting is one-shot: release() nulls the set, so a second call returns 0 and no later
        // periods are recorded.
        release();

        return totalLoadTime;
    }

    public static synchronized long countAppTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "37ebfeee3f427ba2b8776308f89693a4", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "37ebfeee3f427ba2b8776308f89693a4");
        }
        long totalTime = 0L;
        // Both resume marks must be set and the end must come after the start, otherwise 0 is
        // returned. Example: periods of 200 and 50 finish before flagResumeTimeStart(1000), then
        // flagResumeTimeEnd(1400) gives 400 + 250 = 650. The set is not read here, so this still
        // answers after countLoadTime has released it.
        if (mResumeStartTime <= 0 || mResumeEndTime <= 0) {
            return totalTime;
        }

        long times = mResumeEndTime - mResumeStartTime;
        if (times <= 0) {
            return totalTime;
        }

        totalTime = times;
        if (mBefroeResumeTime > 0) {
            totalTime = totalTime + mBefroeResumeTime;
        }

        return totalTime;
    }

    public static synchronized void flagResumeTimeStart(long resumeStartTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(resumeStartTime)}, null, changeQuickRedirect, true, "f701ad5fe0c60f7108da011891a61130", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(resumeStartTime)}, null, changeQuickRedirect, true, "f701ad5fe0c60f7108da011891a61130");
            return;
        }
        if (mPeriodsTimeSet == null) {
            return;
        }

        if (resumeStartTime <= 0) {
            return;
        }

        // Only the first valid resume start is kept, so the before-resume sum is taken once.
        if (mResumeStartTime > 0) {
            return;
        }

        mResumeStartTime = resumeStartTime;

        if (mPeriodsTimeSet != null) {
            // Uses the same validity rule as countLoadTime, but only over periods completed by
            // this moment; periods that finish later are not included.
            for (PeriodsTime periodsTime : mPeriodsTimeSet) {
                if (periodsTime.endTime <= 0 || periodsTime.startTime <= 0) {
                    continue;
                }
                long times = periodsTime.endTime - periodsTime.startTime;
                if (times <= 0) {
                    continue;
                }
                mBefroeResumeTime += times;
            }
        }
    }

    public static synchronized void flagResumeTimeEnd(long resumeEndTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(resumeEndTime)}, null, changeQuickRedirect, true, "9727974e67c465890c820407c800021a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(resumeEndTime)}, null, changeQuickRedirect, true, "9727974e67c465890c820407c800021a");
            return;
        }
        if (mPeriodsTimeSet == null) {
            return;
        }

        if (resumeEndTime <= 0) {
            return;
        }

        // The first valid end wins, matching flagResumeTimeStart.
        if (mResumeEndTime > 0) {
            return;
        }

        mResumeEndTime = resumeEndTime;
    }

    public static synchronized void flagPeriodsTimeStart(long startTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(startTime)}, null, changeQuickRedirect, true, "201c9bad9137c2e780f9ede12b9b54b5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(startTime)}, null, changeQuickRedirect, true, "201c9bad9137c2e780f9ede12b9b54b5");
            return;
        }
        if (mPeriodsTimeSet == null) {
            return;
        }

        if (startTime <= 0) {
            return;
        }

        // Depth rises before the check below, so nested starts are counted even though only the
        // outermost start time is stored.
        mPeriodsCount++;

        if (mStartTime > 0) {
            return;
        }

        mStartTime = startTime;
    }

    public static synchronized void flagPeriodsTimeEnd(long endTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(endTime)}, null, changeQuickRedirect, true, "b868367fc629956d8a298334fcac90c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(endTime)}, null, changeQuickRedirect, true, "b868367fc629956d8a298334fcac90c8");
            return;
        }
        if (mPeriodsTimeSet == null) {
            return;
        }

        if (endTime <= 0) {
            return;
        }

        // Example: start(100), start(150), end(200) leaves depth 1 and records nothing; end(300)
        // brings depth to 0 and stores the period 100 to 300, a span of 200.
        mPeriodsCount--;
        mEndTime = endTime;

        // An end with no open start is unmatched, so all period state is reset instead of leaving
        // a negative depth or storing a period that starts at 0.
        if (mStartTime <= 0) {
            mStartTime = 0;
            mEndTime = 0;
            mPeriodsCount = 0;
            return;
        }

        if (mPeriodsCount == 0) {
            PeriodsTime periodsTime = new PeriodsTime();
            periodsTime.startTime = mStartTime;
            periodsTime.endTime = mEndTime;
            // PeriodsTime does not override equals or hashCode, so each added object is a distinct
            // element even when its times repeat.
            mPeriodsTimeSet.add(periodsTime);

            mStartTime = 0;
            mEndTime = 0;
            mPeriodsCount = 0;
        }
    }

    public static String getStartupKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1258c795dcc4add70fc2ede3f6707b7d", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1258c795dcc4add70fc2ede3f6707b7d");
        }
        // A null or empty key falls back to "homepage".
        if (TextUtils.isEmpty(mStartupKey)) {
            return PERFORMANCE_HOMEPAGE;
        }

        return mStartupKey;
    }

    public static void setStartupKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "5e03022dd4b2cfdd90ac7e8dee7df276", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "5e03022dd4b2cfdd90ac7e8dee7df276");
            return;
        }
        // Null or empty keys are ignored, so whatever key was set before is kept.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mStartupKey = key;
    }

    private static class PeriodsTime {
        public static ChangeQuickRedirect changeQuickRedirect;
        public volatile long startTime;
        public volatile long endTime;

        public PeriodsTime() {
        }
    }
}
