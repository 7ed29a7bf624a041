/*
 * Turns dp values into pixel sizes once, in the constructor, using the screen density, and hands
 * them out through getters. Sent and received bubbles share the same horizontal and vertical
 * paddings. The window width is read from Style's resources on every call, so it follows the
 * current display metrics. The photo backgrounds are new drawables on each call, so no two views
 * share one instance.
 */
package com.dianping.parrot.kit.commons.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Look of the message list rows: avatar size, bubble paddings (10dp, 8dp above and below), the
 * received text's colour and size (dark, 15sp), the window width that caps a bubble, and the
 * sending spinner's drawables (null: the layout's own).
 */
public class CommonListStyle extends Style {

    private final int avatarWidth;
    private final int avatarHeight;
    private final int paddingHorizontal;
    private final int paddingVertical;
    private final int receiveBubbleTextColor = Color.parseColor("#333333");
    private final float receiveBubbleTextSize = 15;
    /**
     * Neither spinner drawable is assigned in this class, so both getters return null unless a
     * subclass sets them.
     */
    private Drawable sendingProgressDrawable;
    private Drawable sendingIndeterminateDrawable;

    public CommonListStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px with rounding: at density 2.75, 40dp gives (int)(110 + 0.5) = 110 px and 10dp
        // gives (int)(27.5 + 0.5) = 28 px.
        avatarWidth = (int) (40 * density + 0.5f);
        avatarHeight = avatarWidth;
        paddingHorizontal = (int) (10 * density + 0.5f);
        // At density 1.5, 8dp gives (int)(12 + 0.5) = 12 px.
        paddingVertical = (int) (8 * density + 0.5f);
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public int getWindowWidth() {
        return resources.getDisplayMetrics().widthPixels;
    }

    public int getSendBubblePaddingLeft() {
        return paddingHorizontal;
    }

    public int getSendBubblePaddingTop() {
        return paddingVertical;
    }

    public int getSendBubblePaddingRight() {
        return paddingHorizontal;
    }

    public int getSendBubblePaddingBottom() {
        return paddingVertical;
    }

    public int getReceiveBubblePaddingLeft() {
        return paddingHorizontal;
    }

    public int getReceiveBubblePaddingTop() {
        return paddingVertical;
    }

    public int getReceiveBubblePaddingRight() {
        return paddingHorizontal;
    }

    public int getReceiveBubblePaddingBottom() {
        return paddingVertical;
    }

    public int getReceiveBubbleTextColor() {
        return receiveBubbleTextColor;
    }

    /**
     * In sp, as TextView.setTextSize takes it.
     */
    public float getReceiveBubbleTextSize() {
        return receiveBubbleTextSize;
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }

    /**
     * Photo bubbles draw their own shape (BubbleImageView), so the background behind a sent or
     * received photo is clear.
     */
    public Drawable getSendPhotoMsgBg() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Same clear background for received photos, as a fresh drawable on each call.
     */
    public Drawable getReceivePhotoMsgBg() {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
