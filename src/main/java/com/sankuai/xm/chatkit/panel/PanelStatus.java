/*
 * Namespace for the input panel's State enum; the private constructor prevents instances.
 */
package com.sankuai.xm.chatkit.panel;

/**
 * The input panel's state.
 */
public final class PanelStatus {

    private PanelStatus() {
    }

    /** IDEL: no panel open. */
    public enum State {
        IDEL
    }
}
