/*
 * Stand-in for the Picasso controller's view-controller host as its list views see it: its views
 * by id, the view it renders into, and calls into the view controller's script. No script engine
 * runs in this build.
 */
package com.dianping.picassocontroller.vc;

import android.view.View;

import com.dianping.jscore.Value;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;

import org.json.JSONObject;

public interface ViewControllerHost {
    View getViewById(String viewId);

    View findView(String viewId);

    /** The view that the host renders into (two names of the same). */
    PicassoView getRenderContext();

    PicassoView getHostView();

    /** Calls a method of the script's handler of the view; null without a script. */
    Value callMethod(String viewId, String method, JSONObject args);

    /** Sizes a model that the script left to fit its content. */
    void getSizeToFit(PicassoModel model);

    boolean needReLayout();

    void flushSizeToFitCache();

    /** The script context that the host's scripts run in. */
    Object getJsContext();

    void postOnJsThread(Runnable task);
}
