/*
 * Draws a row of indicator dots and highlights the one at currentIndex, using bitmaps when a
 * normal bitmap is set and filled circles otherwise. The setters store the images, colors, count
 * and selection; setTotalDot asks for a new layout and setCurrentIndex asks for a redraw.
 * onMeasure works out the size from the dot count, dot size, spacing and padding, and keeps the
 * measured width in a field. onDraw reads that width to center the dots, so a measure pass must
 * run before the first draw.
 */
package com.dianping.picassocommonmodules.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DotIndicatorView extends View {

    /**
     * When a patch object is assigned here, each guarded method passes its arguments to
     * PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 点的图片
    protected Bitmap dotNormalBitmap;
    /**
     * The pressed bitmap goes into the selected slot at the position computed from the normal
     * bitmap's width, so both images are expected to share one size.
     */
    protected Bitmap dotPressedBitmap;
    // 点的数量
    protected int dotCount;
    // 点的间距
    protected int dotSpacing;
    // 点默认颜色
    private int dotNormalColor;
    // 点选中颜色
    private int dotPressedColor;
    // 点的大小
    protected int dotRadius;
    // 轮换显示的时间间隔
    public long flipInterval;
    // 当前选择的位置
    protected int currentIndex;
    // 图片宽度，高度
    protected int bitmapWidth, bitmapHeight;
    // 保存测量的大小
    protected int measuredWidth;
    private int measuredHeight;

    /**
     * Static, so every instance draws with this one Paint; bitmap mode sets alpha back to 255
     * because an earlier circle draw, possibly by another instance, may have left a translucent
     * color on it.
     */
    protected final static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotIndicatorView(Context context) {
        super(context);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded, and
     * setDotNormalBitmap then ignores it and keeps any earlier bitmap.
     */
    public void setDotNormalId(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "7ee2ba133a3962843757b8dc5057307b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "7ee2ba133a3962843757b8dc5057307b");
            return;
        }
        setDotNormalBitmap(BitmapFactory.decodeResource(getResources(), id));
    }

    /**
     * Stored as decoded, even if null; a null pressed bitmap leaves the selected slot blank in
     * bitmap mode.
     */
    public void setDotPressedId(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "e0384a2ee361e214c4b7f01ea6c5975f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "e0384a2ee361e214c4b7f01ea6c5975f");
            return;
        }
        dotPressedBitmap = BitmapFactory.decodeResource(getResources(), id);
    }

    public void setDotNormalColor(int color) {
        dotNormalColor = color;
    }

    public void setDotPressedColor(int color) {
        dotPressedColor = color;
    }

    /**
     * Setting a normal bitmap switches measuring and drawing to bitmap mode, and its width and
     * height become the slot size for both images.
     */
    public void setDotNormalBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "efc6da6fb34b3d4fe0d1cb4a3a57281f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "efc6da6fb34b3d4fe0d1cb4a3a57281f");
            return;
        }
        if (bitmap == null)
            return;
        dotNormalBitmap = bitmap;
        bitmapWidth = dotNormalBitmap.getWidth();
        bitmapHeight = dotNormalBitmap.getHeight();
    }

    public void setDotPressedBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;
        dotPressedBitmap = bitmap;
    }

    /**
     * The drawable must be a BitmapDrawable; any other type throws ClassCastException at the cast.
     */
    public void setDotNormalBitmap(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "1850b24e9d734403099d0971b55d2733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "1850b24e9d734403099d0971b55d2733");
            return;
        }
        setDotNormalBitmap(((BitmapDrawable) drawable).getBitmap());
    }

    public void setDotPressedBitmap(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "cf3d310d461be283583f642e6ce32246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "cf3d310d461be283583f642e6ce32246");
            return;
        }
        setDotPressedBitmap(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * Zero or negative counts are ignored; a new count changes the measured width, so a layout
     * pass is requested.
     */
    public void setTotalDot(int totalDot) {
        if (PatchProxy.isSupport(new Object[]{new Integer(totalDot)}, this, changeQuickRedirect, false, "a6469170a24094eb84019b4accd5cf7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(totalDot)}, this, changeQuickRedirect, false, "a6469170a24094eb84019b4accd5cf7a");
            return;
        }
        if (totalDot <= 0)
            return;
        dotCount = totalDot;
        requestLayout();
    }

    /**
     * Indices below zero or above dotCount are ignored, and the view redraws only when the index
     * actually changes.
     */
    public void setCurrentIndex(int currentIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentIndex)}, this, changeQuickRedirect, false, "a98dab2aab733e4dbdeaba2973eb7ac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentIndex)}, this, changeQuickRedirect, false, "a98dab2aab733e4dbdeaba2973eb7ac5");
            return;
        }
        if (currentIndex < 0 || currentIndex > dotCount)
            return;
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
            invalidate();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "dcd8fded71f28e7400a9651780ff61ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "dcd8fded71f28e7400a9651780ff61ba");
            return;
        }
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, "1ceca2213d3d51589bd69aa69660f951", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, "1ceca2213d3d51589bd69aa69660f951");
        }
        int modeW = MeasureSpec.getMode(measureSpec);
        int sizeW = MeasureSpec.getSize(measureSpec);
        int calcW = 0;
        // With EXACTLY the parent's size is kept; otherwise the width adds one spacing per dot,
        // e.g. 3 bitmaps 10px wide with spacing 6 give 30 + 18 = 48 plus padding, which AT_MOST
        // then caps at the offered size.
        if (modeW != MeasureSpec.EXACTLY) {
            if (dotNormalBitmap != null)
                calcW = bitmapWidth * dotCount + dotSpacing * dotCount + getPaddingLeft() + getPaddingRight();
            else
                calcW = dotRadius * 2 * dotCount + dotSpacing * dotCount + getPaddingLeft() + getPaddingRight();
            if (modeW == MeasureSpec.AT_MOST) {
                sizeW = Math.min(calcW, sizeW);
            } else {
                sizeW = calcW;
            }
        }
        // onDraw reads this saved width to center the dots.
        measuredWidth = sizeW;
        return sizeW;
    }

    private int measureHeight(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, "e7e59124419e9c23283b4135823f2afd", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, "e7e59124419e9c23283b4135823f2afd");
        }
        int modeH = MeasureSpec.getMode(measureSpec);
        int sizeH = MeasureSpec.getSize(measureSpec);
        int calcH = 0;
        // The height is a single row: the bitmap height, or the circle diameter, plus vertical
        // padding.
        if (modeH != MeasureSpec.EXACTLY) {
            if (dotNormalBitmap != null)
                calcH = bitmapHeight + getPaddingTop() + getPaddingBottom();
            else
                calcH = dotRadius * 2 + getPaddingTop() + getPaddingBottom();
            if (modeH == MeasureSpec.AT_MOST)
                sizeH = Math.min(calcH, sizeH);
            else
                sizeH = calcH;
        }
        measuredHeight = sizeH;
        return sizeH;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "9ab1ed0cfd8ca30d2f6d278ade0aacb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "9ab1ed0cfd8ca30d2f6d278ade0aacb3");
            return;
        }
        super.onDraw(canvas);
        int left, top = 0;
        // After this shift, coordinates start at the padded content corner, and every dot is drawn
        // with its top at 0.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (dotNormalBitmap != null) {
            left = bitmapWidth * dotCount + dotSpacing * (dotCount - 1);
            // The drawn row has one spacing fewer than the measured one, so the leftover is split
            // on both sides, e.g. content 48, row 30 + 12 = 42, left = (48 - 42) / 2 = 3.
            left = (measuredWidth - getPaddingLeft() - getPaddingRight() - left) / 2;
            paint.setAlpha(255);
            for (int i = 0; i < dotCount; i++) {
                Bitmap bitmap;
                if (currentIndex == i) {
                    bitmap = dotPressedBitmap;
                } else {
                    bitmap = dotNormalBitmap;
                }
                if (bitmap != null) {
                    // Slot i starts at left + i * (bitmapWidth + dotSpacing), e.g. 3, 19 and 35
                    // for the numbers above.
                    canvas.drawBitmap(bitmap, (dotSpacing + bitmapWidth) * i + left, top, paint);
                }
            }
        } else {
            left = dotRadius * 2 * dotCount + dotSpacing * (dotCount - 1);
            // Same centering for circles, e.g. radius 4, spacing 6, 3 dots: measured content 24 +
            // 18 = 42, row 24 + 12 = 36, left = 3.
            left = (measuredWidth - getPaddingLeft() - getPaddingRight() - left) / 2;
            for (int i = 0; i < dotCount; i++) {
                int color;
                if (currentIndex == i) {
                    color = dotPressedColor;
                } else {
                    color = dotNormalColor;
                }
                paint.setColor(color);
                // The center is offset by one radius from the slot start and sits one radius down,
                // giving centers at 7, 21 and 35 for the numbers above.
                canvas.drawCircle((dotSpacing + dotRadius * 2) * i + left + dotRadius, dotRadius, dotRadius, paint);
            }
        }
    }

    public void setFlipInterval(int flipInterval) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flipInterval)}, this, changeQuickRedirect, false, "883bf93e64943b8c1cdf3e3c3ac24b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flipInterval)}, this, changeQuickRedirect, false, "883bf93e64943b8c1cdf3e3c3ac24b9f");
            return;
        }
        // A zero or negative interval falls back to 500.
        this.flipInterval = flipInterval > 0 ? flipInterval : 500;
    }
}
