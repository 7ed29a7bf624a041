/*
 * An abstract autocomplete text field that paints an optional left icon, a right icon and an
 * optional bottom divider around the normal text drawing. The right icon shows only while the
 * field has focus and holds text. The attribute constructors run init, which reads styled
 * attributes, builds both bitmaps, captures the right compound drawable, then sets up padding,
 * paints, the drawable state and the IME action. Each touch event rebuilds a right-edge hit
 * rectangle and tracks press state across down, move and up. A release inside it calls the
 * abstract onRightBitmapClick or the registered listener.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 左边可带icon，右边默认带清除icon的输入框
 */
public abstract class BasicInputText extends AppCompatAutoCompleteTextView {

    /* 图标资源ID */
    private int rightIconResourceId;

    /**
     * Size cap passed when generating the left bitmap; defaults to the dp_24 dimension.
     */
    private int leftMaxIconSize;

    /**
     * Size cap for the right bitmap; setRightIconHalfWidth can replace it with half the view
     * width.
     */
    private int rightMaxIconSize;

    /**
     * Drawn at innerPaddingLeft and centred vertically; its width feeds cursorLeftPadding.
     */
    protected Bitmap leftIconBitmap;
    protected Bitmap rightIconBitmap;

    /* 图标间距 */
    private int leftIconPadding;
    /**
     * Gap between the right icon and the compound padding; inflateDrawable overwrites it with 0
     * while the compound drawable is hidden.
     */
    private int rightIconPadding;

    /**
     * Icon width plus innerPaddingLeft plus leftIconPadding, so text starts after the icon; for
     * example 48 + 16 + 24 = 88 px.
     */
    private int cursorLeftPadding;

    /* 下方的线 */
    private int bottomLineHeight;
    /**
     * X offset where the bottom line starts.
     */
    private int bottomLineLeftPadding;
    @ColorInt
    private int bottomLineColor;

    /* 控制是否有线 */
    private boolean hasBottomLine;

    /**
     * Padding read from XML in initTextPadding; kept so the first-draw setPadding can change only
     * the left side.
     */
    private int innerPaddingLeft;
    private int innerPaddingTop;
    private int innerPaddingRight;
    private int innerPaddingBottom;

    public Paint bottomLinePaint;
    public Paint bitmapPaint;

    /**
     * True while a press that began in the right click area stays inside it; a move outside clears
     * it, so the release triggers no click.
     */
    private boolean clickAreaClicking;
    /**
     * True for the whole gesture once it began in the click area, so move and up keep being
     * consumed even after leaving it.
     */
    private boolean clickAreaTouched;
    /**
     * Holds left, top, right, bottom of the right-edge hit area, rebuilt on each touch event.
     */
    private float[] rightClickArea;

    /**
     * Guards setRightIconHalfWidth so the bitmap is regenerated only once.
     */
    private boolean rightSizeComputed;

    /** 右边CompoundDrawable是否显示 */
    private boolean drawableVisibility = true;
    /**
     * Right compound drawable from XML or setToggleDrawable, kept so visibility can be switched
     * back on.
     */
    private Drawable originDrawable;

    /**
     * Drawable currently installed, null while hidden; insideRightCompoundDrawable tests it.
     */
    private Drawable rightCompoundDrawable;

    /**
     * Read from an attribute, default false; only stored here for subclasses.
     */
    protected boolean cleanContentFirstTime;

    public boolean isDrawableVisibility() {
        return drawableVisibility;
    }

    /**
     * Callback for a tap released over the right compound drawable.
     */
    public interface OnRightCompoundDrawableListen {
        void onClick(View view);
    }

    private OnRightCompoundDrawableListen onRightCompoundDrawableListen;


    /**
     * compareAndSet lets the left padding change in onDraw happen only on the first draw that has
     * a left icon.
     */
    private AtomicBoolean firstSetCursor = new AtomicBoolean(false);


    /**
     * Skips init, so both bitmaps stay null and hasBottomLine stays false; nothing extra is drawn.
     */
    public BasicInputText(Context context) {
        super(context);
    }

    public BasicInputText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasicInputText(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters: the bitmaps must exist before initTextPadding reads the left icon width, and
     * originDrawable must be captured before inflateDrawable replaces the compound drawables.
     */
    private void init(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasicInputText);
        leftMaxIconSize = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_input_left_max_icon_size, getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightMaxIconSize = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_input_right_max_icon_size, getResources().getDimensionPixelSize(R.dimen.dp_24));
        leftIconPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_left_icon_padding, getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightIconPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_right_icon_padding, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineLeftPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_bottom_line_left_padding, getResources().getDimensionPixelSize(R.dimen.dp_12));

        // Line height defaults to 0.5 dp.
        bottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_bottom_line_width, ViewUtils.dp2px(getContext(), 0.5f));
        hasBottomLine = typedArray.getBoolean(R.styleable.BasicInputText_has_bottom_line, true);
        bottomLineColor = typedArray.getColor(R.styleable.BasicInputText_bottom_line_color, getResources().getColor(R.color.biz_divider_color));
        int leftIconResourceId = typedArray.getResourceId(R.styleable.BasicInputText_left_icon_resource_id, -1);
        // Without an attribute the right icon is the clear icon.
        rightIconResourceId = typedArray.getResourceId(R.styleable.BasicInputText_right_icon_resource_id, R.drawable.biz_account_ic_clear_enabled);

        //设置图片
        leftIconBitmap = ViewUtils.generateBitmapFromId
                (getContext(), leftMaxIconSize, leftIconResourceId);
        rightIconBitmap = ViewUtils.generateBitmapFromId
                (getContext(), rightMaxIconSize, rightIconResourceId);

        cleanContentFirstTime = typedArray.getBoolean(R.styleable.BasicInputText_clear_content_first_time, false);

        typedArray.recycle();

        // Index 2 of getCompoundDrawables is the right drawable.
        originDrawable = getCompoundDrawables()[2];

        //初始化Padding
        initTextPadding(context, attrs);

        initPaint();

        inflateDrawable();

        initImeAction();
    }

    private void initImeAction() {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // On the GO action, clicks the view named as next focus forward and consumes the
                // action; otherwise returns false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_GO && getNextFocusForwardId() != View.NO_ID) {
                    BasicInputText.this.getRootView().findViewById(getNextFocusForwardId()).performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Needs a laid-out width, since getWidth is 0 before layout.
     */
    private void setRightIconHalfWidth() {
        if (!rightSizeComputed) {
            rightMaxIconSize = (getWidth() / 2);
            rightIconBitmap = ViewUtils.generateBitmapFromId
                    (getContext(), rightMaxIconSize, rightIconResourceId);
            rightSizeComputed = true;
        }
    }

    /**
     * Installs originDrawable or null; setCompoundDrawablesWithIntrinsicBounds also clears the
     * left, top and bottom compound drawables.
     */
    public void inflateDrawable() {
        Drawable rightDrawable = drawableVisibility ? originDrawable : null;
        int rightPadding = drawableVisibility ? rightIconPadding : 0;
        rightCompoundDrawable = rightDrawable;
        rightIconPadding = rightPadding;
        setCompoundDrawablesWithIntrinsicBounds(null, null, rightCompoundDrawable, null);
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);

        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(bottomLineColor);
        // Stroke is at least 0.5 dp, so a height of 0 still draws a 0.5 dp line.
        int bottomLineStrokeWidth = bottomLineHeight > ViewUtils.dp2px(getContext(), 0.5f) ? bottomLineHeight : ViewUtils.dp2px(getContext(), 0.5f);
        bottomLinePaint.setStrokeWidth(bottomLineStrokeWidth);

    }


    /**
     * Each explicit side overrides the generic padding, which itself defaults to 0; padding 8 dp
     * without paddingLeft gives a left inset of 8 dp.
     */
    private void initTextPadding(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes
                (attrs, new int[]{android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,});
        int padding = typedArray.getDimensionPixelSize(0, 0);
        innerPaddingLeft = typedArray.getDimensionPixelSize(1, padding);
        innerPaddingTop = typedArray.getDimensionPixelSize(2, padding);
        innerPaddingRight = typedArray.getDimensionPixelSize(3, padding);
        innerPaddingBottom = typedArray.getDimensionPixelSize(4, padding);


        int leftIconWidth = (leftIconBitmap != null ? leftIconBitmap.getWidth() : 0);
        cursorLeftPadding = leftIconWidth + innerPaddingLeft + leftIconPadding;

        typedArray.recycle();
    }


    /**
     * Centres vertically; the result is negative when the bitmap is taller than the view.
     */
    private int computeTopPadding(Bitmap bitmap) {
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas is shifted by the horizontal scroll, so adding scrollX keeps the icons and
        // line fixed while text scrolls.
        int draw = getScrollX();

        if (leftIconBitmap != null) {
            canvas.drawBitmap(leftIconBitmap, innerPaddingLeft + draw, computeTopPadding(leftIconBitmap), bitmapPaint);
        }

        if (rightIconBitmap != null && !TextUtils.isEmpty(getText()) && hasFocus()) {
            // Puts the icon left of the compound drawable: width 600, rightIconPadding 36, icon 48
            // and compound padding 60 give x = 456.
            int startPoint = getWidth() - rightIconPadding - rightIconBitmap.getWidth() - getCompoundPaddingRight();
            canvas.drawBitmap(rightIconBitmap, startPoint + draw, computeTopPadding(rightIconBitmap), bitmapPaint);
        }

        if (hasBottomLine) { //绘制底部线条
            float startX = bottomLineLeftPadding;
            float startY = getHeight() - bottomLineHeight;
            // The line runs to scrollX plus getRight, measured in parent coordinates.
            float width = draw + getRight();
            canvas.drawLine(draw + startX, startY, width, startY, bottomLinePaint);
        }
        // super draws after the icons and line so the text stays on top.
        super.onDraw(canvas);
        //第一次通过IMG设置左边图标后，重新设置光标位置
        //放到super之后防止遮盖字符串
        if (leftIconBitmap != null && firstSetCursor.compareAndSet(false, true)) {
            // Moves the text start past the left icon once, keeping the XML padding on the other
            // sides.
            setPadding(cursorLeftPadding, innerPaddingTop, innerPaddingRight, innerPaddingBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rebuilt on each event so size or padding changes since the last gesture are picked up.
        computeClickArea();
        // Touches outside the vertical bounds or past the right edge skip the state machine and
        // only reset the click flags.
        boolean inputCanClick = isEnabled() && event.getY() > 0 && event.getY() < getHeight() && event.getX() < getWidth();

        if (inputCanClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press in the click area is consumed so super does not move the cursor
                    // there.
                    if (isInClickArea(event)) {
                        clickAreaClicking = true;
                        clickAreaTouched = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //如果不是在点击区域则cancel点击状态
                    if (clickAreaClicking && !isInClickArea(event)) {
                        clickAreaClicking = false;
                    }
                    if (clickAreaTouched) {
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (clickAreaClicking) {
                        // The bitmap click needs focus because the icon is drawn only then; if
                        // both regions contain the point, both callbacks run.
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
                case MotionEvent.ACTION_CANCEL:
                    clickAreaTouched = false;
                    clickAreaClicking = false;
                    break;
            }
        } else {
            clickAreaClicking = false;
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                clickAreaTouched = false;
            }
        }
        // getOffsetForPosition returns -1 without a text layout; the event is then reported
        // unhandled instead of reaching super.
        return getOffsetForPosition(event.getX(), event.getY()) >= 0 ?
                super.onTouchEvent(event) : false;
    }

    public abstract void onRightBitmapClick();

    /**
     * Reads rightClickArea, so computeClickArea must have run, as onTouchEvent does first.
     */
    public boolean insideRightBitmap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float startX = rightClickArea[0];
        // When a compound drawable adds right padding, the range ends halfway into
        // rightIconPadding after the icon; otherwise it runs to the view's edge.
        float endX = getCompoundPaddingRight() != getPaddingRight() ?
                startX + getRightIconWidth() + rightIconPadding / 2.0f : getWidth();

        return new RectF(startX, 0, endX, rightClickArea[3]).contains(x, y);
    }

    private boolean insideRightCompoundDrawable(MotionEvent event) {
        if (rightCompoundDrawable != null) {
            // Starts 2 px plus half the icon gap left of the compound area; integer division, so
            // padding 25 contributes 12.
            float startX = getWidth() - getCompoundPaddingRight() - rightIconPadding / 2 - 2;
            float endX = rightClickArea[2];
            return new RectF(startX, 0, endX, rightClickArea[3]).contains(event.getX(), event.getY());
        }
        return false;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void computeClickArea() {
        rightClickArea = new float[4];
        // The extra 4 px widens the target: width 600, padding 36, compound 60 and icon 48 give a
        // start of 452.
        float startX = getWidth() - rightIconPadding - getCompoundPaddingRight() - getRightIconWidth() - 4;
        float endX = getWidth();
        float endY = getHeight();
        rightClickArea[0] = startX;
        rightClickArea[1] = 0;
        rightClickArea[2] = endX;
        rightClickArea[3] = endY;
    }

    private boolean isInClickArea(MotionEvent event) {
        return rightClickArea != null && new RectF(rightClickArea[0], rightClickArea[1], rightClickArea[2], rightClickArea[3]).contains(event.getX(), event.getY());
    }

    private int getRightIconWidth() {
        return rightIconBitmap != null ? rightIconBitmap.getWidth() : 0;
    }

    /**
     * Reinstalls the drawable and its padding at once.
     */
    public void setRightCompoundDrawableVisibility(boolean rightCompoundDrawableVisibility ) {
        drawableVisibility = rightCompoundDrawableVisibility;
        inflateDrawable();
    }

    /**
     * Replaces the drawable kept for toggling and reinstalls it under the current visibility.
     */
    public void setToggleDrawable(Drawable toggleDrawable) {
        originDrawable = toggleDrawable;
        inflateDrawable();
    }

    public void setOnRightCompoundDrawableListen(OnRightCompoundDrawableListen onRightCompoundDrawableListen) {
        this.onRightCompoundDrawableListen = onRightCompoundDrawableListen;
    }


}
