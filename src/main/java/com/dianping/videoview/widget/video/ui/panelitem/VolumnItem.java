/*
 * Volume toggle built on ToggleImageItem: status 0 mutes the player and status 1 unmutes it
 * whenever the toggle notifies a change. It keeps the base click and visibility behaviour, and it
 * reports type 230 unless a type attribute is set.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Volume开关，由图片实现
 */
public class VolumnItem extends ToggleImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VolumnItem(Context context) {
        // The one-argument base constructor reads no attributes, so this form starts without
        // images or a click listener.
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e89df97483f952c6a9c3002ba6b0f32f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e89df97483f952c6a9c3002ba6b0f32f");
            return;
        }
    }

    public VolumnItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b6c44182c91af5481d3d5cb82fd10ac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b6c44182c91af5481d3d5cb82fd10ac");
            return;
        }
    }

    public VolumnItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "24938ac03f5131fbffe0fd84c829b55d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "24938ac03f5131fbffe0fd84c829b55d");
            return;
        }
    }

    @Override
    public int getType() {
        return state.panelItemType == -1 ? 230 : state.panelItemType;
    }

    @Override
    public void notifyStatusChanged(int status) {
        Object[] args = {new Integer(status)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c6967b61b266311bc15aad46f469f8b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c6967b61b266311bc15aad46f469f8b4");
            return;
        }
        // The listener is told first, and the player is changed afterwards.
        super.notifyStatusChanged(status);
        // The mute call is skipped when there is no panel or media player control, though the
        // listener has still been notified.
        if(state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null) {
            // Status 0, the negative image, means muted; after setMute the panel is informed
            // through onMuteChanged.
            state.controlPanel.getMediaPlayerControl().setMute(status == 0, true);
            state.controlPanel.onMuteChanged();
        }
    }
}
