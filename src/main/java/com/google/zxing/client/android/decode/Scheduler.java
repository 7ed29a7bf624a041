/*
 * Base for decoders that combine child decoders. It stores the children, remembers the callback
 * from the latest decode call and relays results to it through onResultCallback. stop clears that
 * callback before stopping each child, so results that arrive later are dropped. The static async
 * helpers wrap a decoder in an AsyncScheduler, or only set the priority when the decoder already
 * is one.
 */
package com.google.zxing.client.android.decode;

import android.os.Process;
import android.support.annotation.NonNull;

import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.scheduler.AsyncScheduler;

public abstract class Scheduler implements Decoder, ResultCallback {

    @NonNull
    protected Decoder[] mDecoders;

    protected int mSize;

    /**
     * onResultCallback reads this once into a local, so a concurrent stop that clears it cannot
     * cause a null call between the check and the call.
     */
    protected volatile ResultCallback mCallback;

    public Scheduler(Decoder... decoders) {
        // A null or empty list fails at once with a RuntimeException.
        if (decoders == null || decoders.length == 0) {
            throw new RuntimeException("decoders can't be empty ");
        }
        mDecoders = decoders;
        mSize = decoders.length;
    }

    protected abstract void decode(FrameData imageData);

    @Override
    public final void decode(FrameData imageData, ResultCallback callback) {
        // Each call overwrites the callback, so the most recent caller receives all later results.
        mCallback = callback;
        decode(imageData);
    }

    @Override
    public void stop() {
        mCallback = null;
       for (Decoder decoder : mDecoders) {
           decoder.stop();
       }
    }

    @Override
    public void onResultCallback(FrameData frame, Result result) {
        ResultCallback callback = mCallback;
        if (callback != null) {
            callback.onResultCallback(frame, result);
        }
    }

    /**
     * An existing AsyncScheduler is not wrapped again; its priority is set back to the default.
     */
    public static Scheduler async(Decoder decoder) {
        if (decoder instanceof AsyncScheduler) {
            ((AsyncScheduler) decoder).setPriority(Process.THREAD_PRIORITY_DEFAULT);
            return (AsyncScheduler) decoder;
        }
        return new AsyncScheduler(decoder);
    }

    public static Scheduler async(Decoder decoder, int priority) {
        if (decoder instanceof AsyncScheduler) {
            ((AsyncScheduler) decoder).setPriority(priority);
            return (AsyncScheduler) decoder;
        }
        return new AsyncScheduler(decoder, priority);
    }

}
