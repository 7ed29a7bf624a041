/*
 * Stand-in for the Picasso controller's view-controller host: a host that runs on the main thread
 * of its page. Bridge modules post their work to it and pop the page; its page creates its view on
 * load and hands on its lifecycle, and it paints its child view controllers into their views. No
 * script engine runs here, so no script gets a call and nothing is computed or drawn.
 */
package com.dianping.picassocontroller.vc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.bridge.BridgeManager;

import org.json.JSONObject;

import rx.Observable;

public class PicassoVCHost extends PicassoHost {
    /** Gets the messages that a view controller's script sends to the native page. */
    public interface OnReceiveMsgListener {
        void onReceiveMsg(JSONObject msg);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Where the script was loaded from (shown by debug tools). */
    public String picassoUrl;
    private FrameLayout picassoView;
    private boolean destroyed;
    private final SparseArray<View> childViews = new SparseArray<>();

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

    /** The view the controller paints into: the page's container until createView sets its own. */
    public void setPicassoView(FrameLayout view) {
        this.picassoView = view;
    }

    public FrameLayout getPicassoView() {
        return picassoView;
    }

    /** Makes the controller's view in the container; by default a PicassoView filling it. */
    public View createView(ViewGroup container) {
        PicassoView view = new PicassoView(getContext());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setPicassoView(view);
        return view;
    }

    /** Loads the page: creates the view in the container that setPicassoView gave. */
    public void onLoad() {
        if (picassoView != null && !destroyed) {
            createView(picassoView);
        }
    }

    /** The page's lifecycle, which the script would receive. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Ends the controller: its view is dropped and a later load does nothing. */
    public void onDestroy() {
        destroyed = true;
        picassoView = null;
        childViews.clear();
        BridgeManager.destroyModules(this);
    }

    /** Calls a method of the child view controller's script. */
    public void callChildVC(int vcId, String method, JSONObject args) {
    }

    /** Computes the model of the child view controller that args name: none without a script. */
    public Observable<Object> computeChildVC(JSONObject args) {
        return Observable.empty();
    }

    /** Paints the child view controller's model into its view, which then is the child's view. */
    public void paintChildVC(PicassoModel model, int vcId, PicassoView view) {
        view.setVCHost(this);
        childViews.put(vcId, view);
    }

    /** Whether the script sizes in compat units; no script here asks for them. */
    public boolean getCompatMode() {
        return false;
    }

    /** The view of a child view controller, or null before it is painted. */
    public View getChildView(int vcId) {
        return childViews.get(vcId);
    }
}
