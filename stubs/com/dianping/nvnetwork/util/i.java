/*
 * Stand-in for the NV network SDK's in-process event bus (shrunk name as called): a() is the
 * process-wide bus, a(event) posts an event to whoever listens on it. Called members only.
 */
package com.dianping.nvnetwork.util;

import rx.subjects.PublishSubject;

public final class i {
    private static final i INSTANCE = new i();
    private final PublishSubject<Object> events = PublishSubject.create();

    private i() {
    }

    public static i a() {
        return INSTANCE;
    }

    public void a(Object event) {
        events.onNext(event);
    }
}
