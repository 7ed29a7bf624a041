/*
 * Stand-in for the Picasso preload SDK, which fetches ahead the scripts of a scene's pages from a
 * list that its server sends. No such list or server is known here: it keeps the host's settings,
 * log and metrics sinks, and a preload only logs its scene.
 */
package com.dianping.picasso.preload;

import android.content.Context;

import com.dianping.picasso.preload.log.CodeLog;
import com.dianping.picasso.preload.monitor.Monitor;

public final class PicassoPreload {
    private static final PicassoPreload INSTANCE = new PicassoPreload();
    private IPicassoPreloadConfig config;
    private CodeLog codeLog;
    private Monitor monitor;

    public static PicassoPreload instance() {
        return INSTANCE;
    }

    public void init(Context context, IPicassoPreloadConfig config) {
        this.config = config;
    }

    public void setCodeLog(CodeLog codeLog) {
        this.codeLog = codeLog;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public void preload(String scene) {
        if (codeLog != null) {
            codeLog.i(PicassoPreload.class, "preload " + scene + ": no preload list");
        }
    }
}
