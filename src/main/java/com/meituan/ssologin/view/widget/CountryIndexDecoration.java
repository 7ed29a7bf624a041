/*
 * Draws pinned group headers over a RecyclerView of CountryCode entries, grouping rows by
 * getPyFirst(). getItemOffsets reserves headerHeight above each row whose group differs from the
 * previous row's. onDrawOver paints a background bar with the group text into that space, and
 * keeps the topmost group's header pinned at the top until the next group pushes it up. Both
 * methods index countryCodes by adapter position, so the list must match the adapter's items one
 * for one.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.utils.DeviceUiUtils;

import java.util.List;

public class CountryIndexDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private List<? extends CountryCode> countryCodes;
    private Paint backgroundPaint;
    private Paint textPaint;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Header height in pixels, from 36 sp. It serves both as the reserved top offset and as the
     * drawn bar height, so the two always agree.
     */
    private int headerHeight = 0;
    private float textLeftPadding = 0f;

    public CountryIndexDecoration(Context context, List<? extends CountryCode> countryCodes) {

        if (PatchProxy.isSupport(new Object[]{context, countryCodes}, this, changeQuickRedirect, false, "bf668f64387c4d7127600494ab443733", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, countryCodes}, this, changeQuickRedirect, false, "bf668f64387c4d7127600494ab443733");
            return;
        }
        this.context = context;
        this.countryCodes = countryCodes;
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(context.getResources().getColor(ResourceIds.ColorIds.country_bg));

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(context.getResources().getColor(ResourceIds.ColorIds.color_333333));
        textPaint.setTextSize(DeviceUiUtils.spToPx(18, context.getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        this.headerHeight = (int) DeviceUiUtils.spToPx(36, context.getResources().getDisplayMetrics());
        this.textLeftPadding = DeviceUiUtils.spToPx(16, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, false, "b0b461ccaab86c756d7ace3f9e481f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, false, "b0b461ccaab86c756d7ace3f9e481f4e");
            return;
        }
        super.onDrawOver(c, parent, state);
        try {
            int totalItemCount = state.getItemCount();
            int left = parent.getLeft() + parent.getPaddingLeft();
            int right = parent.getRight() - parent.getPaddingRight();
            View child;
            int position;
            String pyFirst;
            // Starts empty, so the first visible child with a non-empty group always gets a
            // header, and that header is the pinned one.
            String lastPyFirst = "";
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                position = parent.getChildAdapterPosition(child);
                // A child without an adapter position, such as one animating out, draws no header.
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                pyFirst = countryCodes.get(position).getPyFirst();
                // Only the first visible child of each group draws a header; an empty group key
                // draws nothing but still becomes lastPyFirst.
                if (!pyFirst.isEmpty() && !pyFirst.equals(lastPyFirst)) {
                    int childBottom = child.getBottom();
                    // Clamping to headerHeight pins the header: a child whose top has scrolled to
                    // -50 px still gets a bar from 0 to headerHeight.
                    int headerBottom = Math.max(headerHeight, child.getTop());
                    // When this child is the last of its group, the bar follows the child's bottom
                    // edge so the next group's header pushes it off. With headerHeight 108, top
                    // -50 and bottom 60, headerBottom becomes 60 and the bar spans -48 to 60.
                    if (position + 1 < totalItemCount && !pyFirst.equals(countryCodes.get(position + 1).getPyFirst())) {
                        if (childBottom < headerBottom) {
                            headerBottom = childBottom;
                        }
                    }
                    c.drawRect(left, headerBottom - headerHeight, right, headerBottom, backgroundPaint);

                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
                    // Centres the text vertically: the spare height beyond the font's
                    // top-to-bottom extent is split evenly, and fontMetrics.bottom is subtracted
                    // to move from the text's lowest point up to its baseline.
                    float baseline = headerBottom - (headerHeight - fontTotalHeight) / 2 - fontMetrics.bottom;
                    c.drawText(pyFirst, left + textLeftPadding, baseline, textPaint);
                }
                lastPyFirst = pyFirst;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "47aa0aaa3fc923cb844fa870db8430cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "47aa0aaa3fc923cb844fa870db8430cb");
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // For groups A, A, B, positions 0 and 2 get headerHeight of top space and position 1 gets
        // none; this method has no try, so a list shorter than the adapter throws here.
        if (position == 0 || isSectionStart(position)) {
            outRect.top = headerHeight;
        }
    }

    private boolean isSectionStart(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "3af74682f0aea0d0ad2405e6c21e233a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "3af74682f0aea0d0ad2405e6c21e233a");
        }
        if (position == 0) {
            return true;
        } else if (!countryCodes.get(position).getPyFirst().equals(countryCodes.get(position - 1).getPyFirst())) {
            return true;
        }
        return false;
    }
}
