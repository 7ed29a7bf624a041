/*
 * Callback taking a plugin context, integer event code and payload; returns boolean.
 */
package com.sankuai.xm.imui.common.panel.plugin;

public interface EditorPlugin {

    interface Callback2 {
        boolean onEvent(PluginContext context, int event, Object data);
    }
}
