/*
 * Attaches a PluginFragmentInfo to a PanelEntry so that CompatPlugin can turn the entry into a
 * page-backed plugin, reading the page and its fragment tag through this provider.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.panel.entity.PanelEntry;

/**
 * Panel entry with an optional fragment provider. getPluginPage returns null while no provider
 * is set.
 */
public class PluginDetail extends PanelEntry {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until setFragmentProvider is called, and it can be set back to null.
     */
    private PluginFragmentInfo fragmentProvider;

    public PluginPage getPluginPage(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7bba0eafe09a7241f30dc5f510a34fee", 6917529027641081856L)) {
            return (PluginPage) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7bba0eafe09a7241f30dc5f510a34fee");
        }
        return fragmentProvider == null ? null : fragmentProvider.getPluginPage();
    }

    public PluginFragmentInfo getFragmentProvider() {
        return fragmentProvider;
    }

    public void setFragmentProvider(PluginFragmentInfo fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }
}
