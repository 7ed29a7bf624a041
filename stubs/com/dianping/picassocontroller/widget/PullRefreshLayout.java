/*
 * Stand-in for the Picasso controller's pull-to-refresh frame. The gesture and the refresh header
 * animation are the renderer's and are not in this build: the frame keeps whether refreshing is
 * enabled and running, and tells its listener when a refresh starts.
 */
package com.dianping.picassocontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dianping.picasso.model.PicassoModel;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onPullingDown(float percent, int offsetX, float offsetY);
    }

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnable;
    private boolean refreshing;
    private PicassoModel headerViewModel;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Setting a listener enables pull-to-refresh. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        this.refreshEnable = listener != null;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    /** Starts refreshing (when enabled) and tells the listener. */
    public void startRefresh() {
        if (!refreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Without the header animation, a refresh stops at once. */
    public boolean isStoppingRefresh() {
        return false;
    }

    /** A refresh that the listener started by itself is now running. */
    public void handlePullDownRefresh() {
        refreshing = true;
    }

    /** The script's model of the refresh header (not drawn here). */
    public void setHeaderViewModel(PicassoModel model) {
        this.headerViewModel = model;
    }
}
