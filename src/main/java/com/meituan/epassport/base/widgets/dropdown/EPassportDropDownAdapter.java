/*
 * Backs a drop-down list of DropModelInterface items. update swaps in a new list and triggers a
 * redraw, and getView inflates or reuses a row and fills its text from getShowName. A row click
 * hides the owning EPassportDropDown, then passes the item to that drop-down's item-click
 * listener, which is read at click time rather than stored here. Each method except getItemId
 * first asks PatchProxy whether a patch is registered in changeQuickRedirect; if one is, the
 * method returns the dispatched result instead of running its own body.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EPassportDropDownAdapter<T extends DropModelInterface> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    /**
     * Starts as an empty list and update only ever assigns a non-null list, yet getCount,
     * handleItemClick and setViewData still guard against null.
     */
    protected List<T> mDataList;
    protected EPassportDropDown mDropDown;

    public EPassportDropDownAdapter(Context mContext, EPassportDropDown ePassportDropDown) {
        Object[] objArr = {mContext, ePassportDropDown};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49b55dcaf84e96483199a1d7c60d376f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49b55dcaf84e96483199a1d7c60d376f");
            return;
        }
        this.mDataList = new ArrayList<>();
        this.mContext = mContext;
        this.mDropDown = ePassportDropDown;
    }

    public void update(List<T> musicList) {
        Object[] objArr = {musicList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3958d6e179c0b9be9abba0ec560c0c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3958d6e179c0b9be9abba0ec560c0c63");
        } else if (musicList == null || musicList.isEmpty()) {
            if (this.mDataList != null) {
                this.mDataList = new ArrayList<>();
            }
            notifyDataSetChanged();
        } else {
            // The caller's own list is stored without a copy, so later changes to it appear on the
            // next redraw; notifyDataSetChanged is what makes the list view query getCount and
            // getView again.
            this.mDataList = musicList;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b964399f4ac49fd6f3199c27e45f7b2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b964399f4ac49fd6f3199c27e45f7b2")).intValue();
        } else if (this.mDataList != null) {
            return this.mDataList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bf596f94c34c4d333ead16f19f6955b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bf596f94c34c4d333ead16f19f6955b");
        }
        // Positions are not range-checked here, so an out-of-range position throws from List.get.
        return this.mDataList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list is replaced or
        // reordered.
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        Object[] objArr = {new Integer(position), contentView, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4bb9c6a42853e2e9f86da464fcb5853", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4bb9c6a42853e2e9f86da464fcb5853");
        }
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row; inflating with attachToRoot false leaves attaching the row to the
        // parent list view.
        if (contentView == null) {
            contentView = LayoutInflater.from(this.mContext).inflate(R.layout.epassport_dropdown_last_level_row, parent, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        setViewData(viewHolder, position);
        // The listener is set again on every bind because a recycled row may last have shown
        // another position; the lambda captures the position being bound now.
        contentView.setOnClickListener(v -> handleItemClick(position, v));
        return contentView;
    }

    private void handleItemClick(int position, View v) {
        Object[] objArr = {new Integer(position), v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3553e08555655a5a0fb04de71e253c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3553e08555655a5a0fb04de71e253c80");
        } else if (this.mDataList != null && position < this.mDataList.size()) {
            // The drop-down is hidden before the listener runs, so the listener always finds it
            // already closed.
            this.mDropDown.hideDropdown();
            if (this.mDropDown.getOnItemClickListener() != null) {
                this.mDropDown.getOnItemClickListener().onItemClick(this.mDataList.get(position));
            }
        }
    }

    private void setViewData(ViewHolder viewHolder, int position) {
        Object[] objArr = {viewHolder, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0859806360b2c8608032576d0726d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0859806360b2c8608032576d0726d42");
        } else if (position >= 0 && this.mDataList != null && !this.mDataList.isEmpty()) {
            String showName = this.mDataList.get(position).getShowName();
            // A null or empty show name is written as an empty string, so a recycled row never
            // keeps the previous item's text.
            String name = TextUtils.isEmpty(showName) ? "" : showName;
            viewHolder.objectName.setText(name);
            viewHolder.objectName.setTextColor(this.mContext.getResources().getColor(R.color.color_111111));
        }
    }

    /**
     * Caches the row's single TextView so that rebinding a recycled row skips the view lookup.
     */
    private static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView objectName;

        public ViewHolder(View itemView) {
            this.objectName = (TextView) itemView.findViewById(R.id.object_name);
        }
    }
}
