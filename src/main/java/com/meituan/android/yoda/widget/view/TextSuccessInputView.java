/*
 * Draws a one-line input made of optional head text, a row of single-character boxes and optional
 * tail text, and acts as its own text editor for the soft keyboard. Callers set it up through the
 * chained setters. onMeasure turns that setup into a content width and, once, shrinks every size
 * when that width exceeds the screen; onDraw lays everything out from the centre using the same
 * sums. Typed text reaches processIMEInput either from the input connection's commitText or, as
 * digit key events, through processKeyEvent, while deletes and cursor moves go through
 * processDeleteEvent and the arrow keys. The box contents, the count of filled boxes and the
 * cursor index are shared state that these handlers keep contiguous, and onDraw records the touch
 * areas that processTouchEvent later uses to move the cursor.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.BitmapUtil;
import com.meituan.android.yoda.util.SafeTypedArray;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.b;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;

/**
 * 带前后文案的分格输入view;
 * Warning! 使用的文案一定需要确保除了空格之类的no-break-space外只有ASCII字符，因为没有处理字体相关的东西
 */
public class TextSuccessInputView extends BaseView {
    /**
     * Read by every PatchProxy.isSupport check below; when that check succeeds, the method hands
     * its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TextSuccessInputView";
    /**
     * Used only by initPwdResource, which runs loadPwdBitmap through this executor instead of
     * decoding the bitmap inside the calling method.
     */
    private ExecutorService mExecutorService = b.a("yoda-loadResource");

    // 文案间隔;
    private float mTextSpace = 6;
    // 缩放后的最小文案间隔
    private float mMinTextSpace = 3;
    // 文案大小
    private float mTextSize = 25;
    // 缩放后的最小文字大小
    private float mMinTextSize = 16;
    // 屏幕宽度，这样好像不太准，不过因为并不会限定多少dp的宽度来calc所以影响有限;
    private float mScreenWidth = 0;
    // 光标上下超出文字高度的偏移量;
    private int cursorHeightOffset = 10;
    // 文字高度;
    private float mTextHeight = 0;
    // 矩形框与前后文案间隔;
    private float mFrameSpace = 10;
    // 矩形款宽度;
    private float mFrameWidth = 28;
    // 矩形框高度;
    private float mFrameHeight = 41;
    // 矩形框圆角;
    private float mFrameRadius = 4;
    // 边框线宽;
    private float FRAME_STROKE_WIDTH = 1;
    /**
     * Starts as twice the raw stroke width. init replaces it with that value in px plus the
     * largest of the four paddings, and onMeasure adds it on both sides when it picks a size from
     * content.
     */
    private float mPadding = FRAME_STROKE_WIDTH * 2;
    private float mCursorWidth = 2;

    /**
     * Content width and box height in px, computed by onMeasure and read by onDraw to centre the
     * content; mDrawWidth stays 0 until a measure pass sees configured content.
     */
    private float mDrawWidth = 0;
    private float mDrawHeight = 0;

    /**
     * Set by initTheme and copied into the cursor and frame paints when those are first created,
     * so a later change to these fields does not reach paints that already exist.
     */
    private int mCursorColor;
    private int mFrameColor;

    /**
     * Head and tail text split into one-character strings. onMeasure may cut either array to 20
     * entries, while mHeadStr and mTailStr keep the full text for getFullStr.
     */
    private String[] mHeadStrArray;
    private String[] mTailStrArray;
    /**
     * One slot per box, null when empty; the input handlers keep the filled slots contiguous from
     * index 0, so the first mMidStrLength entries are the filled ones.
     */
    private String[] mMidStrArray;

    private TextPaint mTextPaint;
    private Paint mFramePaint;
    private Paint mCursorPaint;
    private RectF mFrameRect;
    /**
     * Touch areas for the n+1 cursor positions between and around n boxes. onDraw fills them in
     * and processTouchEvent reads them; they are null until the first draw.
     */
    private RectF[] mFramePositions;

    /**
     * Written by loadPwdBitmap on the executor and read by onDraw, hence volatile. It stays null
     * until loading finishes, and until then filled slots draw nothing in password mode.
     */
    private volatile Bitmap mPwdBitmap;
    private RectF mPwdDrawRectF = new RectF();
    /**
     * Source rectangle covering the whole star bitmap; mPwdWH is the side of the square it is
     * drawn into, a quarter of the box width at load time.
     */
    private Rect mPwdBitmapRect;
    private float mPwdWH;
    /**
     * Set before the load task is queued and cleared when the task ends, so initPwdResource has at
     * most one load queued at a time.
     */
    private volatile boolean mPwdResourceLoading = false;

    /**
     * Optional callbacks. The content listener gets each accepted text, the complete listener gets
     * true when the boxes fill and false on each delete, and the enter listener fires on ENTER
     * only when the input is complete.
     */
    private IEventParamCallback<String> mContentInputListener;
    private IEventParamCallback<Boolean> mInputCompleteListener;
    private IEventCallback mKeyEnterListener;

    private String mHeadStr;
    private String mTailStr;
    /**
     * Number of filled slots, updated by the input and delete handlers instead of counting nulls.
     */
    private int mMidStrLength;
    private int mDefaultInputType = InputType.TYPE_CLASS_PHONE;
    private boolean mShowPwdStyle = false;

    /**
     * Cursor position, from 0 to the box count: new input goes into the slot at this index and
     * delete removes the slot before it.
     */
    private int mCurrentFocusIndex = 0;
    /**
     * Decides whether onDraw draws the blinking cursor. Set by the focus listener and by taps on a
     * touch area, and cleared when the keyboard auto-hides on completion.
     */
    private boolean mIsFocused = false;
    // 输入法提交的文字和按键都交给本控件处理
    private BaseInputConnection mInputConnection = new BaseInputConnection(this, false) {
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Text committed by the keyboard goes straight to the slot logic, and its result,
            // false when the text is rejected, is returned to the keyboard.
            return processIMEInput(text);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events sent by the keyboard are first tried against the digit, delete, arrow and
            // enter handling; any other key falls back to the default connection behaviour.
            return processKeyEvent(event) || super.sendKeyEvent(event);
        }
    };
    private OnTouchListener mTouchListener = (view, event) -> {
        return handleTouch(TextSuccessInputView.this, view, event);
    };
    /**
     * Base time of the cursor blink; resetting it on a tap or on focus gain starts a new visible
     * half-period at once.
     */
    private long mStartBlinkTime = -1;
    private boolean mAutoShowIME = false;//focus后自动打开键盘;
    private boolean mAutoHideIMEWhenCompleted = false;//输入完成后自动关闭键盘
    /**
     * 0 means the screen-fit scaling in onMeasure has not run yet; any non-zero value stops it
     * from running again.
     */
    private float ratioCached = 0;

    /**
     * Forwards focus changes to the static handleFocusChanged with this view.
     */
    private OnFocusChangeListener mFocusChangeListener = (view, hasFocus) -> {
        handleFocusChanged(TextSuccessInputView.this, view, hasFocus);
    };

    @SuppressWarnings("unused")
    public TextSuccessInputView(Context context) {
        // Unlike the three-argument constructor, this one skips initTheme, so the colour fields
        // and mTextSize keep their initial values.
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public TextSuccessInputView(Context context, @Nullable AttributeSet attrs) {
        // Uses the yodaTextInputViewStyle theme attribute as the default style.
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    public TextSuccessInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initTheme must run before init, because it sets the colours and the text size that
        // initTextPaint, called from init, stores in the text paint.
        initTheme(context, attrs, defStyleAttr);
        init();
    }

    private void initTheme(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "ee51cf3bdb43c79b8a4f5a4c654e5052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "ee51cf3bdb43c79b8a4f5a4c654e5052");
            return;
        }
        // With the old configuration API the colours come from the global UI config; otherwise
        // they come from the styled attributes, which fall back to the default style and then to
        // the default colour resources.
        if (!UIConfigEntrance.get().usingNewConfigAPI()) {
            mCursorColor = UIConfigEntrance.get().getCursorColor();
            mFrameColor = UIConfigEntrance.get().getFrameColor();
        } else {
            final SafeTypedArray typedArray = SafeTypedArray.newInstance(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            mCursorColor = typedArray.getColor(R.styleable.YodaBase_yodaCursorColor, Utils.getColor(R.color.yoda_default_cursor_color));
            mFrameColor = typedArray.getColor(R.styleable.YodaBase_yodaFrameColor, Utils.getColor(R.color.yoda_default_frame_color));
            // 回收，避免对象重用
            typedArray.recycle();
        }
        // Converted from sp to px once here; onMeasure may shrink it later.
        mTextSize = Utils.sp2px(mTextSize);
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40d14e1080718762b573f11d975d2de0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40d14e1080718762b573f11d975d2de0");
            return;
        }
        // Starts the blink clock so the first focused draw shows the cursor.
        mStartBlinkTime = System.currentTimeMillis();
        this.setFocusable(true);
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        this.setOnTouchListener(mTouchListener);
        this.setOnFocusChangeListener(mFocusChangeListener);
        // Each size field holds a dp value until this point and px afterwards, so running init a
        // second time on the same instance would convert them twice.
        mTextSpace = Utils.dp2px(mTextSpace);
        mFrameSpace = Utils.dp2px(mFrameSpace);
        mFrameWidth = Utils.dp2px(mFrameWidth);
        mFrameHeight = Utils.dp2px(mFrameHeight);
        mFrameRadius = Utils.dp2px(mFrameRadius);
        FRAME_STROKE_WIDTH = Utils.dp2px(FRAME_STROKE_WIDTH);
        mCursorWidth = Utils.dp2px(mCursorWidth);
        //update padding
        mPadding = Utils.dp2px(mPadding) + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));
        // The display width caps the measured width in onMeasure; it stays 0 when no window
        // manager is returned.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            mScreenWidth = wm.getDefaultDisplay().getWidth();
        }
        // Creates the text paint now so measuring can use it even when no text setter is called.
        initTextPaint();
    }

    /**
     * 设置输入框前面的文案
     *
     * @param textStr 要显示在输入框前面的文案
     * @return 该对象自身，方便连续调用
     */
    public TextSuccessInputView headText(String textStr) {
        if (PatchProxy.isSupport(new Object[]{textStr}, this, changeQuickRedirect, false, "98d380c388feed5b48f13ff71de819f4", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[]{textStr}, this, changeQuickRedirect, false, "98d380c388feed5b48f13ff71de819f4");
        }
        // Null or empty text is ignored, and any head text set earlier is kept.
        if (TextUtils.isEmpty(textStr)) {
            return this;
        }
        mHeadStr = textStr;
        // Each char becomes its own string so onMeasure and onDraw can place and space the
        // characters one by one.
        char[] strArray = textStr.toCharArray();
        mHeadStrArray = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            mHeadStrArray[i] = String.valueOf(strArray[i]);
        }
        // Has no effect when the paint already exists.
        initTextPaint();
        return this;
    }

    /**
     * 设置输入框的数目
     *
     * @param length 输入框数目
     * @return 该对象自身，方便连续调用
     */
    public TextSuccessInputView midTextLength(int length) {
        if (PatchProxy.isSupport(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, "9e9d0bd4e07ac45125fa5de0784db590", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, "9e9d0bd4e07ac45125fa5de0784db590");
        }
        // Zero or negative counts are ignored, leaving the current boxes in place.
        if (length <= 0) {
            return this;
        }
        // Allocates empty slots; the touch-area array gets one extra entry because the cursor can
        // also sit after the last box.
        mMidStrArray = new String[length];
        mFramePositions = new RectF[length + 1];
        // The frame paint is created with the first box count, and initFramePaint also makes sure
        // the text and cursor paints exist.
        if (mFramePaint == null) {
            initFramePaint();
        }
        return this;
    }

    /**
     * 设置输入框后面的文案
     *
     * @param textStr 要显示在输入框后面的文案
     * @return 该对象自身，方便连续调用
     */
    public TextSuccessInputView tailText(String textStr) {
        if (PatchProxy.isSupport(new Object[]{textStr}, this, changeQuickRedirect, false, "46f09a62a04ea5d5ac986ba7c017143e", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[]{textStr}, this, changeQuickRedirect, false, "46f09a62a04ea5d5ac986ba7c017143e");
        }
        // Same handling as headText: empty text is ignored and the rest is split into
        // one-character strings.
        if (TextUtils.isEmpty(textStr)) {
            return this;
        }
        mTailStr = textStr;
        char[] strArray = textStr.toCharArray();
        mTailStrArray = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            mTailStrArray[i] = String.valueOf(strArray[i]);
        }
        initTextPaint();
        return this;
    }


    /**
     * 设置数据输入类型，默认电话号码类型；数字和电话号码类型只接受纯数字输入，密码类型以图标显示
     *
     * @param defaultInputType 输入类型
     * @return 该对象自身，方便连续调用
     */
    public TextSuccessInputView inputType(int defaultInputType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(defaultInputType)}, this, changeQuickRedirect, false, "90b7f2d8076400ea6592fbde7ecc1ddd", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[]{new Integer(defaultInputType)}, this, changeQuickRedirect, false, "90b7f2d8076400ea6592fbde7ecc1ddd");
        }
        // Read by onCreateInputConnection for the keyboard and by processIMEInput, which accepts
        // only pure digits for the phone and number classes. Password types start the star bitmap
        // load through the executor right away.
        mDefaultInputType = defaultInputType;
        if (isPwdInput()) {
            initPwdResource();
        }
        return this;
    }

    public TextSuccessInputView setContentInputListener(IEventParamCallback<String> listener) {
        mContentInputListener = listener;
        return this;
    }

    /**
     * 设置成密码形式
     */
    public TextSuccessInputView pwdStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20dc6ac2671791c852e7150bc8ea20da", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20dc6ac2671791c852e7150bc8ea20da");
        }
        // Switches drawing to the star icon whatever the input type, and starts the bitmap load.
        mShowPwdStyle = true;
        initPwdResource();
        return this;
    }

    /**
     * 手动触发重新布局;在布局发生变化的时候如要调整这里的显示大小
     *
     * @return 返回当前对象，以方便使用者连续使用
     */
    public TextSuccessInputView reLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ac347ad21c2dc3b54c640d481f35cca", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ac347ad21c2dc3b54c640d481f35cca");
        }
        // Only requests a new measure pass; the screen-fit scaling in onMeasure does not run again
        // once ratioCached is set.
        this.requestLayout();
        return this;
    }

    public boolean isValid() {
        // A view with no boxes counts as valid; otherwise every slot must be filled. Example: four
        // boxes holding 1, 2, 3 and one empty slot give false.
        if (mMidStrArray != null) {
            for (String ch : mMidStrArray) {
                if (ch == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getFullStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42fab129f158776ed853b7c6940c788a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42fab129f158776ed853b7c6940c788a");
        }
        // Meant to be read after isValid() returns true, because StringBuilder appends an empty
        // slot as the text null. Head and tail come from the full strings, not from the arrays
        // that onMeasure may shorten.
        StringBuilder allStr = new StringBuilder();
        if (mHeadStr != null) {
            allStr.append(mHeadStr);
        }
        if (mMidStrArray != null) {
            for (String ch : mMidStrArray) {
                allStr.append(ch);
            }
        }
        if (mTailStr != null) {
            allStr.append(mTailStr);
        }

        return allStr.toString();
    }

    /**
     * 设置获取焦点时自动延时显示输入法
     *
     * @return 该对象的自身
     */
    public TextSuccessInputView autoShowIMEWhenFocused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "876029176d4b8b457bb512ef89d75486", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "876029176d4b8b457bb512ef89d75486");
        }
        // When the view already has focus the focus listener will not fire again, so the delayed
        // keyboard request is made here directly.
        mAutoShowIME = true;
        if (isFocused()) {
            showIMEDelayed();
        }
        return this;
    }

    public TextSuccessInputView autoHideIMEWhenCompleted(boolean autoHide) {
        // Read by processIMEInput, which hides the keyboard and drops the cursor only when a
        // complete listener is also set.
        mAutoHideIMEWhenCompleted = autoHide;
        return this;
    }

    public TextSuccessInputView setInputCompleteListener(IEventParamCallback<Boolean> inputCompleteListener) {
        mInputCompleteListener = inputCompleteListener;
        return this;
    }

    /**
     * 设置回车键监听，输入完整时按下回车才会回调
     *
     * @param event 回车键按下时的回调
     * @return 该对象自身
     */
    public TextSuccessInputView setKeyEnterListener(IEventCallback event) {
        // processKeyEvent calls it only on an ENTER key-down while isValid() holds; the ENTER key
        // is consumed either way.
        mKeyEnterListener = event;
        return this;
    }

    public TextSuccessInputView clearInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45af8c19b5465614c21c4d01dd9f9983", 4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45af8c19b5465614c21c4d01dd9f9983");
        }
        // Empties every slot and returns the cursor to the first box; with no boxes configured
        // nothing changes and no redraw is requested.
        if (mMidStrArray != null) {
            for (int i = 0; i < mMidStrArray.length; i++) {
                mMidStrArray[i] = null;
            }
            mMidStrLength = 0;
            mCurrentFocusIndex = 0;
            invalidate();
        }
        return this;
    }

    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ccff185312f636bba95254986e953995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ccff185312f636bba95254986e953995");
            return;
        }
        // Hides the keyboard and ends any composing span on the shared input connection.
        ViewUtil.hideKeyboard(this);
        mInputConnection.finishComposingText();
    }

    /**
     * 该控件必须重载测量函数，否则不能测量出大小;
     * <p>该计算必须要与draw中对应
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "ef9c21d0f317642fbb6771c13e6cc27c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "ef9c21d0f317642fbb6771c13e6cc27c");
            return;
        }
        // With nothing configured, the stored width and box height are passed to the base
        // measurement unchanged.
        if (mHeadStrArray == null && mMidStrArray == null && mTailStrArray == null) {
            super.onMeasure((int) (mDrawWidth + 0.5), (int) (mFrameHeight + 0.5));
            return;
        }
        // Width is rebuilt from zero on every pass. These sums must match the steps onDraw takes
        // along x, or the content will not be centred.
        mDrawWidth = 0;
        if (mHeadStrArray != null) {
            // Text of 20 or more characters is cut to 20, with the last three shown as dots.
            // Example: a 25-character head keeps its first 17 characters and then three dots. The
            // array is replaced, so later passes see the cut version.
            if (mHeadStrArray.length >= 20) {
                mHeadStrArray = Arrays.copyOf(mHeadStrArray, 20);
                mHeadStrArray[17] = ".";
                mHeadStrArray[18] = ".";
                mHeadStrArray[19] = ".";
            }
            for (String text : mHeadStrArray) {
                // Adds each character's own width plus one mTextSpace between neighbours; three
                // characters add two spaces.
                mDrawWidth += mTextPaint.measureText(text, 0, 1);
            }
            mDrawWidth += mTextSpace * (mHeadStrArray.length - 1);
        }
        if (mMidStrArray != null) {
            // Box area: the box widths plus mFrameSpace on each side.
            mDrawWidth += mFrameWidth * mMidStrArray.length + 2 * mFrameSpace;
        }
        if (mTailStrArray != null) {
            if (mTailStrArray.length >= 20) {
                mTailStrArray = Arrays.copyOf(mTailStrArray, 20);
                mTailStrArray[17] = ".";
                mTailStrArray[18] = ".";
                mTailStrArray[19] = ".";
            }
            for (String ch : mTailStrArray) {
                mDrawWidth += mTextPaint.measureText(ch, 0, 1);
            }
            mDrawWidth += mTextSpace * (mTailStrArray.length - 1);
        }
        // One more mFrameSpace separates the boxes from the head text, and another from the tail
        // text, when that text exists.
        if (mMidStrArray != null && mHeadStrArray != null) {
            mDrawWidth += mFrameSpace;
        }
        if (mMidStrArray != null && mTailStrArray != null) {
            mDrawWidth += mFrameSpace;
        }
        // The view's own padding is added here, and mPadding is added on each side again below
        // when the size comes from content.
        mDrawWidth += getPaddingLeft() + getPaddingRight();
        mDrawHeight = mFrameHeight + getPaddingBottom() + getPaddingTop();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For wrap-content or unconstrained parents the width comes from content; an exact spec is
        // used as given. Example: 300.4 px of content and 8 px of mPadding give (int) (300.4 + 0.5
        // + 16) = 316.
        if (MeasureSpec.AT_MOST == widthMode || widthMode == MeasureSpec.UNSPECIFIED) {
            width = (int) (mDrawWidth + 0.5 + 2 * mPadding);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the same rule, using the box height.
        if (MeasureSpec.AT_MOST == heightMode || heightMode == MeasureSpec.UNSPECIFIED) {
            height = (int) (mDrawHeight + 0.5 + 2 * mPadding);
        }

        /* 下面两个数，一个是最长的可容纳文字在显示时的高度，比如输入文案很长，输入框很少，这个高度会很高，而如果文案很短，则这个高度
        * 会比较小；但是现在并没有对这个高度进行验证;
        *  */
        int headHeight = (mHeadStrArray != null ? mHeadStrArray.length : 0);
        int tailHeight = (mMidStrArray != null ? mMidStrLength : 0);

        // When the measured width exceeds the screen, the text, spacing, frame and cursor sizes
        // are all scaled down by one ratio. The ratio is computed and applied on the first such
        // pass only. For example, a 1080 px screen and a 1350 px width give 0.8. The
        // reported width is not scaled.
        if (width > mScreenWidth && ratioCached == 0) {
            float ratio = mScreenWidth / width;
            ratioCached = ratio;
            mTextSize *= ratio;
            // Text size is floored at mMinTextSize and text spacing at mMinTextSpace, both
            // converted to px here.
            if (mTextSize < Utils.dp2px(mMinTextSize)) {
                mTextSize = Utils.dp2px(mMinTextSize);
            }
            mTextPaint.setTextSize(mTextSize);

            mTextSpace *= ratio;
            if (mTextSpace < Utils.dp2px(mMinTextSpace)) {
                mTextSpace = Utils.dp2px(mMinTextSpace);
            }

            mFrameWidth *= ratio;
            // Boxes never get narrower than the text size, and a box shorter than the text height
            // is regrown to the text height plus the cursor overhang.
            if (mFrameWidth < mTextSize) {
                mFrameWidth = mTextSize;
            }

            mFrameHeight *= ratio;
            if (mFrameHeight < mTextHeight) {
                mFrameHeight = mTextHeight + cursorHeightOffset;
            }

            mFrameSpace *= ratio;
            // mDrawHeight is scaled too, so frameY in onDraw moves with the smaller boxes.
            mDrawHeight *= ratio;


            mCursorWidth *= ratio;
            cursorHeightOffset = (int) (cursorHeightOffset * ratio);
        }
        setMeasuredDimension(width, height);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "070a3805922f9a5911694c66f69aaad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "070a3805922f9a5911694c66f69aaad2");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true makes the system treat this view as a text editor, so the keyboard can
        // attach to it through onCreateInputConnection.
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "1f8a00e50c32fe70a6f0fe504d3c727d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "1f8a00e50c32fe70a6f0fe504d3c727d");
            return;
        }
        super.onDraw(canvas);
        // Starts x so the measured content is centred horizontally; every step below moves x by
        // the same amounts onMeasure summed.
        float xForDrawText = (getWidth() - mDrawWidth) / 2;
        float yForDrawText = (float) ((getHeight() + mTextHeight) / 2.0);
        Rect rect = new Rect();
        getDrawingRect(rect);
        Paint.FontMetrics fontMetrics = null;
        if (null != mTextPaint) {
            fontMetrics = mTextPaint.getFontMetrics();
            // Puts the baseline where the font's top and bottom metrics sit centred in the drawing
            // rectangle; the earlier value is used only when the text paint is missing.
            yForDrawText = (float) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2.0);
        }
        // Top of the box outline, which centres the stored content height in the view.
        float frameY = (getHeight() - mDrawHeight) / 2;

        // draw head string;
        if (mHeadStrArray != null) {
            for (int i = 0; i < mHeadStrArray.length; i++) {
                if (i != 0) {
                    xForDrawText += mTextSpace;
                }
                float textWidth = mTextPaint.measureText(mHeadStrArray[i]);
                // The paint aligns text on its centre, so each character is drawn at its left edge
                // plus half its width.
                canvas.drawText(mHeadStrArray[i], xForDrawText + textWidth / 2, yForDrawText, mTextPaint);
                xForDrawText += textWidth;
            }
        }

        // draw frames;
        if (mHeadStrArray != null && mMidStrArray != null) {
            xForDrawText += mFrameSpace;
        }
        if (mMidStrArray != null) {
            // One rounded outline encloses all the boxes, with mTextSpace of margin at each end;
            // the boxes are not outlined one by one.
            float frameStrokeWidth = mTextSpace * 2 + mFrameWidth * mMidStrArray.length;
            // Below Lollipop the float-coordinate drawRoundRect overload is not available, so a
            // reused RectF is filled in instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(xForDrawText, frameY, xForDrawText + frameStrokeWidth, frameY + mFrameHeight, mFrameRadius, mFrameRadius, mFramePaint);
            } else {
                if (mFrameRect == null) {
                    mFrameRect = new RectF();
                }
                mFrameRect.set(xForDrawText, frameY, xForDrawText + frameStrokeWidth, frameY + mFrameHeight);
                canvas.drawRoundRect(mFrameRect, mFrameRadius, mFrameRadius, mFramePaint);
            }

            // Touch area for cursor position 0, from the outline's left edge to the middle of the
            // first box. It is rebuilt on every draw, while the later areas are kept once set.
            mFramePositions[0] = new RectF(xForDrawText, frameY, xForDrawText + mTextSpace + (mFrameWidth / 2), frameY + mFrameHeight);
            if (mIsFocused && mCurrentFocusIndex == 0) {//draw focus mask
                // Integer division counts the 500 ms periods since mStartBlinkTime, and -1 to that
                // power is positive on even counts, so the cursor shows for 500 ms and hides for
                // 500 ms. Example: 1200 ms elapsed gives 2, so it is visible.
                final int frequency = (int) (Math.pow(-1, (System.currentTimeMillis() - mStartBlinkTime) / 500));
                if (frequency > 0) {
                    canvas.drawRect(xForDrawText + mTextSpace / 2 - mCursorWidth / 2, (getHeight() - mTextHeight) / 2 - cursorHeightOffset,
                            xForDrawText + mTextSpace / 2 + mCursorWidth / 2, (getHeight() + mTextHeight) / 2 + cursorHeightOffset, mCursorPaint);
                }
                // Calling invalidate from inside onDraw keeps the blink running while the view is
                // focused and the cursor is at this position.
                invalidate();
            }
            xForDrawText += mTextSpace;
            // draw middle string;
            for (int i = 0; i < mMidStrArray.length; i++) {
                if (mMidStrArray[i] != null) {
                    // Password mode draws the star centred in the box instead of the character;
                    // until the bitmap has loaded, a filled slot shows nothing.
                    if (isPwdInput()) {
                        if (mPwdBitmap != null) {
                            mPwdDrawRectF.set(xForDrawText + (mFrameWidth - mPwdWH) / 2, (getHeight() - mPwdWH) / 2, xForDrawText + (mFrameWidth + mPwdWH) / 2, (getHeight() + mPwdWH) / 2);
                            canvas.drawBitmap(mPwdBitmap, mPwdBitmapRect, mPwdDrawRectF, null);
                        }
                    } else {
                        // The character is centred in its box: x is the box's left edge, moved
                        // right by half the box width.
                        canvas.drawText(mMidStrArray[i], xForDrawText + mFrameWidth / 2, yForDrawText, mTextPaint);
                    }
                }
                // Position 0 is drawn before the loop, so inside the loop the cursor is drawn only
                // for inner positions, near the left edge of box i.
                if (mIsFocused && i != 0 && mCurrentFocusIndex == i) {
                    //draw focus mask
                    final int frequency = (int) (Math.pow(-1, (System.currentTimeMillis() - mStartBlinkTime) / 500));
                    if (frequency > 0) {
                        canvas.drawRect(xForDrawText + mTextSpace / 2 - mCursorWidth / 2, (getHeight() - mTextHeight) / 2 - cursorHeightOffset,
                                xForDrawText + mTextSpace / 2 + mCursorWidth / 2, (getHeight() + mTextHeight) / 2 + cursorHeightOffset, mCursorPaint);
                    }
                    invalidate();
                }
                // The area for position i spans half a box on either side of the boundary between
                // box i-1 and box i.
                if (i != 0 && mFramePositions[i] == null) {
                    mFramePositions[i] = new RectF(xForDrawText - mFrameWidth / 2, frameY, xForDrawText + (mFrameWidth / 2), frameY + mFrameHeight);
                }
                xForDrawText += mFrameWidth;
            }
            // The last position's area runs from the middle of the final box to mFrameSpace past
            // its right edge.
            if (mFramePositions[mMidStrArray.length] == null) {
                mFramePositions[mMidStrArray.length] = new RectF(xForDrawText - mFrameWidth / 2, frameY, xForDrawText + mFrameSpace, frameY + mFrameHeight);
            }
            // Cursor after the final box, shown when the cursor sits at the end.
            if (mIsFocused && mCurrentFocusIndex == mMidStrArray.length) {
                final int frequency = (int) (Math.pow(-1, (System.currentTimeMillis() - mStartBlinkTime) / 500));
                if (frequency > 0) {
                    canvas.drawRect(xForDrawText + mTextSpace / 2 - mCursorWidth / 2, (getHeight() - mTextHeight) / 2 - cursorHeightOffset,
                            xForDrawText + mTextSpace / 2 + mCursorWidth / 2, (getHeight() + mTextHeight) / 2 + cursorHeightOffset, mCursorPaint);
                }
                invalidate();
            }
            // Skips the right margin inside the outline before the gap to the tail text.
            xForDrawText += mTextSpace;
        }
        if (mTailStrArray != null && mMidStrArray != null) {
            xForDrawText += mFrameSpace;
        }
        // draw tail string;
        if (mTailStrArray != null) {
            for (int i = 0; i < mTailStrArray.length; i++) {
                if (i != 0) {
                    xForDrawText += mTextSpace;
                }
                float textWidth = mTextPaint.measureText(mTailStrArray[i]);
                canvas.drawText(mTailStrArray[i], xForDrawText + textWidth / 2, yForDrawText, mTextPaint);
                xForDrawText += textWidth;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "ab53166ca0e16eb91e81591522599e10", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "ab53166ca0e16eb91e81591522599e10");
        }
        // Hardware keys share the handling used for keys sent by the keyboard; keys it does not
        // handle go on to the default dispatch.
        if (processKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from replacing the view with a full-screen
        // editor, and the input type picks the keyboard layout. The same connection object is
        // returned each time.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = mDefaultInputType;
        return mInputConnection;
    }

    private void initFramePaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d911ce892a998acb3400af85227429f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d911ce892a998acb3400af85227429f");
            return;
        }
        // Stroke style draws only the outline used by onDraw; the colour is taken from mFrameColor
        // once, at creation.
        if (mFramePaint == null) {
            mFramePaint = new Paint();
            mFramePaint.setColor(mFrameColor);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(FRAME_STROKE_WIDTH);
            mFramePaint.setDither(true);
            mFramePaint.setAntiAlias(true);
        }
        initTextPaint();
        initCursorPaint();
    }

    private void initCursorPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "047c764475fa2bdb7ea124e885040974", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "047c764475fa2bdb7ea124e885040974");
            return;
        }
        // Fill paint for the cursor bar, which onDraw draws as a thin rectangle.
        if (mCursorPaint == null) {
            mCursorPaint = new Paint();
            mCursorPaint.setColor(mCursorColor);
            mCursorPaint.setStyle(Paint.Style.FILL);
            mCursorPaint.setDither(true);
            mCursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            mCursorPaint.setAntiAlias(true);
        }
    }

    private void initPwdResource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63339eba29c01fc6091ead248e98fec5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63339eba29c01fc6091ead248e98fec5");
            return;
        }
        // Checked once without the lock to skip it in the common case, and again inside the lock
        // so that two callers cannot both queue a load; both fields are volatile so the unlocked
        // check sees current values.
        if (mPwdBitmap == null && !mPwdResourceLoading) {
            synchronized (this) {
                if (mPwdBitmap == null && !mPwdResourceLoading) {
                    mPwdResourceLoading = true;
                    mExecutorService.execute(() -> loadPwdBitmap(TextSuccessInputView.this));
                }
            }
        }
    }

    public static void loadPwdBitmap(TextSuccessInputView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "e8a82efb101d7d06524edf7ed36894e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "e8a82efb101d7d06524edf7ed36894e2");
            return;
        }
        // Tints with the cursor colour from the global UI config, not with mCursorColor. If the
        // result is null, no source rectangle is set and onDraw keeps skipping the icon.
        view.mPwdBitmap = BitmapUtil.tintBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.yoda_pwd_star), UIConfigEntrance.get().getCursorColor());
        if (view.mPwdBitmap != null) {
            view.mPwdBitmapRect = new Rect(0, 0, view.mPwdBitmap.getWidth(), view.mPwdBitmap.getHeight());
        }
        view.mPwdWH = view.mFrameWidth / 4;
        // Clearing the flag last means initPwdResource can queue a new load later, but only while
        // the bitmap is still null.
        view.mPwdResourceLoading = false;
    }

    private boolean processIMEInput(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "d4cb1fdb6bb0014880750cf0ea00343f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "d4cb1fdb6bb0014880750cf0ea00343f");
        }
        // Without boxes nothing is accepted and false is returned.
        if (mMidStrArray == null) {
            return false;
        }
        // Phone and number types take only pure digits; the whole text is rejected if any
        // character fails.
        if (mDefaultInputType == InputType.TYPE_CLASS_PHONE || mDefaultInputType == InputType.TYPE_CLASS_NUMBER) {
            if (!Utils.isPureNumber(text)) {
                return false;
            }
        }
        String strTemp = text.toString();
        // The content listener hears each accepted text before any room check, so it also hears
        // text that will not fit.
        if (mContentInputListener != null) {
            mContentInputListener.onEvent(strTemp);
        }

        //执行将text显示在UI上面的操作
        int inputLength = 0;
        try {
            // When all boxes are full, the text is still reported as consumed.
            if (mMidStrArray.length == mMidStrLength) {
                return true;
            }
            // The cursor may sit past the filled slots after a tap or an arrow key; it is pulled
            // back so the slots stay contiguous.
            if (mCurrentFocusIndex > mMidStrLength) {
                mCurrentFocusIndex = mMidStrLength;
            }

            // Takes only as many characters as there are empty slots. Example: six boxes with four
            // filled and a three-character paste take two.
            if (mMidStrArray.length - mMidStrLength < text.length()) {
                inputLength = mMidStrArray.length - mMidStrLength;
            } else {
                inputLength = text.length();
            }

            // 接着将其后的元素往后集体移动inputLength的长度;
            for (int i = mMidStrLength - 1; i >= mCurrentFocusIndex; i--) {
                mMidStrArray[i + inputLength] = mMidStrArray[i];
            }

            for (int i = 0; i < inputLength; i++) {
                mMidStrArray[mCurrentFocusIndex + i] = String.valueOf(text.charAt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidate();

        // Fires true each time an input fills the last empty slot, before the counters are
        // updated.
        if (mInputCompleteListener != null && isValid()) {
            if (mAutoHideIMEWhenCompleted) {
                ViewUtil.hideKeyboard(this);
                mIsFocused = false;
            }

            mInputCompleteListener.onEvent(true);
        }
        // The cursor ends right after the inserted characters.
        mMidStrLength += inputLength;//使用成员变量 mMidStrLength 记录已输入的个数，避免每次重新统计
        mCurrentFocusIndex += inputLength;
        return true;
    }

    private boolean processKeyEvent(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "dae5757da4967e3db567d39010ab364d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "dae5757da4967e3db567d39010ab364d");
        }
        // Only key-down is handled; key-up and other keys return false so the caller can fall back
        // to default handling. Digit keys become one-character text so they go through the same
        // slot logic as keyboard text.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                return processIMEInput("0");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                return processIMEInput("1");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                return processIMEInput("2");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                return processIMEInput("3");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                return processIMEInput("4");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                return processIMEInput("5");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                return processIMEInput("6");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                return processIMEInput("7");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                return processIMEInput("8");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                return processIMEInput("9");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return processDeleteEvent();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The right and left arrows move the cursor within 0 to the box count and are
                // consumed even at the limits.
                if (mCurrentFocusIndex != mMidStrArray.length) {
                    mCurrentFocusIndex++;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mCurrentFocusIndex != 0) {
                    mCurrentFocusIndex--;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (isValid() && mKeyEnterListener != null) {
                    mKeyEnterListener.onEvent();
                }
                return true;
            }
        }
        return false;
    }

    private boolean processDeleteEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebe6efa7a4eb6ecba8ba50c18c387b78", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebe6efa7a4eb6ecba8ba50c18c387b78");
        }
        // Delete at position 0 does nothing but is still consumed.
        if (mCurrentFocusIndex == 0) {
            return true;
        }
        if (mCurrentFocusIndex > mMidStrLength) {
            mCurrentFocusIndex = mMidStrLength;
        }
        // Removes the slot before the cursor by shifting the later filled slots left and clearing
        // the last filled one. Example: 1,3,4,2 with cursor 3 becomes 1,3,2, with cursor 2 and
        // three slots filled.
        if (mCurrentFocusIndex > 0 && mMidStrArray[mCurrentFocusIndex - 1] != null) {
            for (int i = mCurrentFocusIndex - 1; i < mMidStrLength - 1; i++) {
                mMidStrArray[i] = mMidStrArray[i + 1] != null ? mMidStrArray[i + 1] : null;
            }
            if (mInputCompleteListener != null) {
                // The complete listener gets false on every successful delete, whether or not the
                // input was complete before.
                mInputCompleteListener.onEvent(false);
            }
            mMidStrArray[(mMidStrLength--) - 1] = null;
            mCurrentFocusIndex--;
            invalidate();
        }
        return true;
    }

    public static boolean handleTouch(TextSuccessInputView view, View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, v, event}, null, changeQuickRedirect, true, "18e295b87d356781365ff3ff0d5d2dd4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, v, event}, null, changeQuickRedirect, true, "18e295b87d356781365ff3ff0d5d2dd4");
        }
        // Only the first press is handled: focus is requested first, which runs the focus
        // listener, and then the tap position places the cursor.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.requestFocus();
            return view.processTouchEvent(event.getX(), event.getY());
        }
        return false;
    }

    private boolean processTouchEvent(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "45d3182a2c18309e9a2738a909bd22b2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "45d3182a2c18309e9a2738a909bd22b2");
        }
        if (mFramePositions != null) {
            // Areas are checked in order and the first one containing the point wins. A hit beyond
            // the filled slots puts the cursor right after the last filled one. Example: six
            // boxes, two filled, a tap on area 5 gives index 2.
            for (int i = 0; i < mFramePositions.length; i++) {
                if (mFramePositions[i] != null) {
                    RectF rect = mFramePositions[i];
                    if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                        mCurrentFocusIndex = i >= mMidStrLength ? mMidStrLength : i;
                        invalidate();
                        // A tap on an area also opens the keyboard and restarts the blink so the
                        // cursor shows at once; taps outside every area return false.
                        ViewUtil.showKeyboard(this);
                        mIsFocused = true;
                        mStartBlinkTime = System.currentTimeMillis();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void handleFocusChanged(TextSuccessInputView view, View v, boolean gainFocus) {
        if (PatchProxy.isSupport(new Object[]{view, v, new Byte(gainFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9e5bd17d5bba9a9ea3975ac3685cac53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, v, new Byte(gainFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9e5bd17d5bba9a9ea3975ac3685cac53");
            return;
        }
        // Focus gain with auto-show restarts the blink and opens the keyboard after a delay; focus
        // loss always hides the keyboard.
        view.mIsFocused = gainFocus;
        if (view.mIsFocused && view.mAutoShowIME) {
            view.mStartBlinkTime = System.currentTimeMillis();
            view.showIMEDelayed();
        } else if (!view.mIsFocused) {
            ViewUtil.hideKeyboard(view);
        }
        if (gainFocus) {
            // Each focus gain writes a statistics record for this view.
            StatisticsModel.create(view).writeME();
        }
        // Redraws so the cursor appears or disappears with the focus.
        view.invalidate();
    }

    private void initTextPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21838eb84749289cb4c49c40b58a10d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21838eb84749289cb4c49c40b58a10d4");
            return;
        }
        // Created once. After that, mTextSize reaches the paint only through onMeasure's
        // setTextSize, and mTextHeight is measured only here.
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setDither(true);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // mTextSize may be updated in `onMeasure`
            mTextPaint.setTextSize(mTextSize);
            mTextHeight = ViewUtil.getTextHeight(mTextPaint);
        }
    }

    private static void showKeyboardDelayed(final TextSuccessInputView targetView) {
        if (PatchProxy.isSupport(new Object[]{targetView}, null, changeQuickRedirect, true, "78934d5f21a0d9cb22bfb0e814e087f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetView}, null, changeQuickRedirect, true, "78934d5f21a0d9cb22bfb0e814e087f8");
            return;
        }
        ViewUtil.showKeyboard(targetView);
    }

    private void showIMEDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d0df2523cb593659e09a9ae1a907efd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d0df2523cb593659e09a9ae1a907efd");
            return;
        }
        // Opens the keyboard 200 ms later through the view's message queue.
        postDelayed(() -> showKeyboardDelayed(this), 200);
    }

    /**
     * @return 是否是密码输入型框框
     */
    private boolean isPwdInput() {
        // Password display is on when pwdStyle was called or when the input type equals one of the
        // two password variations exactly.
        return mShowPwdStyle || mDefaultInputType == InputType.TYPE_TEXT_VARIATION_PASSWORD || mDefaultInputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }


}
