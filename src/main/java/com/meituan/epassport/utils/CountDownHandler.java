/*
 * Runs a once-per-second countdown from 60 to 0 and reports each value to a listener on the UI
 * scheduler from the caller's scheduler provider. getInstance hands out a shared handler. execute
 * calls onStart and then starts the timer, and stop cancels it. Only the subscription from the
 * latest execute is kept, so stop ends only that one, and a countdown started earlier runs until
 * its own 0 tick.
 */
package com.meituan.epassport.utils;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;

public class CountDownHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by execute and read by stop; each execute overwrites it without cancelling what it held
     * before.
     */
    private Subscription mSubscription;
    private static CountDownHandler mInstance;

    public CountDownHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4624a8c15cc794fb63b65f8965147826", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4624a8c15cc794fb63b65f8965147826", new Class[0], Void.TYPE);
        }
    }

    /**
     * Double-checked creation: the first check skips the lock once the instance exists, and the
     * second check inside the lock keeps two racing threads from both creating one. The
     * constructor is public, so the instance is shared only among callers that go through
     * getInstance.
     */
    public static CountDownHandler getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "70a96fcd3edd3194477f9b9d1b362807", 4611686018427387904L, new Class[0], CountDownHandler.class)) {
            return (CountDownHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "70a96fcd3edd3194477f9b9d1b362807", new Class[0], CountDownHandler.class);
        }

        if (mInstance == null) {
            synchronized (CountDownHandler.class) {
                if(mInstance == null) {
                    mInstance = new CountDownHandler();
                }
            }
        }
        return mInstance;
    }

    public void execute(BaseSchedulerProvider schedulerProvider, @NonNull CountDownListener listener) {
        if (PatchProxy.isSupport(new Object[]{schedulerProvider, listener}, this, changeQuickRedirect, false, "927e50250ecae79dcb5d0c356015c038", 4611686018427387904L, new Class[]{BaseSchedulerProvider.class, CountDownListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{schedulerProvider, listener}, this, changeQuickRedirect, false, "927e50250ecae79dcb5d0c356015c038", new Class[]{BaseSchedulerProvider.class, CountDownListener.class}, Void.TYPE);
            return;
        }

        // onStart runs synchronously on the caller's thread, before the first tick is scheduled.
        listener.onStart();
        // interval emits 0 after a 2 second delay and then 1, 2, ... once a second; map turns tick
        // n into 60 - n, so the listener sees 60 at 2 s, 59 at 3 s and 0 at 62 s.
        mSubscription = Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "1bda1c86532b316be509ee741fd04b0f", 4611686018427387904L, new Class[]{Long.class}, Integer.class)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "1bda1c86532b316be509ee741fd04b0f", new Class[]{Long.class}, Integer.class);
                        }
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "5bd513aaebd9c1af330519dbcda4c67a", 4611686018427387904L, new Class[]{Integer.class}, Boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "5bd513aaebd9c1af330519dbcda4c67a", new Class[]{Integer.class}, Boolean.class);
                        }
                        // takeUntil passes the matching item downstream before completing, so 0 is
                        // delivered and then the interval stops; 61 values in all reach the
                        // listener.
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "e1b852aac8bd71d3f406b13961e0ed0f", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "e1b852aac8bd71d3f406b13961e0ed0f", new Class[]{Integer.class}, Void.TYPE);
                            return;
                        }

                        // Runs on the scheduler from schedulerProvider.ui(). onBackpressureDrop
                        // above discards ticks that the downstream cannot accept, instead of
                        // failing with a backpressure error.
                        listener.onBeating(integer);
                    }
                });
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e804135c39c7dc5635a83708f0d90d04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e804135c39c7dc5635a83708f0d90d04", new Class[0], Void.TYPE);
            return;
        }

        // Calling stop before any countdown, after one has completed, or a second time does
        // nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Callbacks for execute: onStart once before the timer starts, then onBeating with the seconds
     * left, from 60 down to 0. There are only these two methods, so the 0 value is the only sign
     * of the end.
     */
    public interface CountDownListener {
        void onStart();

        void onBeating(Integer currentTime);
    }

}
