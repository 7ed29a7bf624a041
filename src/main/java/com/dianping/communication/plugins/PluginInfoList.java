/*
 * Holds a fixed registry of PluginInfo entries that is filled once, when the class is first
 * loaded, and exposed as a public static list.
 */
package com.dianping.communication.plugins;

import com.dianping.parrot.kit.commons.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginInfoList
{
  /**
   * Raw, mutable ArrayList: any caller may add or remove entries at runtime. The static block runs
   * only once, so removed entries are never restored.
   */
  public static List<PluginInfo> pluginInfos = new ArrayList();

  static
  {
    // Each entry sets exactly one of three key kinds: item key, plugin key or view key. The
    // setter's return value is added directly, and insertion order is the list order.
    pluginInfos.add(new PluginInfo().setPluginItemKey("AddBlackList"));
    pluginInfos.add(new PluginInfo().setPluginKey("Card"));
    pluginInfos.add(new PluginInfo().setPluginKey("Case"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("Knowledge"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("NotificationTip"));
    pluginInfos.add(new PluginInfo().setPluginKey("Physician"));
    pluginInfos.add(new PluginInfo().setPluginKey("Picasso"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("PicassoEmpty"));
    pluginInfos.add(new PluginInfo().setPluginItemKey("RemoveBlackList"));
    pluginInfos.add(new PluginInfo().setPluginKey("Report"));
    pluginInfos.add(new PluginInfo().setPluginKey("Subscription"));
    pluginInfos.add(new PluginInfo().setPluginKey("TaoCan"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("TextTip"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("TipCase"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("TipTaoCan"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("TipTuan"));
    pluginInfos.add(new PluginInfo().setPluginKey("Tuan"));
    pluginInfos.add(new PluginInfo().setPluginViewKey("RobotIntent"));
  }
}
