/*
 * Stand-in for the Picasso controller's host: the page or view controller that a script runs in.
 * Bridge modules read its context and id. The script engine that would drive it is not in this
 * build.
 */
package com.dianping.picassocontroller.vc;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class PicassoHost {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final String hostId;
    protected final Context mContext;

    public PicassoHost(Context context) {
        this.mContext = context;
        this.hostId = String.valueOf(NEXT_ID.incrementAndGet());
    }

    public Context getContext() {
        return mContext;
    }

    public String getHostId() {
        return hostId;
    }
}
