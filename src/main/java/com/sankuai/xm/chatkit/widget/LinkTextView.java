/*
 * Takes over touch handling while a press starts on a URLSpan. A down on a link stores the span
 * and schedules the long-press task. Up triggers a tap only if no long press fired and the finger
 * ends on the same span. Cancel clears the press. Other events on a pressed link are swallowed,
 * and touches that start off links go to TextView.
 */
package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A text view whose URL spans answer taps and long presses: a tap goes to onLinkClick (and so to
 * the link listener), a long press to the long-link listener. A long press that the listener does
 * not consume falls back to the view's own long click. Touches outside a link behave as usual.
 */
public class LinkTextView extends TextView {

    /** Told of a tapped link; returns whether it handled it. */
    public interface OnLinkClickListener {
        boolean onLinkClick(String link);
    }

    /** Told of a long-pressed link (its URL); returns whether it consumed the press. */
    public interface OnLongLinkClickListener {
        boolean onLongLinkClick(Object linkItem);
    }

    private OnLinkClickListener onLinkClickListener;
    private OnLongLinkClickListener onLongLinkClickListener;
    /**
     * The span under the current press; null when no link press is in progress. It gates both the
     * long-press task and the touch branches.
     */
    private URLSpan pressedSpan;
    /**
     * Set once the long-press task has run, so the following up does not also count as a tap.
     */
    private boolean longPressed;

    /**
     * Runs after the long-press timeout unless up or cancel removed it first. It hands the link's
     * URL to the long-link listener.
     */
    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // Guards against a run that was already posted when the press ended.
            if (pressedSpan == null) {
                return;
            }
            longPressed = true;
            boolean consumed = onLongLinkClickListener != null
                    && onLongLinkClickListener.onLongLinkClick(pressedSpan.getURL());
            if (!consumed) {
                // With no listener, or one that declines, the view's ordinary long click runs
                // instead.
                performLongClick();
            }
        }
    };

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
    }

    public void setOnLongLinkClickListener(OnLongLinkClickListener listener) {
        this.onLongLinkClickListener = listener;
    }

    /** A tapped link: the listener decides; without one the tap is not handled. */
    public boolean onLinkClick(String url) {
        return onLinkClickListener != null && onLinkClickListener.onLinkClick(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down that lands on a link starts a link press; others fall through to
                // TextView.
                pressedSpan = spanAt(event.getX(), event.getY());
                if (pressedSpan != null) {
                    longPressed = false;
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                    // Returning true claims the gesture, so the later up or cancel arrives here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    // The span is copied and the field cleared first, so the long-press task finds
                    // no press if it runs late.
                    URLSpan span = pressedSpan;
                    pressedSpan = null;
                    removeCallbacks(longPressTask);
                    // Sliding off the link, or onto a different one, before lifting cancels the
                    // tap.
                    if (!longPressed && span == spanAt(event.getX(), event.getY())) {
                        onLinkClick(span.getURL());
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedSpan != null) {
                    pressedSpan = null;
                    removeCallbacks(longPressTask);
                    return true;
                }
                break;
            default:
                // Moves and other events during a link press are swallowed, so TextView does not
                // start a selection or a scroll mid-press.
                if (pressedSpan != null) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private URLSpan spanAt(float x, float y) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        // Converts view coordinates to layout coordinates by removing padding and adding scroll;
        // the line is found from y and the character offset from x.
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        int offset = layout.getOffsetForHorizontal(line, x - getTotalPaddingLeft() + getScrollX());
        // With several spans at one offset, the first returned is taken.
        URLSpan[] spans = ((Spanned) text).getSpans(offset, offset, URLSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
