package com.sankuai.xm.chatkit.panel;

/**
 * A panel of the chat input (what PanelRegistry keeps per type).
 */
public interface Panel {

    /** The kinds of panel; the registry keys its panels by them. */
    enum Type {
    }
}
