/*
 * Views on a control panel implement this to receive their panel, report a type and follow status
 * changes.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;

public interface ControlPanelItem extends SimpleControlPanel.OnPanelStatusChangedListener {

    void setControlPanelParent(SimpleControlPanel controlPanel);

    /**
     * 类型
     */
    int getType();
}
