/*
 * Base for single decoding algorithms. Subclasses implement read, and the final decode method
 * times it on the elapsed-realtime clock, logs the cost, stamps the cost onto a hit and forwards
 * the frame and result to the callback. A null result from read means no code was found, and it is
 * still passed on.
 */
package com.google.zxing.client.android.decode;

import android.os.SystemClock;
import android.util.Log;

import com.google.zxing.client.android.Result;

import java.util.Locale;

public abstract class Algorithm implements Decoder {

    private static final String TAG = "Code-Algorithm";

    /**
     * Returns the decoded result, or null on a miss. It runs on whichever thread calls decode.
     */
    protected abstract Result read(FrameData frameData);

    @Override
    public final void decode(FrameData frameData, ResultCallback callback) {

        long start = SystemClock.elapsedRealtime();
        Result result = read(frameData);
        long cost = SystemClock.elapsedRealtime() - start;
        Log.d(TAG, String.format("%s decode index %d, cost %d",
                getClass().getSimpleName(), frameData.getIndex(), cost));

        // With no callback the result is dropped, even though read has already run.
        if (callback != null) {
            if (result != null) {
                result.setDecodeCost(cost);
                Log.d(TAG, String.format("%s hit!", getClass().getSimpleName()));
                Result.Strategy strategy = result.getStrategy();
                if (strategy != null) {
                    String logMsg = strategy.toString();
                    String tag = TAG;
                    Log.d(tag, logMsg);
                    System.out.println(String.format(Locale.US, "%s:%s", tag, logMsg));
                }
            }
            callback.onResultCallback(frameData, result);
        }
    }

    /**
     * Releases nothing by default; subclasses that hold resources override it.
     */
    @Override
    public void stop() {

    }
}
