/*
 * Shows a draggable text panel of timings, each printed as its offset from startTime. Callers set
 * startTime and then push timestamps or counts through the setters. Every setter except
 * setStartTime calls refresh, which formats all stored values and applies the text through
 * UIThreadUtil.runOnUiThread. fmp takes the first value given to setFmpByLayout or
 * setFmpByInteraction while it is still zero. show attaches a drag listener and creates a frame
 * callback, and mIsShow stops it from doing this twice.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.modules.core.ChoreographerCompat;
import com.meituan.android.mrn.utils.UIThreadUtil;

public class MRNFmpDebugView extends AppCompatTextView {

    /**
     * setTextSize(float) reads this in scaled-pixel (sp) units.
     */
    private static final float TEXTSIZE_FMP_DEBUG_VIEW = 12;

    /**
     * These reach setX, setY and setMaxWidth unchanged, and those methods take pixels.
     */
    private static final int WIDTH_DP = 540;
    private static final int X_DP = 40;
    private static final int Y_DP = 240;

    /**
     * Only differences from startTime are shown, so with a positive startTime an unset zero value
     * prints as "--".
     */
    public long startTime;
    public long fmp;
    public long realtime;

    public long fmpByLayout;
    public long fmpByLayoutTreeNode;

    public long fmpByInteraction;
    public long fmpByInteractionTreeNode;


    public boolean mIsShow = false;
    public FmpDebugFrameCallback mFmpDebugFrameCallback;

    public String notice = "";

    public MRNFmpDebugView(Context context) {
        super(context);
        init();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFmpByLayout(long fmpByLayout) {
        // The first reported FMP is kept as the overall FMP.
        if (fmp == 0) {
            fmp = fmpByLayout;
        }
        this.fmpByLayout = fmpByLayout;
        refresh();
    }

    public void setFmpByLayoutTreeNode(long fmpByLayoutTreeNode) {
        this.fmpByLayoutTreeNode = fmpByLayoutTreeNode;
        refresh();
    }

    public void setFmpByInteraction(long fmpByInteraction) {
        if (fmp == 0) {
            fmp = fmpByInteraction;
        }
        this.fmpByInteraction = fmpByInteraction;
        refresh();
    }

    public void setFmpByInteractionTreeNode(long fmpByInteractionTreeNode) {
        this.fmpByInteractionTreeNode = fmpByInteractionTreeNode;
        refresh();
    }


    public void setRealTime(long realtime) {
        this.realtime = realtime;
        refresh();
    }

    public void notifyTargetViewHasMarked() {
        notice = "\n触底元素已标记并闪烁";
        refresh();
    }

    public void refresh() {
        // With startTime 1000 and realtime 1850 this gives "850". A difference of zero or less,
        // such as an unset 0, gives "--", and the three FMP values follow the same rule.
        String realTimeCostText = realtime - startTime > 0 ? "" + (realtime - startTime) : "--";
        String fmpTimeCostText = fmp - startTime > 0 ? "" + (fmp - startTime) : "--";
        String fmpByLayoutTimeCostText = fmpByLayout - startTime > 0 ? "" + (fmpByLayout - startTime) : "--";
        String fmpByInteractionTimeCostText = fmpByInteraction - startTime > 0 ? "" + (fmpByInteraction - startTime) : "--";

        // The two tree-node counts are printed as raw numbers with %d, not as offsets. notice
        // comes last and adds nothing while empty.
        final String content = String.format("Timeline:%s\n首屏时间(FMP):%s\n填充率达成的FMP(有效节点数):%s(:%d)\n交互达成的FMP(有效节点数):%s(:%d)%s", realTimeCostText, fmpTimeCostText,
                fmpByLayoutTimeCostText, fmpByLayoutTreeNode,
                fmpByInteractionTimeCostText, fmpByInteractionTreeNode, notice);

        final String title = "MRN秒开DEBUG面板\n\n";
        int titleEndIndex = title.length();
        final SpannableStringBuilder builder = new SpannableStringBuilder(title + content);
        // Only the title's characters are bold, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from
        // spreading to text inserted at either edge.
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The finished builder is captured by the Runnable, which is why it is final, and the text
        // is set through UIThreadUtil.runOnUiThread rather than directly.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setText(builder);
            }
        });

    }

    private void init() {
        try {
            this.setText("");
            this.setX(X_DP);
            this.setY(Y_DP);
            this.setMaxWidth(WIDTH_DP);
            this.setTextSize(TEXTSIZE_FMP_DEBUG_VIEW);
            this.setGravity(android.view.Gravity.CENTER_VERTICAL);
            this.setPadding(20, 12, 20, 12);
            this.setBackgroundColor(Color.parseColor("#FFC402"));
            this.setTextColor(Color.BLACK);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the flag is cleared, so a later show attaches a new touch listener and creates a new
     * frame callback.
     */
    public void hide() {
        if (mIsShow) {
            mIsShow = false;
        }
    }

    public void show() {
        try {
            if (!mIsShow) {
                this.setOnTouchListener(new FloatViewOnTouchListener());
                mIsShow = true;
                mFmpDebugFrameCallback = new FmpDebugFrameCallback(this, ChoreographerCompat.getInstance());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * onTouch returns true for every event, so the panel consumes all touches. The listener keeps
     * the last raw pointer position for computing moves.
     */
    class FloatViewOnTouchListener implements OnTouchListener {
        public boolean isDragged = false;

        public float lastX = 0, lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDragged = true;
                    // Raw coordinates are screen-based, so moving the view does not shift the
                    // reference point used for the next delta.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    isDragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMoveEvent(event);
                    break;
            }
            return true;
        }

        // Drags the panel by the pointer's movement since the last event.
        private void handleMoveEvent(MotionEvent event) {
            isDragged = true;
            float deltaX = 0;
            float deltaY = 0;

            float currentX = event.getRawX();
            float currentY = event.getRawY();
            deltaX = currentX - lastX;
            deltaY = currentY - lastY;

            // If the pointer moves from raw x 300 to 320, deltaX is 20 and the view's x grows by
            // 20. lastX and lastY are then updated, so each move adds only the step since the
            // previous event.
            MRNFmpDebugView.this.setX(MRNFmpDebugView.this.getX() + deltaX);
            MRNFmpDebugView.this.setY(MRNFmpDebugView.this.getY() + deltaY);

            lastX = currentX;
            lastY = currentY;
        }
    }
}
