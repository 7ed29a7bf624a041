package com.meituan.mars.android.libmain.updater;

import android.content.Context;

import com.meituan.mars.android.libmain.provider.NetworkRequester;

/**
 * Updater that is given a network requester and started with a context
 */
public interface Updater {

    void start(Context context);

    /**
     * Returns an Updater, so the call can be chained with start(context).
     */
    Updater setRequester(NetworkRequester requester);
}
