/*
 * Stand-in for the Picasso controller's debug message bar: the message goes to the log.
 */
package com.dianping.picassocontroller.debug;

import android.util.Log;

public final class PicassoDebugMessage {
    private static final PicassoDebugMessage INSTANCE = new PicassoDebugMessage();

    public static PicassoDebugMessage getInstance() {
        return INSTANCE;
    }

    public void showMessage(String message, int type) {
        Log.w("PicassoDebug", message);
    }
}
