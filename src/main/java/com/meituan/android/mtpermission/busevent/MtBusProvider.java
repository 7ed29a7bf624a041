/*
 * One bus for the whole process; ThreadEnforcer.ANY lets any thread register or post, not just the
 * main one.
 */
package com.meituan.android.mtpermission.busevent;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The event bus that carries a permission screen's result to the request that started it.
 */
public class MtBusProvider {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
}
