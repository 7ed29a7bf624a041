/*
 * Stand-in for the Picasso controller's view-controller host: a host that runs on the main thread
 * of its page. Bridge modules post their work to it and pop the page. No script engine runs here.
 */
package com.dianping.picassocontroller.vc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class PicassoVCHost extends PicassoHost {
    /** Gets the messages that a view controller's script sends to the native page. */
    public interface OnReceiveMsgListener {
        void onReceiveMsg(JSONObject msg);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The script, its size and data are the engine's; only the context is kept here. */
    public PicassoVCHost(Context context, String script, Point size, JSONObject data) {
        super(context);
    }

    /** Runs the task now on the main thread, or posts it there from another thread. */
    public void postOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Posts the task to the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Closes the page: finishes the host's activity. */
    public void pop() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
