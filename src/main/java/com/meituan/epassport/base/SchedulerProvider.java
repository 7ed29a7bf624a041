/*
 * An eager singleton returning RxJava schedulers: ui gives the Android main-thread scheduler, io
 * gives RxJava's I/O scheduler. Code that takes a BaseSchedulerProvider can be handed another
 * implementation instead.
 */
package com.meituan.epassport.base;

import android.support.annotation.NonNull;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app-wide schedulers: views on the main thread, requests on the I/O pool.
 */
public class SchedulerProvider implements BaseSchedulerProvider {
    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    /**
     * Private, so getInstance is the only way to get one.
     */
    private SchedulerProvider() {
    }

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    @NonNull
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    @NonNull
    public Scheduler io() {
        return Schedulers.io();
    }
}
