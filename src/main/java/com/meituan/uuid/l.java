/*
 * Receives the Context that b was called with and the UUID that b just made.
 */
package com.meituan.uuid;

import android.content.Context;

/**
 * Told the device's UUID once the UUID store has made it.
 */
public interface l {

    void notify(Context context, String uuid);
}
