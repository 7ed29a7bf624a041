/*
 * Builds rows of item views from an adapter, packing items into each row by their space units so
 * that item widths follow those units, and tracks one selected item. setAdapter reads spaces and
 * views from the adapter, tags each view with its item, attaches the stored listeners and spacing,
 * then adds the rows as children. check and uncheck later find views again through those tags and
 * toggle their selected state, so they rely on setAdapter having run first. Spacing, row params
 * and listeners are only read in setAdapter, so they must be set before it is called.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.base.ui.UiInternalUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按比例显示Item的GridLayout
 * 按照width的比例来显示Item
 */
public class InProportionGridLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setAdapter; setCheckedStateForView uses it to map a position to the tag of that
     * position's view.
     */
    private BasicGridLayoutAdapter adapter;
    /**
     * One instance is shared by every row; setAdapter creates a MATCH_PARENT by WRAP_CONTENT
     * default when none was given and overwrites its margins.
     */
    private LayoutParams rowLayoutParams;
    private View.OnClickListener onItemClickListener;
    private View.OnLongClickListener onItemLongClickListener;

    //垂直分割线
    private int rowSpace;
    /**
     * Column margins in dp, converted with dp2px in setAdapter; setColumnSpace sets both to the
     * same value.
     */
    private int leftMargin;
    private int rightMargin;

    /**
     * Position of the selected item, or -1 when no item is selected.
     */
    private int mCheckedId;

    public InProportionGridLayout(Context context) {
        super(context);
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the spacing
        // defaults below are not assigned.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "da79acc1e5bc8da76ae704d57295b6f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "da79acc1e5bc8da76ae704d57295b6f2");
            return;
        }
        rowSpace = 1;
        leftMargin = 1;
        rightMargin = 1;
        mCheckedId = -1;
    }

    public InProportionGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dbc2e9d66d065f9fc231ca45955e80f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dbc2e9d66d065f9fc231ca45955e80f7");
            return;
        }
        rowSpace = 1;
        leftMargin = 1;
        rightMargin = 1;
        mCheckedId = -1;
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        this.onItemClickListener = l;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.onItemLongClickListener = l;
    }

    public void setRowSpace(int rowSpace) {
        this.rowSpace = rowSpace;
    }

    public void setColumnSpace(int space) {
        leftMargin = space;
        rightMargin = space;
    }

    public BasicGridLayoutAdapter getAdapter() {
        return adapter;
    }

    public void setRowLayoutParams(LayoutParams rowLayoutParams) {
        this.rowLayoutParams = rowLayoutParams;
    }

    /**
     * Moves the selection to resId, deselecting the previous item before selecting the new one; -1
     * only clears the selection. Example: with 2 checked, check(5) deselects 2, selects 5 and
     * stores 5.
     */
    public void check(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "ba21e1db47475b24c07c646e2c0b8316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "ba21e1db47475b24c07c646e2c0b8316");
            return;
        }
        // don't even bother
        if (resId != -1 && (resId == mCheckedId)) {
            return;
        }

        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (resId != -1) {
            setCheckedStateForView(resId, true);
        }

        setCheckedPosition(resId);
    }

    public void uncheck(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "793e7a5b2f8496aadd4c6c71eb5df4fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "793e7a5b2f8496aadd4c6c71eb5df4fc");
            return;
        }
        // Only the currently checked position is cleared; any other value leaves the state
        // unchanged.
        if (resId != -1 && (resId == mCheckedId)) {
            setCheckedStateForView(resId, false);
            setCheckedPosition(-1);
        }
    }

    private void setCheckedPosition(int mCheckedId) {
        this.mCheckedId = mCheckedId;
    }

    public void setCheckedStateForView(int viewId, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{viewId, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "55d8b2e1634121b56510a9eb7d24f892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewId, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "55d8b2e1634121b56510a9eb7d24f892");
            return;
        }
        // viewId is passed to adapter.getItem, so it acts as an item position, and the view is
        // found by the tag that setAdapter put on it. If no view is found, nothing changes.
        View checkedView = findViewWithTag(adapter.getItem(viewId));
        if (checkedView != null) {
            checkedView.setSelected(checked);
        }
    }

    /**
     * 设置adapter，同时控制按照width的比例来显示Item
     * @param adapter adapter
     * @param contentWidth 容器width
     * @param widthScale 每个单位占用的width
     * @param height 固定的height
     */
    public void setAdapter(ScaleGridLayoutAdapter adapter, int contentWidth, int widthScale, int height) {
        if (PatchProxy.isSupport(new Object[]{adapter, contentWidth, widthScale, height}, this, changeQuickRedirect, false, "5d6df4fe68d727508ead90e018257875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter, contentWidth, widthScale, height}, this, changeQuickRedirect, false, "5d6df4fe68d727508ead90e018257875");
            return;
        }
        this.adapter = adapter;
        int count = adapter.getCount();
        if (rowLayoutParams == null) {
            rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        // Row spacing uses a truncating density multiply and is applied to the top and bottom of
        // the shared row params.
        int verticalSpace = (int) (rowSpace * density);
        rowLayoutParams.setMargins(0, verticalSpace, 0, verticalSpace);
        int cLeftMargin = UiInternalUtils.dp2px(density, leftMargin);
        int cRightMargin = UiInternalUtils.dp2px(density, rightMargin);
        int cHeight = UiInternalUtils.dp2px(density, height);
        for (int rowIndex = 0; rowIndex < count; rowIndex++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setLayoutParams(rowLayoutParams);
            row.setBaselineAligned(false);
            int totalWidth = 0;

            // Both loops share rowIndex. A row packs items until their space units reach
            // contentWidth. An item that would overflow a non-empty row is stepped back by one so the outer
            // rowIndex++ starts the next row with it. Example: contentWidth 4, spaces 2,1,2 puts
            // items 0 and 1 in row one (3 units) and item 2 in row two.
            for (int subIndex = 0; subIndex < contentWidth && rowIndex < count; ) {
                int cWidth = adapter.getSpace(rowIndex);

                //跳过space为0的Item
                if (cWidth == 0) {
                    rowIndex++;
                    continue;
                }

                totalWidth += cWidth;
                // The subIndex > 0 test lets the first item of a row be placed even when its units
                // alone exceed contentWidth. With contentWidth 4 and a space of 6, that item fills
                // a row by itself.
                if (totalWidth > contentWidth && subIndex > 0) {
                    rowIndex--;
                    break;
                }

                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(cLeftMargin, 0, cRightMargin, 0);
                // Example: a space of 2, a widthScale of 100 and a 3 px left margin give 2*100-6 =
                // 194.
                lp.width = cWidth * widthScale - cLeftMargin * 2;
                lp.height = cHeight;

                View view = adapter.getView(rowIndex);
                view.setTag(adapter.getItem(rowIndex));
                if (onItemClickListener != null) {
                    view.setOnClickListener(onItemClickListener);
                }
                if (onItemLongClickListener != null) {
                    view.setOnLongClickListener(onItemLongClickListener);
                }
                row.addView(view, lp);
                subIndex += cWidth;

                // When the row is exactly full, the inner loop ends without advancing, and the
                // outer rowIndex++ moves on to the next item.
                if (subIndex < contentWidth) {
                    rowIndex++;
                }
            }

            addView(row, rowLayoutParams);
        }

        // Called once, after every row has been added.
        adapter.onViewCreateFinish();
    }
}
