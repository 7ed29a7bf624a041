package com.dianping.parrot.kit.commons.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Look of the message list rows: avatar size and the drawables of the sending spinner. Without
 * attributes the avatar is 40dp square and the spinner keeps the platform drawables (null here).
 */
public class CommonListStyle extends Style {

    private int avatarWidth;
    private int avatarHeight;
    private Drawable sendingProgressDrawable;
    private Drawable sendingIndeterminateDrawable;

    public CommonListStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        avatarWidth = size;
        avatarHeight = size;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }
}
