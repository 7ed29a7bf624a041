/*
 * Sizes a picture view from the picture's own width and height. setSize scales the longer side to
 * 150dp, raises either side to at least 60dp, and gives unknown sizes a 150dp square. onMeasure
 * then reports that size whatever the parent allows.
 */
package com.dianping.parrot.kit.widget.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture in a chat bubble. setSize gives the picture's own size; the view keeps its aspect and
 * fits it within 150dp on the longer side (no side under 60dp), so a row has its height before the
 * picture loads.
 */
public class BubbleImageView extends ImageView {

    private static final int MAX_DP = 150;
    private static final int MIN_DP = 60;

    private int viewWidth;
    private int viewHeight;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the box even where the 60dp floor has changed the aspect, cropping the
        // overflow.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setSize(float width, float height) {
        float density = getResources().getDisplayMetrics().density;
        float max = MAX_DP * density;
        float min = MIN_DP * density;
        if (width <= 0 || height <= 0) {
            viewWidth = (int) max;
            viewHeight = (int) max;
        } else {
            // At density 2, max is 300px and min is 120px. An 800x400 picture scales by 0.375 to
            // 300x150. A 1000x100 picture scales to 300x30, and its height is raised to 120. A
            // 50x50 picture grows to 300x300.
            float scale = max / Math.max(width, height);
            viewWidth = (int) Math.max(min, width * scale);
            viewHeight = (int) Math.max(min, height * scale);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
