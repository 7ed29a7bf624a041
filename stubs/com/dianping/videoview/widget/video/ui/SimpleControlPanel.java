package com.dianping.videoview.widget.video.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.videoview.widget.control.MediaPlayerControl;
import com.dianping.videoview.widget.video.ui.panelitem.ControlPanelItem;

/**
 * Plain stand-in for the video SDK's control panel (the player and its panel are not rebuilt):
 * a frame that hands itself to the items put in it, keeps the player and the panel's status, and
 * tells the items of each status change. It hides and shows nothing on its own.
 */
public class SimpleControlPanel extends FrameLayout {

    /** The panel's statuses; an item's visibility flags are indexed by their order. */
    public enum PanelStatus {
        IDLE, PLAYING, PAUSED, COMPLETED
    }

    /**
     * Told of each status change. The SDK's versions name the callback differently, so each
     * item implements one of the two and the panel calls both.
     */
    public interface OnPanelStatusChangedListener {
        default void onStatusChanged(PanelStatus status, PanelStatus lastStatus) {
        }

        default void onPanelStatusChanged(PanelStatus status, PanelStatus lastStatus) {
        }
    }

    private MediaPlayerControl mediaPlayerControl;
    private PanelStatus panelStatus = PanelStatus.IDLE;

    public SimpleControlPanel(Context context) {
        super(context);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ControlPanelItem) {
            ((ControlPanelItem) child).setControlPanelParent(this);
        }
    }

    public void setMediaPlayerControl(MediaPlayerControl control) {
        this.mediaPlayerControl = control;
    }

    public MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public PanelStatus getPanelStatus() {
        return panelStatus;
    }

    public boolean isFullscreen() {
        return mediaPlayerControl != null && mediaPlayerControl.isFullscreen();
    }

    /** Moves to a status and tells every item. */
    public void setPanelStatus(PanelStatus status) {
        PanelStatus last = panelStatus;
        panelStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ControlPanelItem) {
                ControlPanelItem item = (ControlPanelItem) getChildAt(i);
                item.onStatusChanged(status, last);
                item.onPanelStatusChanged(status, last);
            }
        }
    }

    /** Tells the items the current status again, after the player's mode changed. */
    public void refreshPanel() {
        setPanelStatus(panelStatus);
    }

    /** An item was tapped (the SDK restarts its hide timer; there is none here). */
    public void onItemClick() {
    }

    /** The mute item changed the player's volume (the SDK redraws its volume icon). */
    public void onMuteChanged() {
    }
}
