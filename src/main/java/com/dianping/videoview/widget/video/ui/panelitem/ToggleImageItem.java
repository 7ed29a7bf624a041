/*
 * Two-state image button for the control panel, where status 0 shows the srcNegative image and
 * status 1 shows the srcPositive image. A click tells the panel through onItemClick, flips the
 * status, swaps the image and then calls notifyStatusChanged, which subclasses extend to act on
 * the player. Visibility uses the same PanelItemState tables and lookup as the text items, driven
 * by onPanelStatusChanged and setPanelItemVisibility.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dianping.imagemanager.videoview.VideoViewAttrs;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 两种状态切换的开关，由图片实现
 */
public abstract class ToggleImageItem extends ImageView implements View.OnClickListener, ControlPanelItem {
    public interface OnStatusChangedListener {
        /**
         * Receives the toggled item and its new status, 0 or 1, after the image has already
         * changed.
         */
        void onStatusChanged(ToggleImageItem item, int currentStatus);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resource ids indexed by status: entry 0 for srcNegative and entry 1 for srcPositive.
     */
    protected int[] statusImageIds;
    /**
     * Kept as 0 or 1 because it indexes statusImageIds directly.
     */
    protected int currentStatus;

    protected PanelItemState state;
    private OnStatusChangedListener statusChangedListener;

    public ToggleImageItem(Context context) {
        // Calls the ImageView constructor directly, so no attributes are read. Both image ids and
        // currentStatus stay 0, panelItemType stays 0, the visibility tables stay all false, no
        // image is set and no click listener is installed.
        super(context, null, 0);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "501865500a43f9603996b57a9f33e3d7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "501865500a43f9603996b57a9f33e3d7");
            return;
        }
        statusImageIds = new int[2];
        state = new PanelItemState();
    }

    public ToggleImageItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b6d30fbd26493744bd0503c31c7b52d0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b6d30fbd26493744bd0503c31c7b52d0");
            return;
        }
    }

    public ToggleImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f13ddd2ba176f6eda665eb0a88209102", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f13ddd2ba176f6eda665eb0a88209102");
            return;
        }
        statusImageIds = new int[2];
        state = new PanelItemState();

        final TypedArray a = context.obtainStyledAttributes(attrs, VideoViewAttrs.Styleable.ToggleImageItem);
        statusImageIds[0] = a.getResourceId(VideoViewAttrs.Styleable.ToggleImageItem_srcNegative, 0);
        statusImageIds[1] = a.getResourceId(VideoViewAttrs.Styleable.ToggleImageItem_srcPositive, 0);
        // The default status is 1, the positive image; a value other than 0 or 1 would index past
        // statusImageIds at setImageResource below.
        currentStatus = a.getInteger(VideoViewAttrs.Styleable.ToggleImageItem_defaultStatus, 1);
        state.panelItemType = a.getInteger(VideoViewAttrs.Styleable.ToggleImageItem_panelItemType, -1);
        a.recycle();

        state.parseAttributes(context, attrs);

        setImageResource(statusImageIds[currentStatus]);
        // Registers itself as click listener so that onClick performs the toggle.
        setOnClickListener(this);
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus lastStatus) {
        Object[] args = {status, lastStatus};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c567b22e82cd88a06d541cc8ac056339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c567b22e82cd88a06d541cc8ac056339");
            return;
        }
        // As in the text items, fullscreen is false unless a panel and its media player control
        // are both present.
        updateVisibility(status, state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null && state.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus panelStatus, boolean isFullscreen) {
        Object[] args = {panelStatus, new Byte(isFullscreen ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b037c72be89b72620fd054e3923086df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b037c72be89b72620fd054e3923086df");
            return;
        }
        boolean[] visibilities = isFullscreen ? state.fullscreenVisibility : state.normalVisibility;
        // Same table lookup by status ordinal as the text items.
        setVisibility(visibilities[panelStatus.ordinal()] ? VISIBLE : GONE);
    }

    public void setPanelItemVisibility(String itemVisibility) {
        Object[] args = {itemVisibility};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "17d25363833cd6eed5a7b62ff357c5f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "17d25363833cd6eed5a7b62ff357c5f4");
            return;
        }
        // Both modes get the same string; the view refreshes only when a panel is attached.
        state.parseVisibility(itemVisibility, itemVisibility);
        if(state.controlPanel != null) {
            updateVisibility(state.controlPanel.getPanelStatus(), state.controlPanel.isFullscreen());
        }
    }

    @Override
    public int getType() {
        // -1 means no type attribute was given, and 200 is then reported instead.
        return state.panelItemType == -1 ? 200 : state.panelItemType;
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel controlPanel) {
        state.controlPanel = controlPanel;
    }

    @Override
    public void onClick(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e134cc67c7d4b41039a5fac38345b73d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e134cc67c7d4b41039a5fac38345b73d");
            return;
        }
        if(state.controlPanel != null) {
            // The panel is told of the click before the status flips.
            state.controlPanel.onItemClick();
        }
        // Status 1 flips to 0, and any other value flips to 1. The image is updated before
        // listeners run, so they see the new state.
        int newStatus = currentStatus == 1 ? 0 : 1;
        if(newStatus != currentStatus) {
            setCurrentStatus(newStatus);
            notifyStatusChanged(currentStatus);
        }
    }

    public void setCurrentStatus(int status) {
        Object[] args = {new Integer(status)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "71ce4ec756987cc708218722f1259388", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "71ce4ec756987cc708218722f1259388");
            return;
        }
        this.currentStatus = status;
        // Changes the status and image without notifying the listener, so setting status directly
        // does not trigger notifyStatusChanged side effects such as the mute call in VolumnItem.
        setImageResource(statusImageIds[currentStatus]);
    }

    public void notifyStatusChanged(int status) {
        Object[] args = {new Integer(status)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "84c42a44d28adf5a1a09950842b2cdec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "84c42a44d28adf5a1a09950842b2cdec");
            return;
        }
        if(statusChangedListener != null) {
            statusChangedListener.onStatusChanged(this, status);
        }
    }

    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        // Only one listener is kept; a new one replaces the previous one and null removes it.
        statusChangedListener = onStatusChangedListener;
    }

    public OnStatusChangedListener getOnStatusChangedListener() {
        return statusChangedListener;
    }
}
