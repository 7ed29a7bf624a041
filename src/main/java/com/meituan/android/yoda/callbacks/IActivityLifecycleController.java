/*
 * Implemented by a host activity. Pages register messengers to receive its messages,
 * removeMessenger undoes addMessenger, and add registers a callback for its lifecycle events.
 */
package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.interfaces.IActivityLifecycleCallback;
import com.meituan.android.yoda.interfaces.IActivityMessenger;

import java.util.List;

/**
 * An activity that hands its messages on to the pages that asked for them.
 */
public interface IActivityLifecycleController {

    void addMessenger(IActivityMessenger messenger);

    void removeMessenger(IActivityMessenger messenger);

    List<IActivityMessenger> getMessengers();

    void add(IActivityLifecycleCallback callback);
}
