/*
 * A LinearLayout that acts as a control-panel item and shows or hides itself as the panel's status
 * changes. Its PanelItemState holds one boolean table for normal mode and one for fullscreen mode,
 * both indexed by PanelStatus ordinal. onStatusChanged and setPanelItemVisibility both end in
 * setItemVisible, which picks a table by fullscreen mode and applies VISIBLE or GONE. The parent
 * panel comes from setControlPanelParent and is read fresh at each update, so it can be swapped or
 * cleared at any time.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelLinearLayout extends LinearLayout implements ControlPanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only in the three-argument constructor. The other two constructors reach it through
     * this(...), so every construction path sets it up unless a redirect replaces that
     * constructor's body.
     */
    protected PanelItemState helper;

    public PanelLinearLayout(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbbf75011347683581f0b9077bfe293f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbbf75011347683581f0b9077bfe293f");
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0391349642ec7a4a6cb8bba9f90eda4e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0391349642ec7a4a6cb8bba9f90eda4e");
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9aea43d36e945c96ebb590409711fb1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9aea43d36e945c96ebb590409711fb1");
            return;
        }
        // Built with 1000, the same code getType returns. parseAttributes then reads this view's
        // attributes into it. The AttributeSet is null when the view is built from code.
        this.helper = new PanelItemState(1000);
        this.helper.parseAttributes(context, attributeSet);
    }

    @Override
    public void onStatusChanged(SimpleControlPanel.PanelStatus panelStatus, SimpleControlPanel.PanelStatus lastStatus) {
        Object[] objArr = {panelStatus, lastStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b3bb0ae4b32cbb1b249f47203ca326d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b3bb0ae4b32cbb1b249f47203ca326d");
        } else {
            // Picks the visibility table by whether the panel is fullscreen. With no panel, it
            // counts as normal mode. The previous status is ignored.
            setItemVisible(panelStatus, this.helper.controlPanel == null ? false : this.helper.controlPanel.isFullscreen());
        }
    }

    /**
     * Both tables need an entry for every PanelStatus constant, because ordinal() is the index.
     * Example: a status with ordinal 2 in fullscreen mode reads fullscreenVisibility[2].
     */
    public void setItemVisible(SimpleControlPanel.PanelStatus panelStatus, boolean fullscreen) {
        Object[] objArr = {panelStatus, new Byte(fullscreen ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2bbde3efebc8f10e684375e132bf04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2bbde3efebc8f10e684375e132bf04a");
        } else {
            // True maps to VISIBLE and false to GONE.
            setVisibility((fullscreen ? this.helper.fullscreenVisibility : this.helper.normalVisibility)[panelStatus.ordinal()] ? VISIBLE : GONE);
        }
    }

    /**
     * Re-parses the visibility tables from the string, then applies them at once if a panel is
     * attached. With no panel, the new tables take effect on the next onStatusChanged.
     */
    public void setPanelItemVisibility(String itemVisibility) {
        Object[] objArr = {itemVisibility};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "425e63418515d7fcc6457e781771ef78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "425e63418515d7fcc6457e781771ef78");
            return;
        }
        // The same string goes in as both arguments, so one spec serves both visibility tables.
        this.helper.parseVisibility(itemVisibility, itemVisibility);
        if (this.helper.controlPanel != null) {
            setItemVisible(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // This may be null, in which case visibility updates use the normal table or
        // are skipped.
        this.helper.controlPanel = simpleControlPanel;
    }

    /**
     * Always 1000. Any panelItemType held in helper is not consulted here.
     */
    @Override
    public int getType() {
        return 1000;
    }
}
