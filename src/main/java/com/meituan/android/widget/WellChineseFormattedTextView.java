/*
 * Draws up to a fixed number of lines of text itself instead of using TextView layout. The
 * constructor reads the line count, text size, color and padding once. onDraw asks
 * calculateTextLine to split the text with Paint.breakText into cached per-line start indices and
 * x offsets. resetTextLine drops that cache whenever the text, width or text size changes, so the
 * next draw rebuilds it. When text is left over after the last allowed line and ellipsize is END,
 * that line loses one character and ends with three dots.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美观的中文文本View
 */
public class WellChineseFormattedTextView extends TextView {
    /**
     * When PatchProxy reports support through this field, each guarded method hands its call to
     * PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint;
    private int mTextColor;

    private float mTextSize;
    /**
     * Multiplier for both the fixed view height and each line's baseline; it defaults to 1.3.
     */
    private float mLineSpacing;
    /**
     * Total paddings are captured once in the constructor, so later padding changes do not affect
     * line width or x start.
     */
    private float mPaddingLeft;
    private float mPaddingRight;

    /**
     * Both margins are set to 0 in the constructor and subtracted from the usable line width in
     * calculateTextLine.
     */
    private float mMarginRight;
    private float mMarginLeft;
    /**
     * Read from the android:lines attribute, default 2; it sizes both cache arrays and the view
     * height, and a value of 0 or less disables drawing.
     */
    private int mMaxLineCount;
    //一行一行的分割出来，这个表示每行的起始index
    private int[] mTextIndexAry;
    //一行一行的分割出来，这个表示每行的起始X坐标
    private float[] mTextXStartAry;

    private String namespace;


    public WellChineseFormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2330aed3ae3e06fa71aa6518af323247", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2330aed3ae3e06fa71aa6518af323247");
            return;
        }
        namespace = "http://schemas.android.com/apk/res/android";
        mLineSpacing = 1.3f;
        mPaint = new Paint();
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "49b9f74b675253c009a1a171e5414647", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "49b9f74b675253c009a1a171e5414647");
                    return;
                }
                resetTextLine();
            }
        };
        // attrs must be non-null here; when lines is absent from the XML, the default of 2 is
        // used.
        mMaxLineCount = attrs.getAttributeIntValue(namespace, "lines", 2);
        mTextSize = getTextSize();
        mTextColor = getTextColors().getDefaultColor();
        mPaddingLeft = getTotalPaddingLeft();
        mPaddingRight = getTotalPaddingRight();

        mMarginLeft = 0;
        mMarginRight = 0;

        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
        // Example: text size 42.7 is cut to 42, so 2 lines at 1.3 give 109.2 + 10 = 119.2, set as
        // 119 pixels.
        setHeight((int) (mMaxLineCount * (int) mTextSize * mLineSpacing + 10));
        // Any text edit clears the cached split through afterTextChanged.
        this.addTextChangedListener(this.textWatcher);
    }

    public TextWatcher textWatcher;

    /**
     * Nulling the index array is what makes calculateTextLine recompute; the x array is cleared
     * with it so both stay in step.
     */
    private void resetTextLine() {
        mTextIndexAry = null;
        mTextXStartAry = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Line breaks depend on the view width, so the cache is cleared when it changes.
        if (w != oldw) {
            resetTextLine();
        }
    }

    private void calculateTextLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "605a0209823c54d953e05b940070d5a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "605a0209823c54d953e05b940070d5a4");
            return;
        }
        // A non-null index array means the split for the current text and width is still valid.
        if (mTextIndexAry != null) {
            return;
        }
        String remainText = getText().toString();
        if (remainText.length() == 0 || remainText.trim().equals("")) {
            return;
        }
        if (mMaxLineCount <= 0) {
            return;
        }

        float fixedWidth = getWidth();
        float maxWidth = fixedWidth - mPaddingLeft - mPaddingRight - mMarginLeft - mMarginRight;

        // Before layout getWidth is 0, so maxWidth is not positive; the cache stays null and the
        // split is retried on the next draw.
        if (maxWidth <= 0) {
            return;
        }

        // Probe call: if not even one character fits, no arrays are allocated.
        int advanceCount = mPaint.breakText(remainText, 0, remainText.length(), true, maxWidth, null);

        if (advanceCount <= 0) {
            return;
        }

        // Slot 0 stays 0 and slot i holds the absolute end index of line i, which is where line
        // i+1 starts; slots after an early break stay 0, and onDraw uses that as its stop marker.
        mTextIndexAry = new int[mMaxLineCount + 1];
        mTextXStartAry = new float[mMaxLineCount];
        for (int i = 1; i <= mMaxLineCount; i++) {
            advanceCount = mPaint.breakText(remainText, 0, remainText.length(), true, maxWidth, null);
            advanceCount = advanceCount > remainText.length() ? remainText.length() : advanceCount;
            mTextIndexAry[i] = mTextIndexAry[i - 1] + advanceCount;
            mTextXStartAry[i - 1] = calculateIndent(i, remainText);
            if (advanceCount == remainText.length()) {
                break;
            }
            // On the last line the rest is not trimmed, since it is no longer needed.
            if (i != mMaxLineCount) {
                remainText = remainText.substring(advanceCount, remainText.length());
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "8e408a4ef66839c5ad3a8f350e328adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "8e408a4ef66839c5ad3a8f350e328adb");
            return;
        }
        calculateTextLine();
        // Still null when the text is blank, the width is not yet known or nothing fits.
        if (mTextIndexAry == null) {
            return;
        }
        String text = getText().toString();
        for (int i = 0, count = 1; i < mTextIndexAry.length - 1; i++, count++) {
            int curentCharIndex = mTextIndexAry[i];
            int nextCharIndex = mTextIndexAry[i + 1];
            // A zero after slot 0 is an unfilled slot from an early break; text fitting in one
            // line gives 0, 5, 0 and stops at i = 1.
            if (i != 0 && (curentCharIndex == 0 || nextCharIndex == 0)) {
                break;
            }
            String drawString = "";
            if (count == mMaxLineCount && nextCharIndex > 0 && getEllipsize() == TextUtils.TruncateAt.END && nextCharIndex < text.length()) {
                String ellipsis = "...";
                if (curentCharIndex < nextCharIndex) {
                    drawString = text.substring(curentCharIndex, nextCharIndex - 1) + ellipsis;
                    // The built string is drawn whole, so the indices are reset to cover it from
                    // 0.
                    nextCharIndex = drawString.length();
                    curentCharIndex = 0;
                } else {
                    drawString = ellipsis;
                    nextCharIndex = ellipsis.length();
                    curentCharIndex = 0;
                }
            } else {
                // Other lines draw the range of the full text between the current and next index.
                drawString = text;
            }
            canvas.drawText(drawString, curentCharIndex, nextCharIndex, mTextXStartAry[i], count * mTextSize * mLineSpacing, mPaint);
        }
    }

    private float calculateIndent(int line, String remainText) {
        if (PatchProxy.isSupport(new Object[]{new Integer(line), remainText}, this, changeQuickRedirect, false, "3e28454cba3b9ec4e51f14066f776fbb", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Integer(line), remainText}, this, changeQuickRedirect, false, "3e28454cba3b9ec4e51f14066f776fbb");
        }
        boolean indent = false;
        if (line == 1 && !TextUtils.isEmpty(remainText)) {
            String firstChar = remainText.substring(0, 1);
            if ("【".equals(firstChar)) {
                indent = true;
            }
        }
        return (indent ? (mPaddingLeft - mTextSize / 3) : mPaddingLeft);
    }

    public float getMYmLineSpacing() {
        return mLineSpacing;
    }

    /**
     * The new value is used for baselines at the next draw; the height set in the constructor is
     * not recomputed.
     */
    public void setMYmLineSpacing(float mYmLineSpacing) {
        mLineSpacing = mYmLineSpacing;
    }


    public float getMYTextSize() {
        return mTextSize;
    }

    public void setMYTextSize(float textSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(textSize)}, this, changeQuickRedirect, false, "bf10663490682fe2d77e596d391a78dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(textSize)}, this, changeQuickRedirect, false, "bf10663490682fe2d77e596d391a78dc");
            return;
        }
        mTextSize = textSize;
        mPaint.setTextSize(mTextSize);
        // Line breaks depend on the paint's text size, so the cached split is cleared.
        resetTextLine();
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e1d6922311a09abe87a42a9a38a8e35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e1d6922311a09abe87a42a9a38a8e35");
            return;
        }
        super.drawableStateChanged();
        // Picks the color for the current drawable state, falling back to 0 when no state matches,
        // then redraws.
        int color = getTextColors().getColorForState(getDrawableState(), 0);
        mPaint.setColor(color);
        invalidate();
    }
}
