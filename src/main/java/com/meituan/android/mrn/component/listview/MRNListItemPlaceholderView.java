/*
 * Holds one list item view as a child and sizes itself to that item's already measured height, so
 * the placeholder takes up exactly the item's space. setItemView adds the item at full width,
 * onMeasure fixes the height, and onLayout pins children to the top-left corner.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public class MRNListItemPlaceholderView extends ViewGroup {
  public static ChangeQuickRedirect changeQuickRedirect;
  private MRNListItemView itemView;

  public MRNListItemPlaceholderView(Context context) {
    super(context);
  }

  public void setItemView(MRNListItemView view) {
    itemView = view;
    // A null item only clears the reference; any child added earlier stays attached.
    if (itemView != null) {
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

      addView(itemView, params);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int parentHeightSpec = heightMeasureSpec;
    if (itemView != null) {
      // Uses the height the item was last measured at, because this method never measures children
      // itself; an item measured at 120 px makes this view exactly 120 px tall.
      parentHeightSpec = MeasureSpec.makeMeasureSpec(
          itemView.getMeasuredHeight(),
          MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, parentHeightSpec);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0, sz = getChildCount(); i < sz; i++) {
      final View v = getChildAt(i);
      if (v.getVisibility() != GONE) {
        // Each visible child sits at the origin at its measured size; gone children are skipped.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
      }
    }
  }

  public MRNListItemView getItemView() {
    return itemView;
  }
}
