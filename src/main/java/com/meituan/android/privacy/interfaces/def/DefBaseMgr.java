/*
 * Holds only the context; subclasses reach their system service through the protected mContext
 * field.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

/**
 * Base of the default system-service wrappers: the context that they look their service up in.
 * The business that asks (accessFrom) is not read by any wrapper.
 */
public class DefBaseMgr {
    protected Context mContext;

    public DefBaseMgr(Context context, String accessFrom) {
        // Stored as given, with no switch to the application context.
        mContext = context;
    }
}
