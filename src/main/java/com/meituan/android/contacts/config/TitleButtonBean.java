/*
 * Pairs a title button's label with a drawable resource id in public mutable fields;
 * ListPageConfig.processThemeConfig later overwrites drawableId with the theme's icon.
 */
package com.meituan.android.contacts.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

/**
 * 标题按钮设置
 */
@NoProguard
public class TitleButtonBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public int drawableId;

    public TitleButtonBean(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
