/*
 * A deprecated, read-only bundle of display settings and click listeners for one session UI item.
 * The class has getters but no setters. Apart from the three defaults the constructor assigns,
 * every field keeps its Java default of 0, false or null.
 */
package com.sankuai.xm.ui.session.config;

import android.content.res.ColorStateList;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.action.actionInterface.TextClickListener;

@Deprecated
public class SessionConfigItem {
    public static ChangeQuickRedirect redirector;
    private com.sankuai.xm.ui.action.actionInterface.ActivityClickListener action;
    private TextClickListener centerAction;
    private boolean hidden;
    private int iconRes;
    private TextClickListener leftAction;
    private TextClickListener rightAction;
    private String text;
    private ColorStateList textColor;
    private int textRes;
    private int titleRes;
    private int type;
    private boolean visible;

    public SessionConfigItem() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // When a patch replaces the constructor, the early return skips the defaults below, so
        // visible stays false and type stays 0 unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "334a5004d3b0d807ae0d8b13c676fa97", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "334a5004d3b0d807ae0d8b13c676fa97");
            return;
        }
        // visible starts true, type starts at -1 rather than 0, and hidden starts false. visible
        // and hidden are separate fields, and nothing here keeps them opposite to each other.
        this.visible = true;
        this.type = -1;
        this.hidden = false;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getType() {
        return this.type;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getText() {
        return this.text;
    }

    public int getTextRes() {
        return this.textRes;
    }

    public ColorStateList getTextColor() {
        return this.textColor;
    }

    public TextClickListener getRightAction() {
        return this.rightAction;
    }

    public TextClickListener getLeftAction() {
        return this.leftAction;
    }

    public com.sankuai.xm.ui.action.actionInterface.ActivityClickListener getAction() {
        return this.action;
    }

    public TextClickListener getCenterAction() {
        return this.centerAction;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
