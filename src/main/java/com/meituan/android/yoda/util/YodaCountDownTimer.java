/*
 * Wraps an Android CountDownTimer so callers can ask whether a countdown is in progress and
 * receive each tick as a whole-second retry label. The constructor builds the timer. start and
 * cancel set the running flag along with it, and natural expiry clears the flag before calling the
 * finish callback.
 */
package com.meituan.android.yoda.util;

import android.os.CountDownTimer;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;

public class YodaCountDownTimer {
    private CountDownTimer countDownTimer;
    private boolean running;

    public static YodaCountDownTimer create(long millisInFuture, long countDownInterval, final IEventParamCallback<String> onTickListener, final IEventCallback finishListener) {
        return new YodaCountDownTimer(millisInFuture, countDownInterval, onTickListener, finishListener);
    }

    public boolean isRunning() {
        return running;
    }

    public YodaCountDownTimer(long millisInFuture, long countDownInterval, final IEventParamCallback<String> onTickListener, final IEventCallback finishListener) {
        running = false;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,600 ms left becomes "59" followed by
                // the retry suffix.
                onTickListener.onEvent(String.valueOf(millisUntilFinished / 1000) + "s后重试");
            }

            @Override
            public void onFinish() {
                // The flag is cleared before the callback, so a finish listener that checks
                // isRunning sees the countdown as finished.
                running = false;
                // The finish callback is optional.
                if (finishListener != null) {
                    finishListener.onEvent();
                }
            }
        };
    }

    public void start() {
        running = true;
        countDownTimer.start();
    }

    public void cancel() {
        running = false;
        countDownTimer.cancel();
    }
}
