/*
 * A toggle image item that, on each status change after the superclass handles it, drives the
 * media player. Status 1 sets the player's light flag with a configurable value, and any other
 * status marks playback active. The value comes from the lightFlagWhenPlay attribute, with 2 as
 * the default, and setDefaultLightFlag can replace it. Its type is 210 unless the shared state
 * holds a panelItemType other than -1.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dianping.imagemanager.videoview.VideoViewAttrs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayControlItem extends ToggleImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value passed to setLightFlag on status 1. It is read once at construction and changes only
     * through setDefaultLightFlag.
     */
    private int lightFlagWhenPlay;

    public PlayControlItem(Context context) {
        // A null AttributeSet gives obtainStyledAttributes no values, so the flag keeps its
        // default of 2.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5464952390e8abe9766186c886e0a82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5464952390e8abe9766186c886e0a82");
        }
    }

    public PlayControlItem(Context context, @Nullable AttributeSet attributeSet) {
        // Delegates to the three-argument constructor, which reads the lightFlagWhenPlay attribute.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77bc193624a8004bdb6ad41bd4bf4874", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77bc193624a8004bdb6ad41bd4bf4874");
        }
    }

    public PlayControlItem(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecee5586b725921dfca83513a4203dc2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecee5586b725921dfca83513a4203dc2");
            return;
        }
        this.lightFlagWhenPlay = 2;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, VideoViewAttrs.styleable.PlayControlItem);
        // Example: lightFlagWhenPlay="5" in XML makes the field 5, and without the attribute it
        // stays 2.
        this.lightFlagWhenPlay = obtainStyledAttributes.getInt(VideoViewAttrs.styleable.PlayControlItem_lightFlagWhenPlay, 2);
        obtainStyledAttributes.recycle();
    }

    /**
     * Affects only later status-1 notifications. Nothing is re-sent to the player when the value
     * changes.
     */
    public void setDefaultLightFlag(int lightFlag) {
        this.lightFlagWhenPlay = lightFlag;
    }

    @Override
    public int getType() {
        // Example: a panelItemType of -1 gives 210, and 215 gives 215.
        return this.state.panelItemType == -1 ? 210 : this.state.panelItemType;
    }

    @Override
    public void notifyStatusChanged(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7a422e409dbec7a15b72f20574a29b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7a422e409dbec7a15b72f20574a29b3");
            return;
        }
        // The superclass handles the status first, and the player is told only afterwards.
        super.notifyStatusChanged(status);
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            // Status 1 sets the light flag with the configured value, and any other status marks
            // playback active. Neither call happens without a panel and a player.
            if (status == 1) {
                this.state.controlPanel.getMediaPlayerControl().setLightFlag(true, this.lightFlagWhenPlay);
            } else {
                this.state.controlPanel.getMediaPlayerControl().setPlaybackActive(true);
            }
        }
    }
}
