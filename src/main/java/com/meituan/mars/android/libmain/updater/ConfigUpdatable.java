/*
 * Chained contract: withNetworkRequester returns an updater, and startUpdate then runs it with a
 * context.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;

import com.meituan.mars.android.libmain.provider.NetworkRequester;

/**
 * An updater of the SDK's config: given the network requester, then started.
 */
public interface ConfigUpdatable {
    ConfigUpdatable withNetworkRequester(NetworkRequester requester);

    void startUpdate(Context context);
}
