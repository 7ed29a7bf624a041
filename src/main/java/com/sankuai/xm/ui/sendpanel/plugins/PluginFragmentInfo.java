/*
 * Supplies the PluginPage fragment and the tag CompatPlugin adds it under.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

public interface PluginFragmentInfo {
    PluginPage getPluginPage();
    String getTag();
}
