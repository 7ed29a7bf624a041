/*
 * Fragment base for custom plugins; CompatPlugin shows its name and icon and calls onSelect on
 * click.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.graphics.drawable.Drawable;

import com.sankuai.xm.ui.activity.BaseFragment2;

public abstract class PluginPage extends BaseFragment2{
    public abstract String getName();
    public abstract Drawable getIcon();
    public abstract void onSelect();
}
