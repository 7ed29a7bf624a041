/*
 * Stand-in for the Picasso controller's view host: a view-controller host that keeps its native
 * views by view id and is found by its host id. No script engine runs in this build, so calls into
 * the script answer nothing, models keep the size they were given, and the script thread is the
 * page's main thread.
 */
package com.dianping.picassocontroller.vc;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.dianping.jscore.Value;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ViewHost extends PicassoVCHost implements ViewControllerHost {
    private final Map<String, View> views = new HashMap<>();

    public ViewHost(Context context, String script, Point size, JSONObject data) {
        super(context, script, size, data);
        HostManager.register(this);
    }

    /** Keeps the view that shows the model with this view id. */
    public void registerView(View view, String viewId) {
        views.put(viewId, view);
    }

    @Override
    public View findView(String viewId) {
        return views.get(viewId);
    }

    @Override
    public View getViewById(String viewId) {
        return findView(viewId);
    }

    @Override
    public PicassoView getRenderContext() {
        return getPicassoView() instanceof PicassoView ? (PicassoView) getPicassoView() : null;
    }

    @Override
    public PicassoView getHostView() {
        return getRenderContext();
    }

    @Override
    public Value callMethod(String viewId, String method, JSONObject args) {
        return null;
    }

    @Override
    public void getSizeToFit(PicassoModel model) {
    }

    @Override
    public boolean needReLayout() {
        return false;
    }

    @Override
    public void flushSizeToFitCache() {
    }

    @Override
    public Object getJsContext() {
        return this;
    }

    @Override
    public void postOnJsThread(Runnable task) {
        post(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HostManager.unregister(this);
    }
}
