package com.meituan.epassport.base;

import android.support.annotation.NonNull;

import rx.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    /**
     * Scheduler for work that touches views.
     */
    @NonNull
    Scheduler ui();

    /**
     * Scheduler for blocking I/O.
     */
    @NonNull
    Scheduler io();
}
