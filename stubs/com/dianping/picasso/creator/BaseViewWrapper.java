/*
 * Stand-in for the Picasso renderer's view wrapper: the renderer makes, updates and binds one kind
 * of native view per model type through it. The renderer is not in this build; refreshView does
 * the part that the app's own wrappers and adapters call: update a view from its model (keeping the
 * previous model on the view) and bind the model's actions, which go to the model's host.
 */
package com.dianping.picasso.creator;

import android.content.Context;
import android.view.View;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.vc.HostManager;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.ViewControllerHost;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseViewWrapper<V extends View, M extends PicassoModel> {
    /** The model that each view shows. */
    private static final Map<View, PicassoModel> SHOWN = new WeakHashMap<>();

    public abstract V createView(Context context);

    public abstract void updateView(V view, PicassoView container, M model, M oldModel);

    public abstract DecodingFactory<M> getDecodingFactory();

    public PicassoModel[] getSubModels(M model) {
        return null;
    }

    /** Binds one of the model's actions to the view; false when the wrapper has no such action. */
    public boolean bindAction(V view, M model, String action) {
        return false;
    }

    public void unbindActions(V view, M model) {
    }

    /** Binds "click" and "longClick" to the view's listeners. */
    protected boolean bindClickAction(V view, final M model, final String action) {
        if ("click".equals(action)) {
            view.setOnClickListener(v -> callAction(model, action, null));
            return true;
        }
        if ("longClick".equals(action)) {
            view.setOnLongClickListener(v -> {
                callAction(model, action, null);
                return true;
            });
            return true;
        }
        return false;
    }

    /** Updates the view from the model and binds the model's actions. */
    @SuppressWarnings("unchecked")
    public void refreshView(V view, M model, PicassoView container) {
        M oldModel = (M) SHOWN.get(view);
        if (oldModel != null) {
            unbindActions(view, oldModel);
        }
        updateView(view, container, model, oldModel);
        SHOWN.put(view, model);
        if (model.actions != null) {
            for (String action : model.actions) {
                bindAction(view, model, action);
            }
        }
    }

    /** Sends a view's action to its model's host, for the script's handler of that view. */
    public void callAction(PicassoModel model, String action, JSONObject args) {
        PicassoHost host = HostManager.getHost(model.hostId);
        if (host instanceof ViewControllerHost) {
            ((ViewControllerHost) host).callMethod(model.viewId, action, args);
        }
    }
}
