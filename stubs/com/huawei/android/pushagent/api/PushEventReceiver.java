package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Stand-in for the Huawei push SDK's event receiver that apps extend; see {@link PushReceiver}.
 */
public abstract class PushEventReceiver extends PushReceiver {
}
