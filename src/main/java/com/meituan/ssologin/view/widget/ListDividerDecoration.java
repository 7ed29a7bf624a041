/*
 * Draws hairline dividers on top of a RecyclerView's visible rows without reserving any space for
 * them, so each line overlaps the row it sits on. Every child gets a 0.5 dp line along its bottom
 * edge, inset 8 sp from both sides. The row at layout position 0 also gets a full-width line at
 * the very top of the list.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.utils.DeviceUiUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    /**
     * Shared by every line; only its colour is set, and drawRect fills with it.
     */
    public Paint dividerPaint;

    public ListDividerDecoration(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dfdef0fd2432630b0c4828c39dccc810", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dfdef0fd2432630b0c4828c39dccc810");
            return;
        }
        this.context = context;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(ResourceIds.ColorIds.color_e9e9e9));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, "f62f068618689a8977f0fdd34b90bb0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, "f62f068618689a8977f0fdd34b90bb0d");
            return;
        }
        int cnt = parent.getChildCount();

        // startX and endX are computed once per pass: if 8 sp converts to 24 px and the list is
        // 1080 px wide, each inset line runs from x 24 to x 1056.
        if (cnt >= 1) {
            float startX = DeviceUiUtils.spToPx(8, context.getResources().getDisplayMetrics());
            float endX = parent.getWidth() - DeviceUiUtils.spToPx(8, context.getResources().getDisplayMetrics());
            for (int i = 0; i < cnt; i++) {
                View child = parent.getChildAt(i);
                int layoutPosition = parent.getChildLayoutPosition(child);

                if (layoutPosition == 0) {
                    //第一行时画两条线
                    float y1 = 0 + DeviceUiUtils.dpToPxWithMetrics(0.5f, context.getResources().getDisplayMetrics());
                    // This line is drawn at y 0 of the list itself, not at the first row's top, so
                    // it stays there however far that row has scrolled.
                    canvas.drawRect(0, 0, parent.getWidth(), y1, dividerPaint);
                    float y = child.getBottom();
                    canvas.drawRect(startX, y, endX, y + DeviceUiUtils.dpToPxWithMetrics(0.5f, context.getResources().getDisplayMetrics()), dividerPaint);
                } else {
                    if (layoutPosition == 0) {
                        float y = child.getBottom();
                        float y1 = y + DeviceUiUtils.dpToPxWithMetrics(0.5f, context.getResources().getDisplayMetrics());
                        canvas.drawRect(0, y, parent.getWidth(), y1, dividerPaint);
                    } else {
                        // Every row other than the first gets the same inset line under its bottom
                        // edge as the first row does.
                        float y = child.getBottom();
                        canvas.drawRect(startX, y, endX, y + DeviceUiUtils.dpToPxWithMetrics(0.5f, context.getResources().getDisplayMetrics()), dividerPaint);
                    }
                }
            }
        }
    }
}
