/*
 * Holds the state of the chat panels, namely visibility, a PanelStatus state, an index and a ready
 * flag, together with a lookup from Panel.Type to a Panel. The constructor sets them to visible,
 * IDEL, index 0, an empty map and ready. getPanel reads the map.
 */
package com.sankuai.xm.chatkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.panel.Panel;
import com.sankuai.xm.chatkit.panel.PanelStatus;

import java.util.HashMap;
import java.util.Map;

public class PanelRegistry {

    public static ChangeQuickRedirect redirect;
    //面板可视
    private boolean visible;
    //面板状态
    private PanelStatus.State state;
    private int index;
    //根据面板类型获取具体面板
    private Map<Panel.Type, Panel> panels;

    private boolean ready;

    public PanelRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd08c3c0b62ec9900ebaa184f423cd9e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd08c3c0b62ec9900ebaa184f423cd9e");
            return;
        }
        this.visible = true;
        // Starts in IDEL, the enum constant's own spelling.
        this.state = PanelStatus.State.IDEL;
        this.index = 0;
        // Empty at construction, so getPanel returns null for every type until an entry is put.
        this.panels = new HashMap<>();
        this.ready = true;
    }

    public int getIndex() {
        return index;
    }

    @Deprecated
    public boolean getVisible() {
        return visible;
    }

    @Deprecated
    public PanelRegistry setVisible(boolean visible) {
        this.visible = visible;
        // Returning this lets setter calls be chained.
        return this;
    }

    public Panel getPanel(Panel.Type type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // A patched call returns the dispatched Panel; otherwise it is a plain map lookup, and any
        // type without an entry gives null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbfb71d01c68a06409e868768723072f", 6917529027641081856L) ? (Panel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbfb71d01c68a06409e868768723072f") : this.panels.get(type);
    }
}
