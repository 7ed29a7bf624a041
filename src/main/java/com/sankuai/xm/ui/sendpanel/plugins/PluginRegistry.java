/*
 * A single shared registry turns a scene's ordered plugin ids into PluginContext instances for the
 * send panel. Ids in the registry's own list go through createPlugin, and every other id becomes a
 * CompatPlugin around that scene's PluginDetail. Each scene's id list is created on its first
 * lookup and then reused, so later calls for the same scene read the same list.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.imui.common.panel.plugin.CameraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.FilePlugin;
import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin;
import com.sankuai.xm.imui.common.panel.plugin.PluginContext;
import com.sankuai.xm.imui.common.panel.plugin.VideoPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps scene codes to ordered plugin ids; a new scene starts with the built-in ids. Those are
 * created directly. Any other id is resolved through that scene's PluginDetail map.
 */
public class PluginRegistry {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * PluginDetail per scene, keyed by plugin id; getPlugins treats a missing scene map as having
     * no custom entries.
     */
    private Map<Short, HashMap<Integer, PluginDetail>> pluginDetailsByScene;
    /**
     * One id list per scene, copied from pluginIds the first time the scene is requested; its
     * order is the order of the returned plugins.
     */
    private Map<Short, ArrayList<Integer>> pluginIdsByScene;
    /**
     * Built-in ids in their default order; membership here decides whether getPlugins calls
     * createPlugin or looks up a PluginDetail.
     */
    private ArrayList<Integer> pluginIds;

    /**
     * The JVM initializes this holder, and with it the single registry, on the first getInstance
     * call.
     */
    private static final class InstanceHolder{
        private static final PluginRegistry INSTANCE = new PluginRegistry();

        public InstanceHolder() {}

        public static PluginRegistry getInstance(){
            return INSTANCE;
        }
    }

    public static PluginRegistry getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1f75790c7708471423cddf4a2cdf63a0", 6917529027641081856L)) {
            return (PluginRegistry) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1f75790c7708471423cddf4a2cdf63a0");
        }
        return InstanceHolder.getInstance();
    }

    private PluginRegistry(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "57e93927dd69e69154ae22ff9952969c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "57e93927dd69e69154ae22ff9952969c");
            return;
        }
        pluginIds = new ArrayList<>();
        pluginIdsByScene = new HashMap<>();
        pluginDetailsByScene = new HashMap<>();

        // ids of the built-in plugins
        if (UiUtils.isEnabled()){
            // Id 6 (VideoPlugin) is included only when UiUtils.isEnabled() is true, and then it
            // comes first.
            pluginIds.add(6);
        }
        // Ids 4 and 1 count as built-in, but createPlugin has no case for them, so getPlugins
        // creates nothing for them.
        pluginIds.add(4);
        pluginIds.add(1);

        pluginIds.add(2);
        pluginIds.add(5);
        pluginIds.add(3);

    }

    public List<PluginContext> getPlugins(short scene, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Short(scene), context}, this, patchRedirect, false, "749504bb3f20aea524dbf34c78fd9b0f", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Short(scene), context}, this, patchRedirect, false, "749504bb3f20aea524dbf34c78fd9b0f");
        }

        // This local list is the scene's order, while this.pluginIds below is the built-in set.
        List<Integer> pluginIds = getPluginIds(scene);
        Map<Integer, PluginDetail> pluginDetails = pluginDetailsByScene.get(scene);
        List<PluginContext> plugins = new ArrayList<>();
        
        // Example: with UiUtils disabled, a new scene gives ids 4, 1, 2, 5, 3; 4 and 1 produce
        // nothing, so the result is CameraPlugin, PhotoPlugin, FilePlugin.
        for(int pluginId : pluginIds) {
            if(this.pluginIds.contains(pluginId)) {
                PluginContext plugin = createPlugin(pluginId, context);
                if(plugin != null) {
                    plugins.add(plugin);
                }
            } else {
                // An id with no PluginDetail for this scene is skipped rather than failing.
                PluginDetail pluginDetail = pluginDetails == null ? null : pluginDetails.get(pluginId);
                if(pluginDetail != null) {
                    plugins.add(new CompatPlugin(pluginDetail, context));
                }
            }
        }
        return plugins;
    }

    @NonNull
    private ArrayList<Integer> getPluginIds(short scene) {
        if (PatchProxy.isSupport(new Object[]{new Short(scene)}, this, patchRedirect, false, "46b0847aa49e13f340f6e2d7c03de373", 6917529027641081856L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{new Short(scene)}, this, patchRedirect, false, "46b0847aa49e13f340f6e2d7c03de373");
        }
        // The copy is stored and the same list object returned on later calls, so changes made to
        // it alter later results for that scene; the result is never null.
        ArrayList<Integer> pluginIds = pluginIdsByScene.get(scene);
        if(pluginIds == null) {
            pluginIds = new ArrayList<>(this.pluginIds);
            pluginIdsByScene.put(scene, pluginIds);
        }
        return pluginIds;
    }

    private PluginContext createPlugin(int pluginId, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pluginId), context}, this, patchRedirect, false, "ccc2506d75476924cc6dfb6c0df04c5c", 6917529027641081856L)) {
            return (PluginContext) PatchProxy.accessDispatch(new Object[]{new Integer(pluginId), context}, this, patchRedirect, false, "ccc2506d75476924cc6dfb6c0df04c5c");
        }
        switch (pluginId){
            case 2:
                return new CameraPlugin(context);
            case 3:
                return new FilePlugin(context);
            case 5:
                return new PhotoPlugin(context);
            case 6:
                return new VideoPlugin(context);
        }
        // Any id without a case, 4 and 1 included, returns null, and getPlugins drops it.
        return null;
    }

}
