/*
 * Renders a row of input boxes for a short code, optionally placed between fixed head and tail
 * characters, and fills them from the soft keyboard or from hardware keys. Callers configure it
 * through chained setters; midTextLength sets the slot count and creates the paints that drawing
 * needs. onMeasure sizes the row, and onDraw centres it and records each box's rectangle for touch
 * hit-testing. Typed text reaches processKeyEvent or processIMEInput through the custom
 * InputConnection, which writes into mMidStrArray at mCurrentFocusIndex and notifies listeners
 * when every slot is filled. In password mode, filled boxes show a mark only after a bitmap has
 * been loaded on a background executor.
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
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.BitmapUtil;
import com.meituan.android.yoda.util.MidDrawPainter;
import com.meituan.android.yoda.util.SafeTypedArray;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.sankuai.android.jarvis.b;

import java.util.concurrent.ExecutorService;

public class TextInputView extends BaseView {
    private static final String TAG = "TextInputView";

    /**
     * Custom input type value. When it is set, processIMEInput accepts only digits or a lowercase
     * "x", and the value is also handed to the keyboard as the editor input type.
     */
    public static final int INPUT_TYPE_ID_CARD = 0x00080001;


    /**
     * Values for mDefaultInputStyleType: a rounded box around each slot, or a line under each
     * slot.
     */
    public static final int ROUND_CORNOR_STYLE = 0;

    public static final int UNDER_LINE_STYLE = 1;


    /**
     * The whole string is kept for getFullStr, while mHeadStrArray holds it split into
     * one-character strings for per-character measuring and drawing.
     */
    private String mHeadStr;

    private String[] mHeadStrArray;

    /**
     * One entry per input slot, where null means empty. Its length fixes the slot count, and
     * mFramePositions has the same length.
     */
    private String[] mMidStrArray;

    private String mTailStr;

    private String[] mTailStrArray;

    private int mCursorColor;

    private int mFrameColor;

    /**
     * Underline colour for filled slots in UNDER_LINE_STYLE; mFrameColor is used for empty ones.
     */
    private int mFrameAlterColor;

    /**
     * Optional fill drawn under each rounded box. It stays null until setFrameFilledColor receives
     * a non-zero colour.
     */
    private Paint mFrameFilledColorPaint;

    // 文字与文字之间的间距值
    private float mTextSpace = 5;

    private float mTextSize = 21f;

    /**
     * Text height measured from the text paint when that paint is created, and used for the
     * baseline and the cursor height.
     */
    private float mTextHeight = 0f;

    //边框之间的间距
    private float mFrameSpace = 10;

    /**
     * Frame sizes start in dp and are converted to pixels once in init.
     */
    private float mFrameWidth = 31;

    private float mFrameHeight = 43;

    private float mFrameRadius = 4;

    private float mFrameBorderWidth = 1;

    /**
     * Field initialisers run in declaration order, so this starts at twice the unconverted border
     * width, 2. init then converts it and adds the largest view padding.
     */
    private float mPadding = mFrameBorderWidth * 2;

    private float mCursorWidth = 2;

    /**
     * Total content width, computed in onMeasure and reused by onDraw to centre the row.
     * mDrawHeight likewise holds the frame height plus vertical padding.
     */
    private float mDrawWidth = 0;

    private float mDrawHeight = 0;

    private RectF mPwdDrawRectF = new RectF();

    // 保存每一个选框的位置
    private RectF[] mFramePositions;

    private TextPaint mTextPaint;

    private Paint mFramePaint;

    private RectF mFrameRect;

    private Paint mCursorPaint;

    /**
     * Written on the executor thread and read on the UI thread, hence volatile. Its presence only
     * gates the password mark in onDraw.
     */
    private volatile Bitmap mPwdBitmap;

    private MidDrawPainter mMidDrawPainter;

    private Rect mPwdBitmapRect;

    /**
     * Side length of the password mark area, a quarter of the frame width, set by the loader.
     */
    private float mPwdWH;

    /**
     * Together with the null check on mPwdBitmap, this stops initPwdResource from queuing a second
     * load while one is running.
     */
    private volatile boolean mPwdResourceLoading = false;

    /**
     * Executor that runs the password bitmap load off the calling thread.
     */
    private ExecutorService mExecutorService = b.a("yoda-loadResource");

    private int mDefaultInputType = InputType.TYPE_CLASS_PHONE; // 默认数字键盘
    private int mDefaultInputStyleType = ROUND_CORNOR_STYLE;

    private boolean mShowPwdStyle = false;

    /**
     * Slot that receives the next character, kept within 0..length-1. After the last slot is
     * filled the index stays there, so later input overwrites the last character.
     */
    private int mCurrentFocusIndex = 0; // 焦点始终在文本框的哪一个位置

    private boolean mIsFocused = false;

    private boolean mAutoHideIMEWhenCompleted = false;

    private boolean mAutoShowIME = false;

    /**
     * Handed to the keyboard from onCreateInputConnection. Committed text goes to the CharSequence
     * processIMEInput. Key events go first to processKeyEvent and fall back to the base handling
     * for keys it does not consume.
     */
    private BaseInputConnection mInputConnection = new BaseInputConnection(TextInputView.this, false) {
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return processIMEInput(text);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return processKeyEvent(event) || super.sendKeyEvent(event);
        }
    };

    /**
     * Receives true when every slot becomes filled, and false when a filled slot is deleted.
     */
    private IEventParamCallback<Boolean> mInputCompleteListener;
    /**
     * Fired on enter, but only when every slot is filled.
     */
    private IEventCallback mKeyEnterListener;

    // 数字键按下次数，删除键减一
    private int mEnterCount = 0;

    /**
     * The single-argument constructor skips initTheme, so colours and text size keep their field
     * defaults.
     */
    public TextInputView(Context context) {
        super(context);
        init();
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTheme(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Delegates with the theme attribute as the default style, so theme-level styling applies to
     * views inflated from XML.
     */
    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    /**
     * Reads the cursor and frame colours from the global UI config, or from styled attributes with
     * resource fallbacks when the new config API is enabled. Text size always comes from the
     * TextAppearance attribute, defaulting to 21sp.
     */
    private void initTheme(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (!UIConfigEntrance.get().usingNewConfigAPI()) {
            mCursorColor = UIConfigEntrance.get().getCursorColor();
            mFrameColor = UIConfigEntrance.get().getFrameColor();
        } else {
            @SuppressLint("Recycle") SafeTypedArray a = SafeTypedArray
                    .newInstance(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            mCursorColor = a.getColor(R.styleable.YodaBase_yodaCursorColor, Utils.getColor(R.color.yoda_colorPrimary));
            mFrameColor = a.getColor(R.styleable.YodaBase_yodaFrameColor,
                    Utils.getColor(R.color.yoda_default_frame_color));
            a.recycle();
        }
        //关于字体的设置
        @SuppressLint("Recycle") SafeTypedArray a = SafeTypedArray.newInstance(context, attrs, R.styleable.TextAppearance, defStyleAttr,
                R.style.YodaBase_TextInputView);
        mTextSize = a.getDimension(R.styleable.TextAppearance_android_textSize, Utils.sp2px(mTextSize));
        a.recycle();
    }

    /**
     * Makes the view focusable in touch mode so taps can take focus and raise the keyboard, wires
     * the touch and focus listeners, and converts each dp field to pixels. It runs only from
     * constructors; running it again would convert the values twice. Setters called afterwards
     * store their arguments as pixels unchanged.
     */
    private void init() {
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(mTouchListener);
        setOnFocusChangeListener(mFocusChangeListener);
        mTextSpace = Utils.dp2px(mTextSpace);
        mFrameSpace = Utils.dp2px(mFrameSpace);
        mFrameWidth = Utils.dp2px(mFrameWidth);
        mFrameHeight = Utils.dp2px(mFrameHeight);
        mFrameRadius = Utils.dp2px(mFrameRadius);
        mFrameBorderWidth = Utils.dp2px(mFrameBorderWidth);
        mCursorWidth = Utils.dp2px(mCursorWidth);

        // Worked example at density 2 with a largest view padding of 8px: the initial 2 becomes 4,
        // so mPadding is 12.
        mPadding = Utils.dp2px(mPadding) + Math
                .max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));
    }

    /**
     * Empty or null input is ignored and keeps any earlier head text. Otherwise the text is split
     * into one string per char, and the text paint is created if it does not exist yet.
     */
    public TextInputView headText(String headStr) {
        if (TextUtils.isEmpty(headStr)) {
            return this;
        }
        this.mHeadStr = headStr;
        char[] ch = headStr.toCharArray();
        mHeadStrArray = new String[ch.length];
        for (int i = 0; i < ch.length; i++) {
            mHeadStrArray[i] = String.valueOf(ch[i]);
        }
        initTextPaint();
        return this;
    }

    /**
     * Non-positive lengths are ignored. Allocating fresh arrays drops any characters already
     * entered. initFramePaint also creates the text and cursor paints, so the boxes can be drawn
     * even without head or tail text.
     */
    public TextInputView midTextLength(int length) {
        if (length <= 0) {
            return this;
        }
        mMidStrArray = new String[length];
        mFramePositions = new RectF[length];
        initFramePaint();
        return this;
    }

    public TextInputView tailText(String tailStr) {
        if (TextUtils.isEmpty(tailStr)) {
            return this;
        }
        this.mTailStr = tailStr;
        char[] ch = tailStr.toCharArray();
        mTailStrArray = new String[ch.length];
        for (int i = 0; i < ch.length; i++) {
            mTailStrArray[i] = String.valueOf(ch[i]);
        }
        initTextPaint();
        return this;
    }

    /**
     * Switching to a password type starts the background bitmap load at once; until it finishes,
     * filled slots show no mark.
     */
    public TextInputView inputType(int inputType) {
        this.mDefaultInputType = inputType;
        if (isPwdInput()) {
            initPwdResource();
        }
        return this;
    }

    /**
     * Accepts ROUND_CORNOR_STYLE or UNDER_LINE_STYLE. With any other value, onDraw draws neither
     * boxes nor lines, only text and the cursor.
     */
    public TextInputView inputStyleType(int inputStyleType){
        this.mDefaultInputStyleType = inputStyleType;
        return this;
    }

    /**
     * Forces password drawing whatever the input type, because isPwdInput checks this flag first.
     */
    public TextInputView pwdStyle() {
        mShowPwdStyle = true;
        initPwdResource();
        return this;
    }

    /**
     * Frame dimension setters take pixels and only store the value. onMeasure picks them up on the
     * next layout pass, which reLayout requests.
     */
    public TextInputView setFrameHeight(float frameHeight) {
        this.mFrameHeight = frameHeight;
        return this;
    }

    public TextInputView setFrameWidth(float frameWidth) {
        this.mFrameWidth = frameWidth;
        return this;
    }

    public TextInputView setFrameRadius(float frameRadius) {
        this.mFrameRadius = frameRadius;
        return this;
    }

    /**
     * Also replaces mPadding with twice the new width, dropping the view padding that init added.
     * It creates the paints if they are missing.
     */
    public TextInputView setFrameBorderWidth(float frameBorderWidth) {
        this.mFrameBorderWidth = frameBorderWidth;
        mPadding = mFrameBorderWidth * 2;
        initFramePaint();
        mFramePaint.setStrokeWidth(frameBorderWidth);
        return this;
    }

    /**
     * Creates the frame paint if needed before colouring it. In UNDER_LINE_STYLE, onDraw resets
     * this colour for every slot, so the colour set here only lasts in the round-corner style.
     */
    public TextInputView setFrameColor(int color) {
        initFramePaint();
        mFramePaint.setColor(color);
        return this;
    }

    public TextInputView setFrameAlterColor(int frameAlterColor){
        this.mFrameAlterColor = frameAlterColor;
        return this;
    }

    /**
     * A colour of 0 is ignored, so a fill, once set, cannot be cleared through this method.
     */
    public TextInputView setFrameFilledColor(int color){
        if (color!=0){
            if (mFrameFilledColorPaint==null){
                mFrameFilledColorPaint = new Paint();
            }
            mFrameFilledColorPaint.setColor(color);
        }
        return this;
    }

    public TextInputView setFrameSpace(float space) {
        this.mFrameSpace = space;
        return this;
    }

    /**
     * 设置画笔
     *
     * @param size 字号大小，设置之后HText,TText字体大小一致
     */
    public TextInputView setTextSize(float size) {
        // Creates the shared paint first so the new size is not lost. Head, tail and slot
        // characters all draw with this one paint.
        initTextPaint();
        mTextPaint.setTextSize(size);
        return this;
    }

    public TextInputView reLayout() {
        requestLayout();
        return this;
    }

    /**
     * Returns true when no slots are configured. Otherwise it returns false as soon as any slot is
     * still null.
     */
    public boolean isValid() {
        if (mMidStrArray != null) {
            for (String text : mMidStrArray) {
                if (text == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins the head text, every slot and the tail text, in that order.
     */
    public String getFullStr() {
        StringBuilder sb = new StringBuilder();
        if (mHeadStr != null) {
            sb.append(mHeadStr);
        }
        if (mMidStrArray != null) {
            for (String text : mMidStrArray)
                sb.append(text);
        }
        if (mTailStr != null) {
            sb.append(mTailStr);
        }
        return sb.toString();
    }

    /**
     * Sets the flag that the focus listener reads. If focus was gained before this call, it also
     * shows the keyboard now.
     */
    public TextInputView autoShowIMEWhenFocused() {
        mAutoShowIME = true;
        //若已获得焦点则立即弹出输入法
        if (isFocused()) {
            showIMEDelayed();
        }

        return this;
    }

    public TextInputView autoHideIMEWhenCompleted(boolean autoHide) {
        this.mAutoHideIMEWhenCompleted = autoHide;
        return this;
    }

    //存储input的内容
    private IEventParamCallback<String> mContentInputListener;

    public TextInputView setContentInputListener(IEventParamCallback<String> contentInputListener) {
        mContentInputListener = contentInputListener;
        return this;
    }

    public TextInputView setInputCompleteListener(IEventParamCallback<Boolean> eventListener) {
        this.mInputCompleteListener = eventListener;
        return this;
    }

    public TextInputView setKeyEnterListener(IEventCallback listener) {
        mKeyEnterListener = listener;
        return this;
    }


    /**
     * Empties every slot and moves focus back to the first box, without notifying the complete
     * listener. It does nothing when no slots exist.
     */
    public TextInputView clearInput() {
        if (mMidStrArray != null) {
            for (int i = 0; i < mMidStrArray.length; i++) {
                mMidStrArray[i] = null;
            }
            mCurrentFocusIndex = 0;
            invalidate();
        }
        return this;
    }

    /**
     * Hides the keyboard and ends any composing region on the shared connection.
     */
    public void recycle() {
        ViewUtil.hideKeyboard(this);
        mInputConnection.finishComposingText();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With nothing configured, this falls back to the base measurement. Otherwise the width is
        // the sum of character widths, the spacing between head and tail characters, box widths
        // and gaps, plus horizontal padding.
        if (mHeadStrArray == null && mMidStrArray == null && mTailStrArray == null) {
            super.onMeasure((int) (mDrawWidth + 0.5), (int) (mFrameHeight + 0.5));
        } else {
            mDrawWidth = 0;
            if (mHeadStrArray != null) {
                for (int i = 0, length = mHeadStrArray.length; i < length; i++) {
                    mDrawWidth += mTextPaint.measureText(mHeadStrArray[i], 0, 1);
                }
                mDrawWidth += mTextSpace * (mHeadStrArray.length - 1);
            }
            if (mMidStrArray != null) {
                // n boxes need n-1 gaps between them.
                mDrawWidth += mFrameWidth * mMidStrArray.length + mFrameSpace * (mMidStrArray.length - 1);
            }
            if (mTailStrArray != null) {
                for (int i = 0, length = mTailStrArray.length; i < length; i++) {
                    mDrawWidth += mTextPaint.measureText(mTailStrArray[i], 0, 1);
                }
                mDrawWidth += mTextSpace * (mTailStrArray.length - 1);
            }
            // Together with the next check, this adds one frame space between head text and
            // frames, and one between frames and tail text.
            if (mHeadStrArray != null && mMidStrArray != null) {
                mDrawWidth += mFrameSpace;
            }
            if (mMidStrArray != null && mTailStrArray != null) {
                mDrawWidth += mFrameSpace;
            }

            mDrawWidth += getPaddingLeft() + getPaddingRight();
            mDrawHeight = mFrameHeight + getPaddingBottom() + getPaddingTop();

            int widthSize;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Wrap-content and unspecified specs take the content size plus mPadding on each side;
            // an exact spec is used as given. Example at density 1 with six slots, no head or tail
            // and no view padding: 6*31 + 5*10 = 236, so the width is (int)(236 + 0.5 + 4) = 240
            // and the height is (int)(43 + 0.5 + 4) = 47.
            if (MeasureSpec.AT_MOST == widthMode || widthMode == MeasureSpec.UNSPECIFIED) {
                widthSize = (int) (mDrawWidth + 0.5 + 2 * mPadding);
            } else {
                widthSize = sizeWidth;
            }

            int heightSize;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.AT_MOST == heightMode || heightMode == MeasureSpec.UNSPECIFIED) {
                heightSize = (int) (mDrawHeight + 0.5 + 2 * mPadding);
            } else {
                heightSize = sizeHeight;
            }
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the width measured in onMeasure. centerY is the baseline that vertically centres
        // text of height mTextHeight, and frameY centres the row of boxes.
        float startX = (getWidth() - mDrawWidth) / 2;
        float centerY = (getHeight() + mTextHeight) / 2;
        float frameY = (getHeight() - mDrawHeight) / 2;

        //Draw headText
        if (mHeadStrArray != null) {
            float textWidth;
            for (int i = 0; i < mHeadStrArray.length; i++) {
                // Spacing goes before every character except the first. The paint is
                // centre-aligned, so each glyph is drawn at the middle of its measured width.
                if (i != 0) {
                    startX += mTextSpace;
                }
                textWidth = mTextPaint.measureText(mHeadStrArray[i]);
                canvas.drawText(mHeadStrArray[i], startX + textWidth / 2, centerY, mTextPaint);
                startX += textWidth;
            }
        }

        if (null != mHeadStrArray && mMidStrArray != null) {//head text与相邻的frame之间有间隔
            startX += mFrameSpace;
        }

        // Created once, on the first draw, with the text paint; it captures half of the view's
        // height at that moment.
        if (mMidDrawPainter == null && mTextPaint != null) {
            mMidDrawPainter = new MidDrawPainter(mTextPaint, (getHeight() / 2));
        }

        if (mMidStrArray != null) {
            for (int i = 0; i < mMidStrArray.length; i++) {
                if (i != 0) {
                    startX += mFrameSpace;
                }
                // The rectangles are reused across draws and kept current for touch hit-testing.
                if (mFramePositions[i] == null) {
                    mFramePositions[i] = new RectF(startX, frameY, startX + mFrameWidth, frameY + mFrameHeight);
                } else {
                    mFramePositions[i].set(startX, frameY, startX + mFrameWidth, frameY + mFrameHeight);
                }
                //按风格来选择是否画框 或者画下划线
                if (mDefaultInputStyleType == ROUND_CORNOR_STYLE) {
                    // The float-coordinate drawRoundRect overload exists only from API 21, so
                    // older versions go through a reused RectF. The fill is drawn before the
                    // stroke so the border stays on top.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mFrameFilledColorPaint!=null){
                            canvas.drawRoundRect(startX, frameY, startX + mFrameWidth, frameY + mFrameHeight, mFrameRadius, mFrameRadius,mFrameFilledColorPaint);
                        }
                        canvas.drawRoundRect(startX, frameY, startX + mFrameWidth, frameY + mFrameHeight, mFrameRadius, mFrameRadius,
                                mFramePaint);
                    } else {
                        if (mFrameRect == null) {
                            mFrameRect = new RectF();
                        }
                        mFrameRect.set(startX, frameY, startX + mFrameWidth, frameY + mFrameHeight);
                        if (mFrameFilledColorPaint!=null){
                            canvas.drawRoundRect(mFrameRect, mFrameRadius, mFrameRadius, mFrameFilledColorPaint);
                        }
                        canvas.drawRoundRect(mFrameRect, mFrameRadius, mFrameRadius, mFramePaint);
                    }
                } else if (mDefaultInputStyleType == UNDER_LINE_STYLE) {
                    //画直线点样式
                    if (mFramePaint != null) {
                        // Changes the shared frame paint: the frame colour under empty slots and
                        // the alternate colour under filled ones.
                        if (mMidStrArray[i]==null) {
                            mFramePaint.setColor(mFrameColor);
                        }else {
                            mFramePaint.setColor(mFrameAlterColor);
                        }
                        canvas.drawLine(startX, frameY + mFrameHeight, startX + mFrameWidth, frameY + mFrameHeight, mFramePaint);
                    }
                }
                //Draw Text
                if (mMidStrArray[i] != null) {
                    // The loaded bitmap only gates drawing. The mark itself is a 12-pixel circle
                    // in the text paint, centred in the box, so filled password slots show nothing
                    // until the load finishes.
                    if (isPwdInput()) {
                        if (mPwdBitmap != null) {
                            //密码字符以圆点绘制，半径12px
                            mPwdDrawRectF.set(startX + (mFrameWidth - mPwdWH) / 2, (getHeight() - mPwdWH) / 2,
                                    startX + (mFrameWidth + mPwdWH) / 2, (getHeight() + mPwdWH) / 2);
                            float scaledWidth = mPwdDrawRectF.right - mPwdDrawRectF.left;
                            float scaledHeight = mPwdDrawRectF.bottom - mPwdDrawRectF.top;
                            canvas.drawCircle(mPwdDrawRectF.left + scaledWidth / 2, mPwdDrawRectF.top + scaledHeight / 2, 12, mTextPaint);
                        }
                    } else {
                        // Draw a single char
                        mMidDrawPainter.drawText(mMidStrArray[i], startX + mFrameWidth / 2, canvas);
                    }

                }
                //draw cursor
                if (mIsFocused && mCurrentFocusIndex == i) {
                    // The cursor appears only in the focus slot while the view is focused. It is
                    // centred in an empty box and sits near the right edge of a filled one, after
                    // the character. It spans the text height plus 10 pixels above and below.
                    if (mMidStrArray[i] == null) {
                        canvas.drawRect(startX + mFrameWidth / 2 - mCursorWidth / 2, (getHeight() - mTextHeight) / 2 - 10, startX + mFrameWidth / 2 + mCursorWidth / 2, (getHeight() + mTextHeight) / 2 + 10, mCursorPaint);
                    } else {
                        canvas.drawRect(startX + mFrameWidth - 2 * mCursorWidth - mCursorWidth / 2, (getHeight() - mTextHeight) / 2 - 10, startX + mFrameWidth - 2 * mCursorWidth + mCursorWidth / 2, (getHeight() + mTextHeight) / 2 + 10, mCursorPaint);
                    }
                }
                startX += mFrameWidth;
            }
        }

        // Mirrors the head text: one frame gap after the boxes, then characters spaced by
        // mTextSpace.
        if (null != mTailStrArray && mMidStrArray != null) {//Tail text与相邻的frame之间有间隔
            startX += mFrameSpace;
        }

        if (mTailStrArray != null) {
            float textWidth;
            for (int i = 0; i < mTailStrArray.length; i++) {
                if (i != 0) {
                    startX += mTextSpace;
                }
                textWidth = mTextPaint.measureText(mTailStrArray[i]);
                canvas.drawText(mTailStrArray[i], startX + textWidth / 2, centerY, mTextPaint);
                startX += textWidth;
            }
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hardware keys go through the same handling as keys sent by the keyboard; unhandled ones
        // go to the default dispatch.
        return processKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Suppresses the full-screen extract editor in landscape, and the configured input type
        // chooses the keyboard layout.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = mDefaultInputType;
        return mInputConnection;
    }

    /**
     * Handles key-down events only. Digits go through the CharSequence processIMEInput, so the
     * input-type checks apply. Delete clears a slot, the left and right arrows move the focus slot
     * within bounds, and enter fires the enter listener only when every slot is filled. Every
     * other key returns false, so the caller's fallback handles it.
     */
    private boolean processKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 数字键0~9
            if (event.getKeyCode() == KeyEvent.KEYCODE_0 || event.getKeyCode() == KeyEvent.KEYCODE_1 || event.getKeyCode() == KeyEvent.KEYCODE_2 || event.getKeyCode() == KeyEvent.KEYCODE_3 || event.getKeyCode() == KeyEvent.KEYCODE_4 || event.getKeyCode() == KeyEvent.KEYCODE_5 || event.getKeyCode() == KeyEvent.KEYCODE_6 || event.getKeyCode() == KeyEvent.KEYCODE_7 || event.getKeyCode() == KeyEvent.KEYCODE_8 || event.getKeyCode() == KeyEvent.KEYCODE_9) {
                mEnterCount++;
            }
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
                mEnterCount--;
                return processDeleteEvent();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mCurrentFocusIndex != mMidStrArray.length - 1) {
                    mCurrentFocusIndex++;
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mCurrentFocusIndex != 0) {
                    mCurrentFocusIndex--;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (isValid() && null != mKeyEnterListener) {
                    mKeyEnterListener.onEvent();
                }
                return true;
            }
        }
        return false;
    }


    private boolean processIMEInput(CharSequence text) {
        // Validates a commit. The text is trimmed and rejected if it is empty or longer than the
        // slots left from the focus slot. Example with six slots and focus at 4: two slots remain,
        // so "12" goes into slots 4 and 5, while "123" is rejected.
        String tempStr = text.toString().trim();
        //判断输入框的剩余空间是否能放下输入的长度
        if (mMidStrArray == null || tempStr.length() < 1 || tempStr.length() > mMidStrArray.length - mCurrentFocusIndex) {
            return false;
        }
        // 简单校验
        if (mDefaultInputType == InputType.TYPE_CLASS_PHONE || mDefaultInputType == InputType.TYPE_CLASS_NUMBER) {
            if (!Utils.isPureNumber(tempStr)) {
                return false;
            }
        }
        String inputValue = text.toString();
        // Receives the untrimmed text once the length and digit checks have passed.
        if (mContentInputListener != null) {
            mContentInputListener.onEvent(inputValue);
        }

        //身份证的X键处理
        if (mDefaultInputType == INPUT_TYPE_ID_CARD) {
            if (!Utils.isPureNumber(tempStr) && !tempStr.equals("x")) {
                return false;
            }
        }

        // The length is checked on the untrimmed text. Because tempStr is a String, this call
        // picks the single-slot overload rather than recursing. Trimmed multi-character text goes
        // to the array overload.
        if (text.length() == 1) {
            return processIMEInput(tempStr);
        } else {
            String[] inputStradArray = new String[tempStr.length()];
            for (int i = 0; i < tempStr.length(); i++) {
                inputStradArray[i] = String.valueOf(tempStr.charAt(i));
            }
            return processIMEInput(inputStradArray);
        }
    }

    /**
     * Writes one character at the focus slot and advances unless that is the last slot. Whenever
     * all slots are filled after the write, the complete listener gets true, after the keyboard is
     * optionally hidden. It returns true even when there are no slots, which consumes the input.
     */
    private boolean processIMEInput(String sequence) {
        if (mMidStrArray == null) {
            return true;
        }
        mMidStrArray[mCurrentFocusIndex] = sequence;
        if (mCurrentFocusIndex != mMidStrArray.length - 1) {
            mCurrentFocusIndex++;
        }
        invalidate();
        if (mInputCompleteListener != null && isValid()) {
            if (mAutoHideIMEWhenCompleted) {
                ViewUtil.hideKeyboard(this);
            }

            mInputCompleteListener.onEvent(true);
        }
        return true;
    }

    /**
     * Copies characters into consecutive slots starting at the focus slot until either side runs
     * out. After each write, focus moves to the next slot but never past the last one. The
     * completion check runs after each written slot rather than once at the end, and the view
     * redraws once.
     */
    private boolean processIMEInput(String[] sequence) {
        int x;
        int y;
        for (x = mCurrentFocusIndex, y = 0; x < mMidStrArray.length; x++, y++) {
            if (y > sequence.length - 1) {
                break;
            }
            mMidStrArray[x] = sequence[y];
            if (x != mMidStrArray.length - 1) {
                mCurrentFocusIndex = x + 1;
            }
            if (mInputCompleteListener != null && isValid()) {
                if (mAutoHideIMEWhenCompleted) {
                    ViewUtil.hideKeyboard(this);
                }
                mInputCompleteListener.onEvent(true);
            }
        }
        invalidate();
        return true;
    }

    /**
     * If the focus slot holds a character, it is cleared and the complete listener gets false.
     * Otherwise focus steps back one slot and clears that slot without notification. Example with
     * six filled slots and focus on the last: the first delete clears slot 5, and the second moves
     * to slot 4 and clears it.
     */
    private boolean processDeleteEvent() {
        if (mMidStrArray[mCurrentFocusIndex] != null) {
            mMidStrArray[mCurrentFocusIndex] = null;
            if (mInputCompleteListener != null) {
                mInputCompleteListener.onEvent(false);
            }
            invalidate();
        } else if (mCurrentFocusIndex > 0) {
            mMidStrArray[--mCurrentFocusIndex] = null;
            invalidate();
        }
        return true;
    }

    /**
     * On press, the view takes focus and consumes the event only if the press lands inside a
     * recorded box; presses elsewhere return false.
     */
    private View.OnTouchListener mTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            return processTouchEvent(event.getX(), event.getY());
        }
        return false;
    };

    /**
     * Hit-tests against the rectangles stored by onDraw, with edges inclusive. A hit moves focus
     * to that box and shows the keyboard.
     */
    private boolean processTouchEvent(float x, float y) {
        if (mFramePositions != null) {
            for (int i = 0; i < mFramePositions.length; i++) {
                if (mFramePositions[i] != null) {
                    RectF rect = mFramePositions[i];
                    if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                        if (mCurrentFocusIndex != i) {
                            mCurrentFocusIndex = i;
                            invalidate();
                        }
                        ViewUtil.showKeyboard(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tracks focus for cursor drawing and shows the keyboard after a delay when auto-show is on.
     * It hides the keyboard on focus loss, records statistics on focus gain, and redraws so the
     * cursor appears or disappears.
     */
    private OnFocusChangeListener mFocusChangeListener = (v, hasFocus) -> {
        mIsFocused = hasFocus;

        if (mIsFocused && mAutoShowIME) {
            showIMEDelayed();
        } else if (!mIsFocused) {
            ViewUtil.hideKeyboard(TextInputView.this);
        }

        if (hasFocus) {
            StatisticsModel.create(this).writeME();
        }

        invalidate();
    };

    /**
     * Created at most once, so the size, colour and text height fixed here persist; later size
     * changes go through setTextSize. Centre alignment matches onDraw, which passes the middle x
     * of each glyph.
     */
    private void initTextPaint() {
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setDither(true);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(mTextSize);
            mTextHeight = ViewUtil.getTextHeight(mTextPaint);
        }
    }

    /**
     * Also creates the text and cursor paints, which onDraw uses for every slot.
     */
    private void initFramePaint() {
        if (mFramePaint == null) {
            mFramePaint = new Paint();
            mFramePaint.setColor(mFrameColor);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(mFrameBorderWidth);
            mFramePaint.setDither(true);
            mFramePaint.setAntiAlias(true);
        }
        initTextPaint();
        initCursorPaint();
    }

    /**
     * The cursor colour is read once, here, so it reflects mCursorColor at the moment of creation.
     */
    private void initCursorPaint() {
        if (mCursorPaint == null) {
            mCursorPaint = new Paint();
            mCursorPaint.setColor(mCursorColor);
            mCursorPaint.setStyle(Paint.Style.FILL);
            mCursorPaint.setDither(true);
            mCursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            mCursorPaint.setAntiAlias(true);
        }
    }

    /**
     * Double-checked under the view's lock, so concurrent callers queue at most one load. The task
     * decodes the star drawable, tints it with the configured cursor colour, records its bounds
     * and the mark size, then clears the loading flag. If the tinted bitmap is null, the flag is
     * still cleared, so a later call can try again.
     */
    private void initPwdResource() {
        if (mPwdBitmap == null && !mPwdResourceLoading) {
            synchronized (this) {
                if (mPwdBitmap == null && !mPwdResourceLoading) {
                    mPwdResourceLoading = true;
                    mExecutorService.execute(() -> {
                        mPwdBitmap = BitmapUtil
                                .tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.yoda_pwd_star),
                                        UIConfigEntrance.get().getCursorColor());
                        if (mPwdBitmap != null) {
                            mPwdBitmapRect = new Rect(0, 0, mPwdBitmap.getWidth(), mPwdBitmap.getHeight());
                        }
                        mPwdWH = mFrameWidth / 4;
                        mPwdResourceLoading = false;
                    });
                }
            }

        }
    }

    /**
     * True for the forced password style, or when the whole input type equals either password
     * variation.
     */
    private boolean isPwdInput() {
        return mShowPwdStyle || mDefaultInputType == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                mDefaultInputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /**
     * Posts to the view's message queue, showing the keyboard after a 200 ms delay.
     */
    private void showIMEDelayed() {
        postDelayed(() -> ViewUtil.showKeyboard(TextInputView.this), 200);
    }

}
