/*
 * Thin alias that adds no state; getInstance forwards the key straight to the inherited getByKey
 * lookup.
 */
package com.meituan.android.singleton;

import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The shared call factories by key ("okhttp", "nvnetwork", "oknv", "mapi"): the app's
 * {@link RawCallFactorySingletons} under the libraries' name (the app's network start registers them).
 */
public class RetrofitCallFactorySingleton extends RawCallFactorySingletons {

    public static RawCall.Factory getInstance(String key) {
        return getByKey(key);
    }
}
