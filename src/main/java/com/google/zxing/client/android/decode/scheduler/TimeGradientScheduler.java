/*
 * Picks one decoder per frame from the whole seconds elapsed since the first frame. Each decoder
 * has a threshold in timeList, and the decoder with the highest index whose threshold has passed
 * is chosen.
 */
package com.google.zxing.client.android.decode.scheduler;

import android.os.SystemClock;

import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;

/**
 * 按梯度时间进行译码
 */
public class TimeGradientScheduler extends Scheduler {

    private int[] mTimeList;

    /**
     * The value -1 means no frame has arrived yet. The first decode() call replaces it with the
     * current time.
     */
    private long mStartTime = -1;

    /**
     *
     * @param timeList 时间点的梯度变化。需要和decoders的数量对应
     * @param decoders 译码器
     */
    public TimeGradientScheduler(int[] timeList, Decoder... decoders) {
        super(decoders);
        if (timeList == null) {
            throw new RuntimeException("time list can't be null");
        }
        // Each decoder needs exactly one threshold, at the same index.
        if (decoders.length != timeList.length) {
            throw new RuntimeException("decoders'size didn't match timeList's");
        }
        this.mTimeList = timeList;
    }

    @Override
    public void decode(FrameData frameData) {
        // Time since boot is not affected by wall-clock changes. The difference below is truncated
        // to whole seconds.
        long now = SystemClock.elapsedRealtime();
        if (mStartTime < 0) {
            mStartTime = now;
        }
        //多少秒
        long diff  = (now - mStartTime) / 1000;
        //根据时间梯度然后 逆序判断应该使用哪个译码器。
        for(int i = mSize - 1;i>=0;i--) {
            // The scan goes backwards, so the last passed threshold wins. For example, with {0, 5,
            // 10} and 7 seconds elapsed, index 1 decodes. If no threshold has passed, the frame is
            // not decoded.
            if(diff >= mTimeList[i]) {
                mDecoders[i].decode(frameData, this);
                break;
            }
        }
    }
}
