/*
 * Gives RecyclerView items mirrored spacing by adapter position: even positions get 20 dp on the
 * left and 6 dp on the right, odd positions the reverse, each with 12 dp above and nothing below.
 * If the items sit two per row, that yields 20 dp outer edges and a 12 dp gap between columns.
 */
package com.meituan.ssologin.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DeviceUiUtils;

public class AlternatingItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When PatchProxy reports support for this method through changeQuickRedirect, the call
        // goes to accessDispatch and the spacing below is skipped.
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "15e307daf70647799a8a5c47c9ae5542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "15e307daf70647799a8a5c47c9ae5542");
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        try {
            // A view without an adapter position yields NO_POSITION (-1), and -1 % 2 is -1, so it
            // takes the odd branch.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition % 2 == 0) {
                outRect.top = (int) DeviceUiUtils.dpToPx(view.getContext(), 12);
                outRect.left = (int) DeviceUiUtils.dpToPx(view.getContext(), 20);
                outRect.right = (int) DeviceUiUtils.dpToPx(view.getContext(), 6);
                outRect.bottom =(int) DeviceUiUtils.dpToPx(view.getContext(), 0);
            } else {
                // 设置item中的间距
                outRect.top = (int) DeviceUiUtils.dpToPx(view.getContext(), 12);
                outRect.left =(int) DeviceUiUtils.dpToPx(view.getContext(), 6);
                outRect.right = (int) DeviceUiUtils.dpToPx(view.getContext(), 20);
                outRect.bottom =(int) DeviceUiUtils.dpToPx(view.getContext(), 0);
            }
        } catch (Throwable ignored) {
        }

    }
}
