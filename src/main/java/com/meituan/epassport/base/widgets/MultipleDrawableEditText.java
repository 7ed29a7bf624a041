/*
 * Lets an auto-complete text field show several images on each of its four sides, with an optional
 * click listener per image. Each side's setter stores the images, sizes and spacing, rasterizes
 * them into one merged bitmap with a rectangle per image, and then reapplies padding. The
 * overridden getPaddingX methods add the images' total extent to the base padding captured at
 * construction, so the text is laid out clear of them. onDraw places each merged bitmap inside its
 * side's padding strip by gravity and records that spot as the side's hotspot. A DOWN inside a
 * hotspot records the side in pressedLocation, and an UP inside the same side maps the point into
 * the merged bitmap to pick the listener; unclaimed events go to the superclass.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.meituan.epassport.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * 扩展的EditText,能够添加1-n个的Drawable到上下左右四个位置
 */
public class MultipleDrawableEditText extends AppCompatAutoCompleteTextView {
    public static final boolean IS_DEBUG = false;
    public static final String TAG = MultipleDrawableEditText.class.getSimpleName();
    /**
     * Resolved per instance from dimension resources in each constructor, so they follow screen
     * density; they seed every side's padding and spacing and the default image box, and init()
     * may then override them from XML attributes.
     */
    protected int DRAWABLE_PADDING_DEFAULT;
    protected int DRAWABLE_SPACE_DEFAULT;
    protected int DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
    private int drawablePaddingLeft;
    private int drawableSpaceLeft;
    /**
     * Images for the left side in layout order; leftSize, when non-null, holds one {width, height}
     * row per image at the same index, and a null row means the image's intrinsic size is used.
     */
    private Drawable[] lefts;
    private int[][] leftSize;
    private int drawablePaddingTop;
    private int drawableSpaceTop;
    private Drawable[] tops;
    private int[][] topSize;
    private int drawablePaddingRight;
    private int drawableSpaceRight;
    private Drawable[] rights;
    private int[][] rightSize;
    private int drawablePaddingBottom;
    private int drawableSpaceBottom;
    private Drawable[] bottoms;
    private int[][] bottomSize;
    /**
     * Default box, in pixels, that the two-argument setters give to every image instead of its
     * intrinsic size.
     */
    private int drawablesWidth;
    private int drawablesHeight;
    /**
     * True while a side has a merged bitmap; onDraw draws only flagged sides, and setPadding()
     * uses the drawable-aware padding only for them.
     */
    public boolean multipleDrawableLeft;
    public boolean multipleDrawableTop;
    public boolean multipleDrawableRight;
    public boolean multipleDrawableBottom;
    /**
     * Scratch rectangle reused by onDraw for each side's available strip before placement, so no
     * Rect is allocated per frame.
     */
    private Rect availableRect = new Rect();
    /**
     * Set by onActionDown when a press lands in a side's hotspot, and compared by the click
     * filters on release so a click fires only if press and release are on the same side.
     */
    public int pressedLocation;//点击drawable时所在的位置: 1左 2上 3右 4下, -1无
    /**
     * Listeners share indexes with the images of their side; the array may be null, shorter than
     * the images, or hold nulls, and those images simply ignore clicks.
     */
    private OnClickListener[] leftDrawableListeners;
    private OnClickListener[] topDrawableListeners;
    private OnClickListener[] rightDrawableListeners;
    private OnClickListener[] bottomDrawableListeners;
    /**
     * Base padding from XML or style, without any image space; every overridden getPaddingX starts
     * from it.
     */
    private Rect padding;
    private Paint debugPaint;
    /**
     * Merged state per side, null until that side's setter first receives a non-empty image array.
     */
    private MergeDrawable mergeDrawableLeft;
    private MergeDrawable mergeDrawableTop;
    private MergeDrawable mergeDrawableRight;
    private MergeDrawable mergeDrawableBottom;

    public MultipleDrawableEditText(Context context) {
        super(context);
        // Same defaults in all three constructors; only init() differs by whether there are
        // attributes to read.
        DRAWABLE_PADDING_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_3);
        DRAWABLE_SPACE_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_5);
        DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_15);
        drawablePaddingLeft = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceLeft = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingTop = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceTop = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingRight = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceRight = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingBottom = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceBottom = DRAWABLE_SPACE_DEFAULT;
        drawablesWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        drawablesHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;

        init(null);
    }

    public MultipleDrawableEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // As in the one-argument constructor, defaults come first so that init() can fall back to
        // them for attributes the XML leaves out.
        DRAWABLE_PADDING_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_3);
        DRAWABLE_SPACE_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_5);
        DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_15);
        drawablePaddingLeft = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceLeft = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingTop = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceTop = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingRight = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceRight = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingBottom = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceBottom = DRAWABLE_SPACE_DEFAULT;
        drawablesWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        drawablesHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;

        init(attrs);
    }

    public MultipleDrawableEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults first, then init() reads the XML attributes resolved with defStyleAttr's style.
        DRAWABLE_PADDING_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_3);
        DRAWABLE_SPACE_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_5);
        DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT = getResources().getDimensionPixelSize(R.dimen.dp_15);
        drawablePaddingLeft = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceLeft = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingTop = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceTop = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingRight = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceRight = DRAWABLE_SPACE_DEFAULT;
        drawablePaddingBottom = DRAWABLE_PADDING_DEFAULT;
        drawableSpaceBottom = DRAWABLE_SPACE_DEFAULT;
        drawablesWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        drawablesHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Red paint with a 3-pixel stroke, created once per view.
        debugPaint = new Paint();
        debugPaint.setColor(Color.RED);
        debugPaint.setStrokeWidth(3);
        // super.getPaddingX() reads the view's own padding and bypasses this class's overrides,
        // which add image space; later setPadding calls do not change this base.
        padding = new Rect(super.getPaddingLeft(),
                super.getPaddingTop(),
                super.getPaddingRight(),
                super.getPaddingBottom());

        // attrs is null only from the one-argument constructor, in which case the defaults set by
        // the constructor stay.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MultipleDrawableEditText);
            // Each attribute is read in pixels and falls back to its default when absent from the
            // XML.
            drawablePaddingLeft = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawablePaddingLeft, DRAWABLE_PADDING_DEFAULT);
            drawablePaddingTop = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawablePaddingTop, DRAWABLE_PADDING_DEFAULT);
            drawablePaddingRight = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawablePaddingRight, DRAWABLE_PADDING_DEFAULT);
            drawablePaddingBottom = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawablePaddingBottom, DRAWABLE_PADDING_DEFAULT);

            drawableSpaceLeft = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawableSpaceLeft, DRAWABLE_SPACE_DEFAULT);
            drawableSpaceTop = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawableSpaceTop, DRAWABLE_SPACE_DEFAULT);
            drawableSpaceRight = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawableSpaceRight, DRAWABLE_SPACE_DEFAULT);
            drawableSpaceBottom = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawableSpaceBottom, DRAWABLE_SPACE_DEFAULT);

            drawablesWidth = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawablesWidth, DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT);
            drawablesHeight = array.getDimensionPixelSize(R.styleable.MultipleDrawableEditText_ep_drawablesHeight, DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT);
            // The TypedArray goes back to the framework here and must not be read after this line.
            array.recycle();
        }
    }

    /**
     * 左边设置多个drawable
     *
     * @param lefts                 drawables
     * @param leftDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setLeftCompoundDrawables(@Nullable Drawable[] lefts, OnClickListener[] leftDrawableListeners) {
        // Every image gets the same drawablesWidth x drawablesHeight box, not its intrinsic size.
        // With null or empty lefts the previous leftSize is passed on unchanged, and the full
        // overload then turns the side off.
        if (lefts != null && lefts.length > 0) {
            leftSize = new int[lefts.length][];
            for (int i = 0; i < leftSize.length; i++) {
                leftSize[i] = new int[2];
                leftSize[i][0] = drawablesWidth;
                leftSize[i][1] = drawablesHeight;
            }
        }

        return setLeftCompoundDrawables(lefts, leftSize, leftDrawableListeners);
    }

    /**
     * 左边设置多个drawable
     *
     * @param lefts                 drawables
     * @param leftSize              drawable边界
     * @param leftDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setLeftCompoundDrawables(@Nullable Drawable[] lefts, int[][] leftSize, OnClickListener[] leftDrawableListeners) {
        // Uses centered gravity and the side's current padding and spacing, which come from XML,
        // the defaults, or an earlier call to the full overload.
        return setLeftCompoundDrawables(lefts, leftSize, Gravity.CENTER, drawablePaddingLeft, drawableSpaceLeft, leftDrawableListeners);
    }

    /**
     * 左边设置多个drawable
     *
     * @param lefts                 drawables
     * @param leftSize              drawable边界
     * @param gravity               对齐方向
     * @param drawablePaddingLeft   drawables到内容的space
     * @param drawableSpaceLeft     多个drawable的space
     * @param leftDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setLeftCompoundDrawables(@Nullable Drawable[] lefts, int[][] leftSize, int gravity, int drawablePaddingLeft, int drawableSpaceLeft, OnClickListener[] leftDrawableListeners) {
        // All fields are stored before the merge and setPadding(), because getPaddingLeft() reads
        // lefts, leftSize and both spacing values.
        this.lefts = lefts;
        this.drawablePaddingLeft = drawablePaddingLeft;
        this.drawableSpaceLeft = drawableSpaceLeft;
        this.leftSize = leftSize;
        this.leftDrawableListeners = leftDrawableListeners;

        if (lefts != null && lefts.length > 0) {
            // The images are rasterized once into a bitmap here; later changes to a Drawable's
            // state appear only after calling a setter again.
            mergeDrawableLeft = mergeDrawables(lefts, LinearLayout.HORIZONTAL, leftSize, drawableSpaceLeft);
            multipleDrawableLeft = true;
            mergeDrawableLeft.gravity = gravity;
            // The hotspot starts at the origin with the merged size; onDraw moves it to where the
            // bitmap is actually drawn, and touch tests use that position.
            mergeDrawableLeft.hotspot = new Rect(0, 0, mergeDrawableLeft.merge.getWidth(), mergeDrawableLeft.merge.getHeight());
        } else {
            // onDraw stops drawing this side and setPadding() falls back to the base padding for
            // it.
            multipleDrawableLeft = false;
        }
        // Padding is recomputed for all four sides so the text moves clear of the new images, then
        // invalidate() schedules a redraw.
        setPadding();
        invalidate();
        return this;
    }

    /**
     * 右边设置多个drawable
     *
     * @param rights                drawables
     * @param rightDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setRightCompoundDrawables(@Nullable Drawable[] rights, OnClickListener[] rightDrawableListeners) {
        // Same defaulting as the left side: one drawablesWidth x drawablesHeight row per image,
        // and the previous rightSize is kept when rights is null or empty.
        if (rights != null && rights.length > 0) {
            rightSize = new int[rights.length][];
            for (int i = 0; i < rightSize.length; i++) {
                rightSize[i] = new int[2];
                rightSize[i][0] = drawablesWidth;
                rightSize[i][1] = drawablesHeight;
            }
        }

        return setRightCompoundDrawables(rights, rightSize, rightDrawableListeners);
    }

    /**
     * 右边设置多个drawable
     *
     * @param rights                drawables
     * @param rightSize             drawable边界
     * @param rightDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setRightCompoundDrawables(@Nullable Drawable[] rights, int[][] rightSize, OnClickListener[] rightDrawableListeners) {
        // Centered gravity plus the right side's current padding and spacing.
        return setRightCompoundDrawables(rights, rightSize, Gravity.CENTER, drawablePaddingRight, drawableSpaceRight, rightDrawableListeners);
    }

    /**
     * 右边设置多个drawable
     *
     * @param rights                drawable
     * @param rightSize             drawable边界
     * @param gravity               对齐方向
     * @param drawablePaddingRight  drawable到内容的space
     * @param drawableSpaceRight    多个drawable的space
     * @param rightDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setRightCompoundDrawables(@Nullable Drawable[] rights, int[][] rightSize, int gravity, int drawablePaddingRight, int drawableSpaceRight, OnClickListener[] rightDrawableListeners) {
        // Stored before setPadding(), which reads them through getPaddingRight().
        this.rights = rights;
        this.rightSize = rightSize;
        this.drawablePaddingRight = drawablePaddingRight;
        this.drawableSpaceRight = drawableSpaceRight;
        this.rightDrawableListeners = rightDrawableListeners;

        if (rights != null && rights.length > 0) {
            // Right-side images also sit side by side, so the merged width is the sum of their
            // widths plus the gaps.
            mergeDrawableRight = mergeDrawables(rights, LinearLayout.HORIZONTAL, rightSize, drawableSpaceRight);
            multipleDrawableRight = true;
            mergeDrawableRight.gravity = gravity;
            mergeDrawableRight.hotspot = new Rect(0, 0, mergeDrawableRight.merge.getWidth(), mergeDrawableRight.merge.getHeight());
        } else {
            multipleDrawableRight = false;
        }
        // Reapplies padding on all sides and redraws, as for the left side.
        setPadding();
        invalidate();
        return this;
    }

    /**
     * 上边设置多个drawable
     *
     * @param tops                drawables
     * @param topDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setTopCompoundDrawables(@Nullable Drawable[] tops, OnClickListener[] topDrawableListeners) {
        // One default box per top image; topSize keeps its old value when tops is null or empty.
        if (tops != null && tops.length > 0) {
            topSize = new int[tops.length][];
            for (int i = 0; i < topSize.length; i++) {
                topSize[i] = new int[2];
                topSize[i][0] = drawablesWidth;
                topSize[i][1] = drawablesHeight;
            }
        }

        return setTopCompoundDrawables(tops, topSize, topDrawableListeners);
    }

    /**
     * 上边设置多个drawable
     *
     * @param tops                drawables
     * @param topSize             drawable边界
     * @param topDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setTopCompoundDrawables(@Nullable Drawable[] tops, int[][] topSize, OnClickListener[] topDrawableListeners) {
        // Centered gravity plus the top side's current padding and spacing.
        return setTopCompoundDrawables(tops, topSize, Gravity.CENTER, drawablePaddingTop, drawableSpaceTop, topDrawableListeners);
    }

    /**
     * 上边设置多个drawable
     *
     * @param tops                drawables
     * @param topSize             drawable边界
     * @param gravity             对齐方向
     * @param drawablePaddingTop  drawables到内容的space
     * @param drawableSpaceTop    多个drawable的space
     * @param topDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setTopCompoundDrawables(@Nullable Drawable[] tops, int[][] topSize, int gravity, int drawablePaddingTop, int drawableSpaceTop, OnClickListener[] topDrawableListeners) {
        // Stored before setPadding(), which reads them through getPaddingTop().
        this.tops = tops;
        this.topSize = topSize;
        this.drawablePaddingTop = drawablePaddingTop;
        this.drawableSpaceTop = drawableSpaceTop;
        this.topDrawableListeners = topDrawableListeners;

        if (tops != null && tops.length > 0) {
            // Top images are stacked vertically: the merged height is the sum of their heights
            // plus the gaps, and the width is that of the widest image.
            mergeDrawableTop = mergeDrawables(tops, LinearLayout.VERTICAL, topSize, drawableSpaceTop);
            multipleDrawableTop = true;
            mergeDrawableTop.gravity = gravity;
            mergeDrawableTop.hotspot = new Rect(0, 0, mergeDrawableTop.merge.getWidth(), mergeDrawableTop.merge.getHeight());
        } else {
            multipleDrawableTop = false;
        }
        setPadding();
        invalidate();
        return this;
    }

    /**
     * Sides with images take the overridden values (base padding plus image extent), the others
     * the stored base. Example: base left 10, two 15-px images, space 5, padding 3 gives a left
     * padding of 48, while the top with no images stays at its base.
     */
    private void setPadding() {
        setPadding(multipleDrawableLeft ? getPaddingLeft() : padding.left,
                multipleDrawableTop ? getPaddingTop() : padding.top,
                multipleDrawableRight ? getPaddingRight() : padding.right,
                multipleDrawableBottom ? getPaddingBottom() : padding.bottom);
    }

    /**
     * 底部设置多个drawable
     *
     * @param bottoms                drawables
     * @param bottomDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setBottomCompoundDrawables(@Nullable Drawable[] bottoms, OnClickListener[] bottomDrawableListeners) {
        // One default box per bottom image; bottomSize keeps its old value when bottoms is null or
        // empty.
        if (bottoms != null && bottoms.length > 0) {
            bottomSize = new int[bottoms.length][];
            for (int i = 0; i < bottomSize.length; i++) {
                bottomSize[i] = new int[2];
                bottomSize[i][0] = drawablesWidth;
                bottomSize[i][1] = drawablesHeight;
            }
        }

        return setBottomCompoundDrawables(bottoms, bottomSize, bottomDrawableListeners);
    }

    /**
     * 底部设置多个drawable
     *
     * @param bottoms                drawables
     * @param bottomSize             drawable边界
     * @param bottomDrawableListeners 点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setBottomCompoundDrawables(@Nullable Drawable[] bottoms, int[][] bottomSize, OnClickListener[] bottomDrawableListeners) {
        // Centered gravity plus the bottom side's current padding and spacing.
        return setBottomCompoundDrawables(bottoms, bottomSize, Gravity.CENTER, drawablePaddingBottom, drawableSpaceBottom, bottomDrawableListeners);
    }

    /**
     * 底部设置多个drawable
     *
     * @param bottoms                   drawable
     * @param bottomSize                drawable边界
     * @param gravity                   对齐方向
     * @param drawablePaddingBottom     drawables到内容的space
     * @param drawableSpaceBottom       多个drawable的space
     * @param bottomDrawableListeners    点击事件
     * @return MultipleDrawableEditText
     */
    public MultipleDrawableEditText setBottomCompoundDrawables(@Nullable Drawable[] bottoms, int[][] bottomSize, int gravity, int drawablePaddingBottom, int drawableSpaceBottom, OnClickListener[] bottomDrawableListeners) {
        // Stored before setPadding(), which reads them through getPaddingBottom().
        this.bottoms = bottoms;
        this.bottomSize = bottomSize;
        this.drawablePaddingBottom = drawablePaddingBottom;
        this.drawableSpaceBottom = drawableSpaceBottom;
        this.bottomDrawableListeners = bottomDrawableListeners;

        if (bottoms != null && bottoms.length > 0) {
            // Bottom images are stacked vertically like the top ones.
            mergeDrawableBottom = mergeDrawables(bottoms, LinearLayout.VERTICAL, bottomSize, drawableSpaceBottom);
            multipleDrawableBottom = true;
            mergeDrawableBottom.gravity = gravity;
            mergeDrawableBottom.hotspot = new Rect(0, 0, mergeDrawableBottom.merge.getWidth(), mergeDrawableBottom.merge.getHeight());
        } else {
            multipleDrawableBottom = false;
        }
        setPadding();
        invalidate();
        return this;
    }

    @Override
    public int getPaddingLeft() {
        // Base + gap to text + each image width + a space after each, minus one trailing space.
        // Example: base 10, padding 3, widths 15 and 15, space 5 gives 10+3+15+5+15+5-5 = 48. A
        // leftSize row, when present, wins over the intrinsic width, and leftSize must have a row
        // for every index of lefts. setPadding() calls this only when the side has images.
        int pl = padding.left;
        pl += drawablePaddingLeft;
        if (lefts != null && lefts.length > 0) {
            for (int i = 0; i < lefts.length; i++) {
                Drawable d = lefts[i];
                if (leftSize != null && leftSize[i] != null) {
                    pl += leftSize[i][0];
                } else {
                    pl += d.getIntrinsicWidth();
                }
                pl += drawableSpaceLeft;
            }
        }
        pl -= drawableSpaceLeft;
        return pl;
    }

    @Override
    public int getPaddingTop() {
        // Same sum as the left side but with image heights (column 1 of topSize), since top images
        // stack vertically.
        int pt = padding.top;
        pt += drawablePaddingTop;
        if (tops != null && tops.length > 0) {
            for (int i = 0; i < tops.length; i++) {
                Drawable d = tops[i];
                if (topSize != null && topSize[i] != null) {
                    pt += topSize[i][1];
                } else {
                    pt += d.getIntrinsicHeight();
                }
                pt += drawableSpaceTop;
            }
        }
        pt -= drawableSpaceTop;
        return pt;
    }

    @Override
    public int getPaddingRight() {
        // Mirrors getPaddingLeft() with the right-side widths; an empty rights array adds nothing
        // because the loop does not run.
        int pr = padding.right;
        pr += drawablePaddingRight;
        if (rights != null) {
            for (int i = 0; i < rights.length; i++) {
                Drawable d = rights[i];
                if (rightSize != null && rightSize[i] != null) {
                    pr += rightSize[i][0];
                } else {
                    pr += d.getIntrinsicWidth();
                }
                pr += drawableSpaceRight;
            }
        }
        pr -= drawableSpaceRight;
        return pr;
    }

    @Override
    public int getPaddingBottom() {
        // Mirrors getPaddingTop() with the bottom-side heights.
        int pb = padding.bottom;
        pb += drawablePaddingBottom;
        if (bottoms != null && bottoms.length > 0) {
            for (int i = 0; i < bottoms.length; i++) {
                Drawable d = bottoms[i];
                if (bottomSize != null && bottomSize[i] != null) {
                    pb += bottomSize[i][1];
                } else {
                    pb += d.getIntrinsicHeight();
                }
                pb += drawableSpaceBottom;
            }
        }
        pb -= drawableSpaceBottom;
        return pb;
    }

    private boolean onDrawableLeftClick(int x, int y) {
        // Without merged rectangles there is nothing to hit, so the release is left to the
        // superclass.
        if (mergeDrawableLeft == null || mergeDrawableLeft.rect == null || mergeDrawableLeft.rect.length == 0) {
            return false;
        }

        // Turns the content-space touch point into coordinates inside the merged bitmap. Example:
        // hotspot at (10, 20), touch at (22, 30) gives (12, 10), which falls in the first image's
        // rect (0, 0, 15, 15) and fires listener 0.
        int xx = x - mergeDrawableLeft.hotspot.left;
        int yy = y - mergeDrawableLeft.hotspot.top;
        for (int i = 0; i < mergeDrawableLeft.rect.length; i++) {
            if (mergeDrawableLeft.rect[i].contains(xx, yy)) {
                if (leftDrawableListeners != null
                        && leftDrawableListeners.length > i
                        && leftDrawableListeners[i] != null) {
                    leftDrawableListeners[i].onClick(this);
                }
            }
        }
        // Returns true even when the point lands in a gap between images, so a release inside the
        // hotspot is always consumed.
        return true;
    }

    private boolean onDrawableRightClick(int x, int y) {
        if (mergeDrawableRight == null || mergeDrawableRight.rect == null || mergeDrawableRight.rect.length == 0) {
            return false;
        }

        // Same translation into merged-bitmap coordinates as for the left side, using the right
        // hotspot's origin.
        int xx = x - mergeDrawableRight.hotspot.left;
        int yy = y - mergeDrawableRight.hotspot.top;
        for (int i = 0; i < mergeDrawableRight.rect.length; i++) {
            if (mergeDrawableRight.rect[i].contains(xx, yy)) {
                if (rightDrawableListeners != null
                        && rightDrawableListeners.length > i
                        && rightDrawableListeners[i] != null
                        ){
                    rightDrawableListeners[i].onClick(this);
                }
            }
        }
        // Consumes the release even if no image rect contained the point.
        return true;
    }

    private boolean onDrawableTopClick(int x, int y) {
        if (mergeDrawableTop == null || mergeDrawableTop.rect == null || mergeDrawableTop.rect.length == 0) {
            return false;
        }

        // Translates into the top merge's local space; the rects there run down the column.
        int xx = x - mergeDrawableTop.hotspot.left;
        int yy = y - mergeDrawableTop.hotspot.top;
        for (int i = 0; i < mergeDrawableTop.rect.length; i++) {
            if (mergeDrawableTop.rect[i].contains(xx, yy)) {
                if (topDrawableListeners != null
                        && topDrawableListeners.length > i
                        && topDrawableListeners[i] != null) {
                    topDrawableListeners[i].onClick(this);
                }
            }
        }
        // Consumes the release whenever the top merge has rects.
        return true;
    }

    private boolean onDrawableBottomClick(int x, int y) {
        if (mergeDrawableBottom == null || mergeDrawableBottom.rect == null || mergeDrawableBottom.rect.length == 0) {
            return false;
        }

        // Translates into the bottom merge's local space before testing each image rect.
        int xx = x - mergeDrawableBottom.hotspot.left;
        int yy = y - mergeDrawableBottom.hotspot.top;
        for (int i = 0; i < mergeDrawableBottom.rect.length; i++) {
            if (mergeDrawableBottom.rect[i].contains(xx, yy)) {
                if (bottomDrawableListeners != null
                        && bottomDrawableListeners.length > i
                        && bottomDrawableListeners[i] != null
                        ) {
                    bottomDrawableListeners[i].onClick(this);
                }
            }
        }
        // Consumes the release whenever the bottom merge has rects.
        return true;
    }

    // 按gravity在rect内放置merge, 结果写入availableRect
    private void calculationDrawToRect(MergeDrawable mergeDrawable, Rect rect, int gravity, Rect availableRect) {
        // Gravity.CENTER sets both center bits, so the default setters center on each axis.
        // Example: strip top 20 and height 40 with a merge 15 high gives top = 20 + (40-15)/2 =
        // 32; a merge taller than the strip gets a negative offset and spills over both edges.
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int top;
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                top = rect.top + (rect.height() - mergeDrawable.merge.getHeight()) / 2;
                break;
            case Gravity.BOTTOM:
                top = rect.top + rect.height() - mergeDrawable.merge.getHeight();
                break;
            case Gravity.TOP:
            default:
                top = rect.top;
        }

        // The mask keeps only the low horizontal bits, so START and END are read as LEFT and RIGHT
        // whatever the layout direction.
        final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int left;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                left = rect.left + (rect.width() - mergeDrawable.merge.getWidth()) / 2;
                break;
            case Gravity.RIGHT:
                left = rect.left + rect.width() - mergeDrawable.merge.getWidth();
                break;
            // LEFT and any gravity without a horizontal bit put the merge at the strip's left
            // edge.
            default:
                left = rect.left;
                break;
        }

        // The result is written into the caller's rect, which onDraw passes as the side's hotspot,
        // so drawing and hit-testing share one position.
        availableRect.set(left, top,
                left + mergeDrawable.merge.getWidth(),
                top + mergeDrawable.merge.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draws text and background first, so the merged bitmaps are painted on
        // top.
        super.onDraw(canvas);
        if (multipleDrawableLeft) {
            // Hints the bitmap to prepare its drawing caches before it is drawn.
            mergeDrawableLeft.merge.prepareToDraw();
            // The left strip spans from the base padding to where the text gap begins, and
            // vertically between the top and bottom paddings so it stays clear of top and bottom
            // images. Example: base 10, padding 48, gap 3 gives x 10 to 45, 35 px, which is
            // exactly two 15-px images and a 5-px space. Scroll offsets are added because the
            // canvas here is already shifted by the scroll, which keeps the images fixed while
            // text scrolls.
            int left = padding.left + getScrollX();
            int top = getPaddingTop() + getScrollY();
            int right = getPaddingLeft() - drawablePaddingLeft + getScrollX();
            int bottom = getHeight() - getPaddingBottom() + getScrollY();
            availableRect.set(left, top, right, bottom);
            // The placement goes straight into hotspot, so the next touch is tested against the
            // spot drawn here.
            calculationDrawToRect(mergeDrawableLeft, availableRect, mergeDrawableLeft.gravity, mergeDrawableLeft.hotspot);
            canvas.drawBitmap(mergeDrawableLeft.merge, mergeDrawableLeft.getMergeBounds(), mergeDrawableLeft.hotspot, null);
        }
        if (multipleDrawableRight) {
            mergeDrawableRight.merge.prepareToDraw();
            // The right strip runs from just past the text gap on the right to the base right
            // padding.
            int left = getWidth() - getPaddingRight() + drawablePaddingRight + getScrollX();
            int top = getPaddingTop() + getScrollY();
            int right = getWidth() - padding.right + getScrollX();
            int bottom = getHeight() - getPaddingBottom() + getScrollY();
            availableRect.set(left, top, right, bottom);
            calculationDrawToRect(mergeDrawableRight, availableRect, mergeDrawableRight.gravity, mergeDrawableRight.hotspot);
            canvas.drawBitmap(mergeDrawableRight.merge, mergeDrawableRight.getMergeBounds(), mergeDrawableRight.hotspot, null);
        }
        // The top strip lies between the left and right paddings horizontally, from the base top
        // padding down to the text gap.
        if (multipleDrawableTop) {
            mergeDrawableTop.merge.prepareToDraw();
            int left = getPaddingLeft() + getScrollX();
            int top = padding.top + getScrollY();
            int right = getWidth() - getPaddingRight() + getScrollX();
            int bottom = getPaddingTop() - drawablePaddingTop + getScrollY();
            availableRect.set(left, top, right, bottom);
            calculationDrawToRect(mergeDrawableTop, availableRect, mergeDrawableTop.gravity, mergeDrawableTop.hotspot);
            canvas.drawBitmap(mergeDrawableTop.merge, mergeDrawableTop.getMergeBounds(), mergeDrawableTop.hotspot, null);
        }
        // The bottom strip starts just below the text gap and ends at the base bottom padding.
        if (multipleDrawableBottom) {
            mergeDrawableBottom.merge.prepareToDraw();
            int left = getPaddingLeft() + getScrollX();
            int top = getHeight() - getPaddingBottom() + drawablePaddingBottom + getScrollY();
            int right = getWidth() - getPaddingRight() + getScrollX();
            int bottom = getHeight() - padding.bottom + getScrollY();
            availableRect.set(left, top, right, bottom);
            calculationDrawToRect(mergeDrawableBottom, availableRect, mergeDrawableBottom.gravity, mergeDrawableBottom.hotspot);
            canvas.drawBitmap(mergeDrawableBottom.merge, mergeDrawableBottom.getMergeBounds(), mergeDrawableBottom.hotspot, null);
        }
    }



    /**
     * Builds one bitmap holding all images of a side. Example, horizontal with sizes 15x15 and
     * 20x10 and space 5: width 15+5+20 = 40, height 15 (the tallest). Vertical sides swap the
     * roles of width and height. sizes rows take priority over intrinsic sizes, and sizes must
     * have a row for every image.
     */
    private MergeDrawable mergeDrawables(Drawable[] drawables, @OrientationMode int orientationMode, int[][] sizes, int space) {
        MergeDrawable mergeDrawable = new MergeDrawable();
        mergeDrawable.rect = new Rect[drawables.length];
        mergeDrawable.orientationMode = orientationMode;
        int width = 0;
        int height = 0;
        if (orientationMode == LinearLayout.HORIZONTAL) {
            for (int i = 0; i < drawables.length; i++) {
                Drawable d = drawables[i];
                if (sizes != null && sizes[i] != null) {
                    width += sizes[i][0];
                    if (height < sizes[i][1]) {
                        height = sizes[i][1];
                    }
                } else {
                    width += d.getIntrinsicWidth();
                    if (height < d.getIntrinsicHeight()) {
                        height = d.getIntrinsicHeight();
                    }
                }
                width += space;
            }
            // Removes the space added after the last image, so a single image yields exactly its
            // own width.
            width -= space;

        } else {
            for (int i = 0; i < drawables.length; i++) {
                Drawable d = drawables[i];
                if (sizes != null && sizes[i] != null) {
                    height += sizes[i][1];
                    if (width < sizes[i][0]) {
                        width = sizes[i][0];
                    }
                } else {
                    height += d.getIntrinsicHeight();
                    if (width < d.getIntrinsicWidth()) {
                        width = d.getIntrinsicWidth();
                    }
                }
                height += space;
            }
            height -= space;
        }
        // Per-image rects are laid out only after the final width and height are known, because
        // each rect is centered across the merge.
        initDrawablesRect(drawables, orientationMode, sizes, space, width, height, mergeDrawable);
        // Bitmap.createBitmap rejects a zero or negative width or height, so the sizes must add up
        // to a positive extent.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (int i = 0; i < drawables.length; i++) {
            // Each image is scaled into its rect in the shared canvas; rect[i] stays in
            // merged-bitmap coordinates for hit-testing.
            drawDrawable(canvas, drawables[i], mergeDrawable.rect[i]);
        }
        mergeDrawable.merge = b;
        return mergeDrawable;
    }

    /**
     * 初始化自定义Drawable的边界
     * @param drawables         Drawable
     * @param orientationMode   多个Drawable的放向
     * @param sizes             自定义的Drawable尺寸
     * @param space             多个Drawable的space
     * @param width             merge的宽
     * @param height            merge的高
     * @param mergeDrawable     用于表示此merge的Drawable
     */
    private void initDrawablesRect(Drawable[] drawables, @OrientationMode int orientationMode, int[][] sizes, int space, int width, int height, MergeDrawable mergeDrawable) {
        int offset;
        // Images run along the main axis from offset 0 and are centered on the cross axis.
        // Example: merge height 15, first image 15x15 at (0,0), second 20x10 at top (15-10)/2 = 2
        // and left 15+5 = 20, giving (20,2,40,12).
        if (orientationMode == LinearLayout.HORIZONTAL) {
            offset = 0;
            for (int i = 0; i < drawables.length; i++) {
                Drawable d = drawables[i];
                Rect rect;
                if (sizes != null && sizes[i] != null) {
                    int top = (height - sizes[i][1]) / 2;
                    rect = new Rect(offset, top, offset + sizes[i][0], top + sizes[i][1]);
                } else {
                    int top = (height - d.getIntrinsicHeight()) / 2;
                    rect = new Rect(offset, top, offset + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
                }

                mergeDrawable.rect[i] = rect;
                // Advances by this image's width plus the gap, matching the sum used for the
                // merged width.
                offset += mergeDrawable.rect[i].width() + space;
            }
        } else {
            offset = 0;
            for (int i = 0; i < drawables.length; i++) {
                Drawable d = drawables[i];
                Rect rect;
                if (sizes != null && sizes[i] != null) {
                    int left = (width - sizes[i][0]) / 2;
                    rect = new Rect(left, offset, left + sizes[i][0], offset + sizes[i][1]);
                } else {
                    int left = (width - d.getIntrinsicWidth()) / 2;
                    rect = new Rect(left, offset, left + d.getIntrinsicWidth(), offset + d.getIntrinsicHeight());
                }

                mergeDrawable.rect[i] = rect;
                // Advances down by the image height plus the gap, matching the summed merged
                // height.
                offset += mergeDrawable.rect[i].height() + space;
            }
        }
    }

    private void drawDrawable(Canvas canvas, Drawable drawable, Rect bound) {
        // The image is rasterized at its intrinsic size and then scaled into bound, so a custom
        // size stretches or shrinks it; a 24x24 image in a 15x15 box is scaled down.
        Bitmap b = drawableToBitmap(drawable);
        canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), bound, null);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, which createBitmap rejects, so every image
        // needs a positive intrinsic width and height.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Non-opaque drawables need an alpha channel (ARGB_8888); fully opaque ones can use the
        // smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable's own bounds, and those stay set after this call
        // for any other user of the same instance.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = false;
        // Scroll offsets are added so the point is in the same content coordinates that onDraw
        // used for the hotspots.
        int x = (int) event.getX() + getScrollX();
        int y = (int) event.getY() + getScrollY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN on any hotspot is consumed here, so the superclass does not receive it.
                intercept = onActionDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, String.format(Locale.getDefault(), "ACTION_UP: x = %d ,y = %d", x, y));
                intercept = onActionUp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // MOVE, CANCEL and any DOWN or UP not claimed by an image fall through to normal
        // text-field handling.
        if (!intercept) {
            intercept = super.onTouchEvent(event);
        }
        return intercept;
    }

    private boolean onDrawableLeftClickFilter(int x, int y) {
        boolean intercept = false;
        // Requires the release inside the left hotspot and a press that started on the left side
        // (code 1); otherwise no click.
        if (mergeDrawableLeft != null && mergeDrawableLeft.hotspot != null && mergeDrawableLeft.hotspot.contains(x, y)
                && pressedLocation == 1) {
            intercept = onDrawableLeftClick(x, y);
        }
        return intercept;
    }

    private boolean onDrawableRightClickFilter(int x, int y) {
        boolean intercept = false;
        // Fires only for a release inside the right hotspot after a press on the right side (code
        // 3).
        if (mergeDrawableRight != null && mergeDrawableRight.hotspot != null && mergeDrawableRight.hotspot.contains(x, y)
                && pressedLocation == 3) {
            intercept = onDrawableRightClick(x, y);
        }
        return intercept;
    }

    private boolean onDrawableTopClickFilter(int x, int y) {
        boolean intercept = false;
        // Fires only for a release inside the top hotspot after a press on the top side (code 2).
        if (mergeDrawableTop != null && mergeDrawableTop.hotspot != null && mergeDrawableTop.hotspot.contains(x, y)
                && pressedLocation == 2) {
            intercept = onDrawableTopClick(x, y);
        }
        return intercept;
    }

    private boolean onDrawableBottomClickFilter(int x, int y) {
        boolean intercept = false;
        // Fires only for a release inside the bottom hotspot after a press on the bottom side
        // (code 4).
        if (mergeDrawableBottom != null && mergeDrawableBottom.hotspot != null && mergeDrawableBottom.hotspot.contains(x, y)
                && pressedLocation == 4) {
            intercept = onDrawableBottomClick(x, y);
        }
        return intercept;
    }

    private boolean onActionUp(int x, int y) {
        // Sides are tried in the order left, right, top, bottom, and the first that consumes the
        // release ends the search.
        if (onDrawableLeftClickFilter(x, y)) {
            return true;
        }
        if (onDrawableRightClickFilter(x, y)) {
            return true;
        }
        if (onDrawableTopClickFilter(x, y)) {
            return true;
        }
        if (onDrawableBottomClickFilter(x, y)) {
            return true;
        }
        // No side claimed the release, so the press record is set to -1 and the UP goes to the
        // superclass.
        pressedLocation = -1;
        return false;
    }

    private boolean onActionDown(int x, int y) {
        // Sides are checked in the order left, top, right, bottom; where hotspots overlap, the
        // first match sets pressedLocation.
        if (mergeDrawableLeft != null && mergeDrawableLeft.hotspot != null && mergeDrawableLeft.hotspot.contains(x, y)) {
            pressedLocation = 1;
            return true;
        } else if (mergeDrawableTop != null && mergeDrawableTop.hotspot != null && mergeDrawableTop.hotspot.contains(x, y)) {
            pressedLocation = 2;
            return true;
        } else if (mergeDrawableRight != null && mergeDrawableRight.hotspot != null && mergeDrawableRight.hotspot.contains(x, y)) {
            pressedLocation = 3;
            return true;
        } else if (mergeDrawableBottom != null && mergeDrawableBottom.hotspot != null && mergeDrawableBottom.hotspot.contains(x, y)) {
            pressedLocation = 4;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Merged state for one side: the combined bitmap, each image's rect inside it, its gravity,
     * and the hotspot where onDraw last placed it.
     */
    private static class MergeDrawable {
        /**
         * Every image of the side rasterized together; its size fixes the hotspot's size.
         */
        public Bitmap merge;
        @OrientationMode
        public int orientationMode;
        /**
         * One rect per image in merged-bitmap coordinates, at the same index as the images and
         * listeners.
         */
        public Rect[] rect;
        private Rect mergeBounds;
        public int gravity;
        /**
         * Position in view content coordinates, starting at the origin and moved by each onDraw.
         */
        public Rect hotspot;

        /**
         * Reuses one Rect covering the whole bitmap, used as the drawBitmap source on every draw.
         */
        private Rect getMergeBounds() {
            if (mergeBounds == null) {
                mergeBounds = new Rect();
            }
            mergeBounds.set(0, 0, merge.getWidth(), merge.getHeight());
            return mergeBounds;
        }
    }

    /**
     * How merged drawables are laid out: side by side or stacked.
     */
    @IntDef({LinearLayout.HORIZONTAL, LinearLayout.VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface OrientationMode {
    }

}
