/*
 * Draws a vertical column of letters, one equal-height cell each, and turns touches into letter
 * callbacks. selected remembers the cell under the finger, so onLetterSelected fires only when the
 * finger enters a new cell. It is reset on release, so the next press reports even the same
 * letter.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.ssologin.utils.DeviceUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside a list: touching a letter selects it, lifting the finger releases it.
 */
public class LetterIndexView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private OnLetterListener listener;
    /**
     * -1 means no finger is down, so any first touch differs from it and is reported.
     */
    private int selected = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUiUtils.spToPx(12, context.getResources().getDisplayMetrics()));
    }

    public void setIndexList(List<String> list) {
        // The given list is copied, so later changes to the caller's list do not show until this
        // is called again. Null clears the index.
        letters.clear();
        if (list != null) {
            letters.addAll(list);
        }
        invalidate();
    }

    public void setOnLetterListener(OnLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // With height 260 and 26 letters, each cell is 10 px. Subtracting (descent + ascent) / 2,
        // where ascent is negative, moves the baseline so each glyph is centred on its cell's
        // midpoint, which is 25 for index 2.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, the touch is not consumed and passes on to the parent.
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y 125 in a 260 px view with 26 letters gives 12.5, truncated to 12. The
                // clamp keeps a finger dragged above or below the view on the first or last
                // letter.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != selected) {
                    selected = index;
                    if (listener != null) {
                        listener.onLetterSelected(letters.get(index));
                    }
                }
                // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like lifting the finger, so the listener always hears a
                // release after a selection.
                selected = -1;
                if (listener != null) {
                    listener.onLetterReleased();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Hears the letter under the finger.
     */
    public interface OnLetterListener {

        void onLetterSelected(String letter);

        void onLetterReleased();
    }
}
