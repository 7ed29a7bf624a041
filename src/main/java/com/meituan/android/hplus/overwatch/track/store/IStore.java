/*
 * Storage target for recorded view actions; FileStore is one implementation.
 */
package com.meituan.android.hplus.overwatch.track.store;

import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;

/**
 * 将action存储为不同的介质接口
 */
public interface IStore {
    void storeViewAction(RecordViewAction actionEntity);
}
