/*
 * Config source contract: set up with a Context, then return config as an untyped Object.
 */
package com.meituan.android.clipboard.config;

import android.content.Context;

public interface IRemoteConfig {
    void init(Context context);

    Object getConfigAndRegister();
}
