/*
 * An abstract auto-complete text field that paints its own left icon, a right icon and a bottom
 * line on the canvas, and turns taps on its right side into callbacks. The constructors that take
 * attributes call init, which reads sizes, paddings and icons from the styled attributes, then
 * sets the text paddings, builds the paints and applies the right compound drawable. onDraw paints
 * the extras under the text and, on the first draw with a left icon, widens the left padding so
 * the cursor starts after it. onTouchEvent recomputes the right click area on every event and
 * follows a press through down, move and up, calling onRightBitmapClick or the compound drawable
 * listener on release.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 输入框基类
 * <p/>
 * <p>Draws an optional left icon, a right icon shown while the field has focus and text,
 * and an optional bottom line inside the <code>EditText</code>.
 */
public abstract class BasicInputText extends AppCompatAutoCompleteTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Paint bitmapPaint;
    public Paint bottomLinePaint;

    @ColorInt
    private int bottomLineColor;
    protected Bitmap leftIconBitmap;
    protected Bitmap rightIconBitmap;
    protected boolean cleanContentFirstTime;

    private Drawable rightCompoundDrawable;
    private Drawable originDrawable;

    /**
     * Rebuilt by computeClickArea on each touch as left, top, right, bottom in view pixels; it is
     * null before the first touch, which isInClickArea treats as no hit.
     */
    private float[] rightClickArea;

    private int innerPaddingLeft;
    private int innerPaddingTop;
    private int innerPaddingRight;
    private int innerPaddingBottom;
    /**
     * Left padding applied once the left icon is drawn: icon padding plus icon width plus the
     * declared left padding, e.g. 24 + 48 + 16 = 88 px.
     */
    private int cursorLeftPadding;

    private int leftIconPadding;
    private int rightIconPadding;

    private boolean hasBottomLine;
    private int bottomLineLeftPadding;
    private int bottomLineHeight;

    private boolean drawableVisibility = true;

    /**
     * Set on a down inside the right click area; while it is set, move and up events are consumed
     * and never reach the base text view.
     */
    private boolean clickAreaTouched;
    /**
     * Set on the same down but cleared when the finger moves out of the area, so only a press
     * released inside the area counts as a click.
     */
    private boolean clickAreaClicking;

    private int leftMaxIconSize;
    private int rightMaxIconSize;

    private int rightIconResourceId;
    private OnRightCompoundDrawableListen onRightCompoundDrawableListen;
    /**
     * Guards the one-time padding change in onDraw; compareAndSet flips it on the first draw, so
     * setPadding runs only once.
     */
    private AtomicBoolean firstSetCursor = new AtomicBoolean(false);

    /**
     * This constructor skips init, so icons stay null and hasBottomLine stays false, and onDraw
     * paints nothing extra.
     */
    public BasicInputText(Context context) {
        super(context);
    }

    public BasicInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasicInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public boolean isDrawableVisibility() {
        return drawableVisibility;
    }

    /**
     * Called on initialization of the view to read the icon, padding and bottom line attributes.
     *
     * @param context Context passed in by parent
     * @param attrs   AttributeSet from parent view with specific attributes
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BasicInputText);
        // Both icon size caps default to 24dp and are passed with the resource ids when the
        // bitmaps are generated below.
        leftMaxIconSize = a.getDimensionPixelSize(R.styleable.BasicInputText_ep_input_left_max_icon_size,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightMaxIconSize = a.getDimensionPixelSize(R.styleable.BasicInputText_ep_input_right_max_icon_size,
                getResources().getDimensionPixelSize(R.dimen.dp_24));

        leftIconPadding = a.getDimensionPixelSize(R.styleable.BasicInputText_ep_left_icon_padding,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightIconPadding = a.getDimensionPixelSize(R.styleable.BasicInputText_ep_right_icon_padding,
                getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineLeftPadding = a.getDimensionPixelSize(R.styleable.BasicInputText_ep_bottom_line_left_padding,
                getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineHeight = a.getDimensionPixelSize(R.styleable.BasicInputText_ep_bottom_line_width,
                com.meituan.epassport.base.utils.ViewUtils.dp2px(getContext(), 0.5f));
        hasBottomLine = a.getBoolean(R.styleable.BasicInputText_ep_has_bottom_line, true);
        bottomLineColor = a.getColor(R.styleable.BasicInputText_ep_bottom_line_color,
                getResources().getColor(R.color.epassport_divider_color));

        // -1 marks that no left icon resource was given; the right icon instead falls back to the
        // clear icon drawable.
        final int leftIconResourceId = a.getResourceId(R.styleable.BasicInputText_ep_left_icon_resource_id, -1);
        rightIconResourceId = a.getResourceId(R.styleable.BasicInputText_ep_right_icon_resource_id,
                R.drawable.epassport_account_ic_clear_enabled);

        leftIconBitmap = com.meituan.epassport.base.utils.ViewUtils.generateBitmapFromId(getContext(), leftMaxIconSize, leftIconResourceId);

        rightIconBitmap = com.meituan.epassport.base.utils.ViewUtils.generateBitmapFromId(getContext(), rightMaxIconSize, rightIconResourceId);

        cleanContentFirstTime = a.getBoolean(R.styleable.BasicInputText_ep_clear_content_first_time, false);

        a.recycle();

        // Keeps the right compound drawable declared in the layout (index 2 in left, top, right,
        // bottom order) so inflateDrawable can hide and restore it.
        originDrawable = getCompoundDrawables()[2];

        // Must follow the bitmap creation, because the cursor padding includes the left icon's
        // width.
        initTextPadding(context, attrs);

        initPaint();

        inflateDrawable();

        initImeAction();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Exclude this field from system autofill
            this.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    private void initImeAction() {
        setOnEditorActionListener((v, actionId, event) -> {
            // On the Go action with a next-focus-forward id set, the view with that id is clicked
            // and true consumes the action; otherwise false leaves the action to default handling.
            if (actionId == EditorInfo.IME_ACTION_GO && getNextFocusForwardId() != View.NO_ID) {
                View nextView = getRootView().findViewById(getNextFocusForwardId());
                nextView.performClick();
                return true;
            }
            return false;
        });
    }

    /**
     * Applies or removes the right compound drawable according to its visibility.
     */
    public void inflateDrawable() {
        // When hidden, the compound drawable is removed and the right icon padding becomes zero,
        // which moves the right bitmap and its click area toward the right edge.
        rightCompoundDrawable = drawableVisibility ? originDrawable : null;
        rightIconPadding = drawableVisibility ? rightIconPadding : 0;

        setCompoundDrawablesWithIntrinsicBounds(null, null, rightCompoundDrawable, null);
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);

        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(bottomLineColor);
        // The stroke width is the larger of the configured line height and 0.5dp.
        final int strokeWidth = bottomLineHeight > com.meituan.epassport.base.utils.ViewUtils.dp2px(getContext(), 0.5f)
                ? bottomLineHeight : com.meituan.epassport.base.utils.ViewUtils.dp2px(getContext(), 0.5f);
        bottomLinePaint.setStrokeWidth(strokeWidth);
    }

    private void initTextPadding(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        }, 0, 0);

        // A general padding is the default for each side and a side-specific value overrides it,
        // e.g. padding 8 with paddingLeft 16 gives 16 left and 8 on the other sides.
        int padding = a.getDimensionPixelSize(0, 0);
        int left = a.getDimensionPixelSize(1, padding);
        int top = a.getDimensionPixelSize(2, padding);
        int right = a.getDimensionPixelSize(3, padding);
        int bottom = a.getDimensionPixelSize(4, padding);
        innerPaddingLeft = left;
        innerPaddingTop = top;
        innerPaddingRight = right;
        innerPaddingBottom = bottom;

        int leftIconWidth = 0;
        if (leftIconBitmap != null) {
            leftIconWidth = leftIconBitmap.getWidth();
        }
        cursorLeftPadding = leftIconPadding + leftIconWidth + left;

        a.recycle();
    }

    /**
     * Vertical offset that centers the bitmap: a 100 px tall view and a 48 px icon give 26.
     */
    private int computeTopPadding(Bitmap bitmap) {
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    /**
     * Draws the left icon, the right icon and the bottom line before the text,
     * then shifts the text past the left icon once.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Icons and line are shifted by scrollX so they stay fixed on screen while the text
        // scrolls horizontally.
        int scrollX = getScrollX();

        if (leftIconBitmap != null) {
            canvas.drawBitmap(leftIconBitmap, scrollX + innerPaddingLeft, computeTopPadding(leftIconBitmap), bitmapPaint);
        }

        // The right icon shows only while the field has focus and text; its x is left of the icon
        // padding and compound padding, e.g. width 600, padding 36, icon 48, compound padding 0
        // give 516.
        if (rightIconBitmap != null && !TextUtils.isEmpty(getText()) && hasFocus()) {
            int rightViewPadding = getWidth() - rightIconPadding - rightIconBitmap.getWidth() - getCompoundPaddingRight();
            canvas.drawBitmap(rightIconBitmap, rightViewPadding + scrollX, computeTopPadding(rightIconBitmap), bitmapPaint);
        }

        if (hasBottomLine) {
            float left = bottomLineLeftPadding;
            // The line sits at the bottom edge, raised by its own height.
            float height = getHeight() - bottomLineHeight;
            float right = getRight();
            canvas.drawLine(left + scrollX, height, right + scrollX, height, bottomLinePaint);
        }

        // Runs after the extras so the text and cursor are painted on top of them.
        super.onDraw(canvas);

        if (leftIconBitmap != null && firstSetCursor.compareAndSet(false, true)) {
            setPadding(cursorLeftPadding, innerPaddingTop, innerPaddingRight, innerPaddingBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recomputed on every event so the area follows size and padding changes.
        computeClickArea();

        // Only events on an enabled view, inside its vertical bounds and left of its right edge,
        // take part in click tracking; other events reset the press state.
        boolean eventInRightView = isEnabled() && event.getY() > 0 && event.getY() < getHeight()
                && event.getX() < getWidth();

        if (eventInRightView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true without calling super keeps the base text view from handling
                    // a press that starts on the right area.
                    if (isInClickArea(event)) {
                        clickAreaTouched = clickAreaClicking = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    clickAreaTouched = clickAreaClicking = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 按下后移动,取消点击
                    if (clickAreaClicking
                            && !isInClickArea(event)) {
                        clickAreaClicking = false;
                    }
                    if (clickAreaTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a press that started and stayed inside the area clicks; the bitmap
                    // click also needs focus, while the compound drawable is checked separately,
                    // so one release can fire both.
                    if (clickAreaClicking) {
                        if (hasFocus() && insideRightBitmap(event)) {
                            onRightBitmapClick();
                        }
                        if (insideRightCompoundDrawable(event) && onRightCompoundDrawableListen != null) {
                            onRightCompoundDrawableListen.onClick(this);
                        }
                        clickAreaClicking = false;
                    }
                    if (clickAreaTouched) {
                        clickAreaTouched = false;
                        return true;
                    }
                    clickAreaTouched = false;
                    break;
            }
        } else {
            clickAreaClicking = false;
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                clickAreaTouched = false;
            }
        }

        // getOffsetForPosition returns -1 while the view has no text layout, and the event is then
        // reported as not handled.
        if (getOffsetForPosition(event.getX(), event.getY()) < 0) {
            return false;
        }

        return super.onTouchEvent(event);
    }


    /**
     * Check whether the event point is inside the right icon
     *
     * @param event event to check
     * @return true if inside right icon
     * @see #isInClickArea(MotionEvent)
     */
    public boolean insideRightBitmap(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        float left = rightClickArea[0];
        // When compound and plain right padding are equal, no compound drawable takes space and
        // the hit area runs to the right edge; otherwise it ends half the icon padding past the
        // icon.
        float right = getCompoundPaddingRight() == getPaddingRight() ? getWidth() : left + getRightIconWidth() + rightIconPadding / 2.0f;
        float top = 0;
        float bottom = rightClickArea[1] + rightClickArea[3];
        RectF rect = new RectF(left, top, right, bottom);
        return rect.contains(touchX, touchY);
    }

    private boolean insideRightCompoundDrawable(MotionEvent event) {
        if (rightCompoundDrawable == null) {
            return false;
        }
        float right = rightClickArea[2];
        // Starts two pixels plus half the icon padding left of the compound padding and runs to
        // the view's right edge stored in rightClickArea[2].
        float left = getWidth() - getCompoundPaddingRight() - rightIconPadding / 2 - 2;

        float top = 0;
        float bottom = rightClickArea[1] + rightClickArea[3];
        RectF rect = new RectF(left, top, right, bottom);
        return rect.contains(event.getX(), event.getY());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 计算右边View的可点击区域
     */
    private void computeClickArea() {
        rightClickArea = new float[4];

        // Left edge is the right icon's x minus a 4 px margin, e.g. 600 - 36 - 0 - 48 - 4 = 512;
        // the area spans the full height up to the right edge.
        rightClickArea[0] = getWidth() - rightIconPadding - getCompoundPaddingRight() - getRightIconWidth() - 4;
        rightClickArea[1] = 0;

        rightClickArea[2] = getWidth();
        rightClickArea[3] = getHeight();
    }

    /**
     * Check whether the event point is inside the right click area
     *
     * @param event event to check
     * @return true if inside the right click area
     */
    private boolean isInClickArea(MotionEvent event) {
        RectF rect = null;
        if (rightClickArea == null) {
            return false;
        }
        rect = new RectF(rightClickArea[0], rightClickArea[1], rightClickArea[2], rightClickArea[3]);
        return rect.contains(event.getX(), event.getY());
    }


    /**
     * Zero without a right icon, so the click area math still works.
     */
    private int getRightIconWidth() {
        if (rightIconBitmap == null) {
            return 0;
        }
        return rightIconBitmap.getWidth();
    }

    /**
     * Re-applies the compound drawable right after the flag changes.
     */
    public void setRightCompoundDrawableVisibility(boolean drawableVisibility) {
        this.drawableVisibility = drawableVisibility;
        inflateDrawable();
    }


    /**
     * Replaces the drawable that inflateDrawable shows; it appears only while visibility is on.
     */
    public void setToggleDrawable(Drawable originDrawable) {
        this.originDrawable = originDrawable;
        inflateDrawable();
    }

    public void setOnRightCompoundDrawableListen(OnRightCompoundDrawableListen onRightCompoundDrawableListen) {
        this.onRightCompoundDrawableListen = onRightCompoundDrawableListen;
    }

    /**
     * Called on release of a press inside the right icon area while the field has focus;
     * subclasses choose the action.
     */
    public abstract void onRightBitmapClick();

    /**
     * invoked by {@link #onTouchEvent}
     */
    public interface OnRightCompoundDrawableListen {
        void onClick(View v);
    }
}
