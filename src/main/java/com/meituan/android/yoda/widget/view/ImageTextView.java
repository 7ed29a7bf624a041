/*
 * Draws one line of text with a bitmap inserted at a chosen character index, with the line centred
 * in the view. setContent stores the text, splits it at that index into a before part and an after
 * part, and asks for a new layout. onMeasure sizes the content as the text width plus a square
 * slot for the bitmap. onDraw paints the before text, then the bitmap, then the after text, left
 * to right from a horizontally centred start.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.MidDrawPainter;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于在TextView中任一位置插入一个bitmap
 */
public class ImageTextView extends BaseTextView {

    /**
     * Gap in pixels added on each side of the content, so the measured width and height each grow
     * by twice this value.
     */
    private static final int PADDING = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mText;
    /**
     * Character index where the bitmap goes; splitting clamps it to the text length, so an index
     * past the end puts the bitmap after all the text.
     */
    private int mBitmapDrawPosition; // 图片出现位置
    private int mContentWidth; // 内容宽
    private String mPreTextStr; // 前半部文字
    public ImageTextView(Context context) {
        this(context, null, 0);
    }
    private TextPaint mPaint;
    private MidDrawPainter mMidDrawPainter; // 重用对象
    private int mContentHeight; // 内容高
    /**
     * Scratch rect handed to getTextHeight so that measuring allocates nothing.
     */
    private Rect RECT = new Rect(); // 重用对象
    private int mLeftRightPadding = 0; // bitmap 左右间距
    private Bitmap mBitmap; // 图片
    private String mEndTextStr; // 后半部文字
    /**
     * Source rect covering the whole bitmap, or all zero when there is no bitmap.
     */
    private Rect mBitmapRect = new Rect();
    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Destination square, recomputed on every draw.
     */
    private RectF mBitmapDrawRect = new RectF();
    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        mText = getText().toString();
        // Until a position splits the text, all of it is the after part, so it draws with nothing
        // before it.
        mEndTextStr = mText;
        initTextPaint();
    }

    /**
     * 设置并绘制显示内容
     *
     * @param text
     *         文字内容
     * @param bitmap
     *         图片
     * @param position
     *         图片出现位置
     * @param leftRightPadding
     *         图片左右padding
     */
    public void setContent(String text, Bitmap bitmap, int position, @IntRange(from = 0)
    int leftRightPadding) {
        // Text is set first because setBitmap splits getText(), so the split uses the new text at
        // the new position.
        setText(text);
        setBitmap(bitmap, position, leftRightPadding);
        requestLayout();
    }

    private void setBitmap(Bitmap bitmap, int position, @IntRange(from = 0)
    int leftRightPadding) {
        if (bitmap != null) {
            mBitmap = bitmap;
            mLeftRightPadding = leftRightPadding;

            mBitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Re-splits at the new position; setText above already split at the previous one.
            apartContent(getText().toString(), position);
        } else {
            // Clearing the bitmap keeps the current split, and onDraw then draws both parts back
            // to back as one run of text.
            mBitmap = null;
            mBitmapRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from a fixed sample string rather than the current text, so it does not
        // change with the content; the bitmap slot is a square of this side.
        mContentHeight = ViewUtil.getTextHeight(mPaint, Utils.getString(R.string.yoda_verify_common_text1), RECT); // 高度取决于TextHeight
        mContentWidth = 0;
        if (mText != null) {
            mContentWidth += mPaint.measureText(mText);
        }
        if (mBitmap != null) {
            // Example: text 80 wide, text height 20, padding 4 gives 80 + 20 + 8 = 108, then 112
            // after PADDING; the height becomes 24.
            mContentWidth += mContentHeight + (mLeftRightPadding << 1);
        }

        mContentHeight += PADDING << 1;
        mContentWidth += PADDING << 1;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED take the computed content size as is; EXACTLY takes the given
        // size.
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED ? mContentWidth
                : widthSize, heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED ? mContentHeight
                : heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMidDrawPainter == null) {
            // The vertical centre is half the view height at the first draw and is reused
            // afterwards.
            mMidDrawPainter = new MidDrawPainter(mPaint, getHeight() * 1f / 2, false);
        }
        // Subtraction binds before the shift: width 200 and content 112 give (200 - 112) >> 1 =
        // 44.
        float textDrawX = getWidth() - mContentWidth >> 1; // 0.5 * ( 宽 - 内容宽 )
        if (!TextUtils.isEmpty(mPreTextStr)) {
            mMidDrawPainter.drawText(mPreTextStr, textDrawX, canvas);
            textDrawX += mPaint.measureText(mPreTextStr);
        }
        // 绘制图片, 宽高均为内容高
        if (mBitmap != null) {
            textDrawX += mLeftRightPadding;
            // The square's side is mContentHeight, which already includes PADDING, and it is
            // centred vertically: height 40 and side 24 give top 8 and bottom 32.
            mBitmapDrawRect.set(textDrawX, getHeight() - mContentHeight >> 1, textDrawX + mContentHeight,
                    getHeight() + mContentHeight >> 1);
            // Scales the whole bitmap into the square, with no Paint.
            canvas.drawBitmap(mBitmap, mBitmapRect, mBitmapDrawRect, null);
            textDrawX += mContentHeight + mLeftRightPadding;
        }
        if (!TextUtils.isEmpty(mEndTextStr)) {
            mMidDrawPainter.drawText(mEndTextStr, textDrawX, canvas);
        }
    }

    private void initTextPaint() {
        if (mPaint == null) {
            mPaint = new TextPaint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setDither(true);
            mPaint.setTextAlign(Paint.Align.LEFT);
            // The paint is built once, so its text size is the view's size at construction.
            mPaint.setTextSize(getTextSize());
        }
    }

    // 按图片出现位置把文字拆成前后两部分
    private void apartContent(String text, int position) {
        // A null text is treated as empty, so substring below never sees null.
        if (text == null) {
            text = "";
        }
        // The parts are recomputed only when the text or the position changed. For example,
        // "abcdef" at position 3 gives "abc" and "def", and at position 10 gives "abcdef" and "".
        if (mText == null || position != mBitmapDrawPosition || !text.equals(mText)) {
            mBitmapDrawPosition = position;
            mText = text;
            int splitIndex = mBitmapDrawPosition;
            if (splitIndex > mText.length()) {
                splitIndex = mText.length();
            }
            mPreTextStr = mText.substring(0, splitIndex);
            mEndTextStr = mText.substring(splitIndex, mText.length());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps both parts in step with the new text at the current bitmap position.
        apartContent(text == null ? "" : text.toString(), mBitmapDrawPosition);
    }
}
