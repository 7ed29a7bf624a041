/*
 * Callback for objects waiting on a configuration, selected by a type such as preload.
 */
package com.sankuai.meituan.android.knb;

public interface IKNBConfigObserver {
    public static final int TYPE_PRELOAD = 1;

    int getType();

    void onConfigReady(int type);
}
