/*
 * Handles touches on a TextView's spannable text so that a ClickableSpan fires only when the press
 * and release both land on link text within CLICK_DELAY milliseconds. ACTION_DOWN on a link
 * selects that span's text and stores the time in lastClickTime. A later ACTION_UP on a link calls
 * the first span's onClick if it comes soon enough. Touches that miss every link clear the
 * selection and go on to LinkMovementMethod, as do all other actions. getInstance hands out one
 * shared instance.
 */
package com.dianping.parrot.kit.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * 按下与抬起之间的最长间隔（毫秒），超过则不视为点击超链
     */
    private static final long CLICK_DELAY = 500;

    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastClickTime;
    private static LinkMovementClickMethod sInstance;

    /**
     * Unless PatchProxy reports a redirect for this call, it creates the instance on first use and
     * returns that same object on every later call.
     */
    public static LinkMovementClickMethod getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1806c8cbe5930d8cd2a488e572a3ca6b", 4611686018427387904L)) {
            return (LinkMovementClickMethod) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1806c8cbe5930d8cd2a488e572a3ca6b");
        }
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, "0153ce3283304f15c5fecba1312f8185", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, "0153ce3283304f15c5fecba1312f8185")).booleanValue();
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll offset. For example, x=120 with left padding 20 and scrollX 0 gives 100.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range at off returns the spans that cover that character, and only the
            // first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // With a press at 1000 ms, a release at 1400 ms gives 400 < 500 and fires
                    // onClick. A release at 1600 ms is ignored but still consumed.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Consuming both press and release on a link keeps the parent method from handling
                // them as well.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        // Move and cancel events, and touches away from links, get the default link-movement
        // behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}
