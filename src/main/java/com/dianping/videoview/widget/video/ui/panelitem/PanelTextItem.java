/*
 * Text view on the control panel that shows or hides itself according to panel status and
 * fullscreen mode. Construction reads a type code and the visibility strings into a
 * PanelItemState. The panel then passes itself in through setControlPanelParent and calls
 * onPanelStatusChanged, which works out fullscreen from the media player control and indexes the
 * matching visibility table. setPanelItemVisibility replaces both tables at runtime and reapplies
 * them at once when a panel is attached.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dianping.imagemanager.videoview.VideoViewAttrs;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 控制面板上的文字元素
 */
public class PanelTextItem extends TextView implements ControlPanelItem{
    public static ChangeQuickRedirect changeQuickRedirect;

    protected PanelItemState state;


    public PanelTextItem(Context context) {
        // Delegates to the three-argument constructor, where all attribute reading happens.
        this(context, null, 0);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "28a1b458145e6f391db43090703037c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "28a1b458145e6f391db43090703037c8");
            return;
        }
    }

    public PanelTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7104f7c9e270ce3a5ab4c77aa6432027", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7104f7c9e270ce3a5ab4c77aa6432027");
            return;
        }
    }

    public PanelTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1299c8fa6467051643b3ed9694ccb510", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1299c8fa6467051643b3ed9694ccb510");
            return;
        }
        state = new PanelItemState();
        final TypedArray a = context.obtainStyledAttributes(attrs, VideoViewAttrs.Styleable.PanelTextItem);
        // -1 marks a missing type attribute; getType turns it into 400.
        state.panelItemType = a.getInt(VideoViewAttrs.Styleable.PanelTextItem_panelItemType, -1);
        a.recycle();

        // The visibility attributes are read from the same attribute set, filling the normal and
        // fullscreen tables.
        state.parseAttributes(context, attrs);
    }

    @Override
    public int getType() {
        return state.panelItemType == -1 ? 400 : state.panelItemType;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus lastStatus) {
        Object[] args = {status, lastStatus};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eda5c9a40598664d31391fa39dd44a10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eda5c9a40598664d31391fa39dd44a10");
            return;
        }
        // Fullscreen counts as false when no panel or media player control is attached, so a
        // detached item uses its normal table.
        updateVisibility(status, state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null && state.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus panelStatus, boolean isFullscreen) {
        Object[] args = {panelStatus, new Byte(isFullscreen ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a6e5843cd45b3f7801a2787a577f3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a6e5843cd45b3f7801a2787a577f3a4");
            return;
        }
        boolean[] visibilities = isFullscreen ? state.fullscreenVisibility : state.normalVisibility;
        // The status ordinal indexes a table sized to PanelStatus.values(), so every status has an
        // entry; GONE rather than INVISIBLE also frees the item's layout space.
        setVisibility(visibilities[panelStatus.ordinal()] ? VISIBLE : GONE);
    }

    public void setPanelItemVisibility(String itemVisibility) {
        Object[] args = {itemVisibility};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8312b5fbf6f421ae5de149bc77a15b97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8312b5fbf6f421ae5de149bc77a15b97");
            return;
        }
        // The same string sets both modes, dropping any separate fullscreen rule that came from
        // the layout.
        state.parseVisibility(itemVisibility, itemVisibility);
        // Without a panel the tables change, but the view keeps its current visibility until the
        // next status change.
        if(state.controlPanel != null) {
            updateVisibility(state.controlPanel.getPanelStatus(), state.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel controlPanel) {
        // Only stores the reference; visibility is not recomputed until a status change or a
        // setPanelItemVisibility call.
        state.controlPanel = controlPanel;
    }
}
