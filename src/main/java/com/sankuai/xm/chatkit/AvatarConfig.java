package com.sankuai.xm.chatkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;

/**
 * 用户头像配置
 */
public class AvatarConfig {

    public static ChangeQuickRedirect redirect;

    /**
     * 默认头像
     */
    private int defaultPortrait;

    /**
     * 默认头像 (Right)
     */
    private int defaultPortraitRight;

    private boolean enabled;
    private float rectRadius;
    private boolean roundPortrait;

    private int maxItems;

    /**
     * The side in pixels that avatars load at; 0, the default, leaves it to the avatar's view.
     */
    private int size;

    /**
     * Defaults are the bundled portraits for both sides, disabled, and at most 10 items. This
     * class has no setters, so they stay fixed.
     */
    public AvatarConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // If a patch handles construction, the defaults below are skipped, leaving ids 0, disabled
        // and maxItems 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b985d579076689d1c9523de338bb747d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b985d579076689d1c9523de338bb747d");
            return;
        }
        this.defaultPortrait = R.drawable.xmui_default_portrait;
        this.defaultPortraitRight = R.drawable.xmui_default_portrait_right;
        this.enabled = false;
        this.maxItems = 10;
    }

    public int getDefaultPortrait() {
        return defaultPortrait;
    }

    public int getDefaultPortraitRight() {
        return defaultPortraitRight;
    }

    /** The placeholder of avatars on the left (others' messages). */
    public int getLeftAvatarPlaceholder() {
        return defaultPortrait;
    }

    /** The placeholder of avatars on the right (own messages). */
    public int getRightAvatarPlaceholder() {
        return defaultPortraitRight;
    }

    /** Square avatars' corner radius in pixels; 0 keeps square corners. */
    public float getRectRadius() {
        return rectRadius;
    }

    /** Whether avatars are cut round; else they get rectRadius. */
    public boolean isRoundPortrait() {
        return roundPortrait;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSize() {
        return size;
    }

    public int getMaxItems() {
        return maxItems;
    }
}
