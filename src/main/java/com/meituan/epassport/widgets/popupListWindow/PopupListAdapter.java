/*
 * Supplies the rows of a popup list: each row shows an ItemModel's text, and shows a check image
 * only when that model is selected. ItemModel holds the label, a selected flag and an optional
 * typed value, and transform builds a list of them from plain strings. The adapter keeps the
 * caller's list by reference, so selection changes made on the models through getData appear after
 * notifyDataSetChanged. Most adapter methods and every ItemModel constructor first ask
 * PatchProxy.isSupport; when it reports true they hand the call to PatchProxy.accessDispatch and
 * skip their own body.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Held by reference, not copied: getData returns this same list, and getCount treats null as
     * empty.
     */
    private List<ItemModel<T>> mData;
    /**
     * Inflated for every new row, so it must contain biz_list_item_country_tv and
     * biz_list_item_selected_iv, which getView casts to TextView and ImageView.
     */
    @LayoutRes
    private int layoutId;

    public PopupListAdapter(Context context, List<ItemModel<T>> data) {
        // Delegates with the library's default row layout; by the time the dispatch check below
        // runs, the three-argument constructor has already stored the fields.
        this(context, data, R.layout.biz_popup_list_item);
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, "1c9117fded9006e5d18e95f1c193a52f", 6917529027641081856L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, "1c9117fded9006e5d18e95f1c193a52f", new Class[]{Context.class, List.class}, Void.TYPE);
        }
    }

    public PopupListAdapter(Context ctx, List<ItemModel<T>> data, @LayoutRes int layoutId) {
        // When a dispatch is reported, the assignments below are skipped and the call goes to
        // accessDispatch instead.
        if (PatchProxy.isSupport(new Object[]{ctx, data, new Integer(layoutId)}, this, changeQuickRedirect, false, "e6bc7c9472da2712652d3e1aef09d026", 6917529027641081856L, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, data, new Integer(layoutId)}, this, changeQuickRedirect, false, "e6bc7c9472da2712652d3e1aef09d026", new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        mContext = ctx;
        mData = data;
        this.layoutId = layoutId;
    }

    public void setData(List<ItemModel<T>> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "9664c3bd51fb01d5392e80d10d3a701b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "9664c3bd51fb01d5392e80d10d3a701b", new Class[]{List.class}, Void.TYPE);
        } else if (data != null && mData != null && data.size() != mData.size()) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd470c889947c91b3ed0e5e1561dcc8e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd470c889947c91b3ed0e5e1561dcc8e", new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as 0 rows, which also keeps getView from calling mData.get on a null
        // list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "5b330109d15f9c0c6565ede8f70d9ae9", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "5b330109d15f9c0c6565ede8f70d9ae9", new Class[]{Integer.TYPE}, Object.class);
        }
        // Returns the ItemModel itself; null comes back only for a missing list, while a position
        // outside the list throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids follow position rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "779813b13119c01e9e6f0d2e066d56e1", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "779813b13119c01e9e6f0d2e066d56e1", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // Recycling: a new row is inflated and its two child views are cached in a ViewHolder tag;
        // a recycled row reuses that tag, so convertView must come from this adapter's own layout.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            viewHolder.mTextUser = (TextView) convertView.findViewById(R.id.biz_list_item_country_tv);
            viewHolder.mIvSelected = (ImageView) convertView.findViewById(R.id.biz_list_item_selected_iv);
            // The theme's selected icon is set once per inflated row rather than on every bind;
            // per position only the visibility changes.
            viewHolder.mIvSelected.setBackgroundResource(BizThemeManager.THEME.getPopupMenuSelectedIcon());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemModel<T> entry = mData.get(position);
        viewHolder.mTextUser.setText(entry.getText());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the icon.
        viewHolder.mIvSelected.setVisibility(entry.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Builds raw ItemModels holding text only, so value stays null. It returns null, not an empty
     * list, for null or empty input. With isSelectedFirstItem true, ["A","B","C"] yields A
     * selected and B and C unselected; with false, every item keeps the default false.
     */
    public static List<ItemModel> transform(List<String> dataList, boolean isSelectedFirstItem) {
        if (PatchProxy.isSupport(new Object[]{dataList, new Byte(isSelectedFirstItem ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a391e6ca3fdf036213ad850f827663f3", 4611686018427387904L, new Class[]{List.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dataList, new Byte(isSelectedFirstItem ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a391e6ca3fdf036213ad850f827663f3", new Class[]{List.class, Boolean.TYPE}, List.class);
        }
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        List<ItemModel> item = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ItemModel span = new ItemModel();
            span.setText(dataList.get(i));
            if (isSelectedFirstItem) {
                span.setSelected(i == 0);
            }
            item.add(span);
        }
        return item;
    }

    /**
     * Caches a row's text and icon views so that getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView mTextUser;
        public ImageView mIvSelected;

        public ViewHolder() {
        }
    }

    /**
     * Returns the live list, not a copy; the manager's click handler changes selection flags
     * through it before calling notifyDataSetChanged.
     */
    public List<ItemModel<T>> getData() {
        return mData;
    }

    /**
     * One row's model: the label shown, whether the check icon is visible, and a caller-defined
     * value that the adapter never reads.
     */
    public static class ItemModel<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private boolean selected;
        private T value;

        public ItemModel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05cc9d3d604b5c03c755163078f44c54", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05cc9d3d604b5c03c755163078f44c54", new Class[0], Void.TYPE);
            }
        }

        public ItemModel(String text, boolean selected) {
            if (PatchProxy.isSupport(new Object[]{text, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0923988882181003b952836299e013c6", 6917529027641081856L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0923988882181003b952836299e013c6", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.text = text;
            this.selected = selected;
        }

        public ItemModel(String text, boolean selected, T value) {
            if (PatchProxy.isSupport(new Object[]{text, new Byte(selected ? (byte) 1 : (byte) 0), value}, this, changeQuickRedirect, false, "6dcfe63a6a21438b28e077f09480e9d5", 6917529027641081856L, new Class[]{String.class, Boolean.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text, new Byte(selected ? (byte) 1 : (byte) 0), value}, this, changeQuickRedirect, false, "6dcfe63a6a21438b28e077f09480e9d5", new Class[]{String.class, Boolean.TYPE, Object.class}, Void.TYPE);
                return;
            }
            this.text = text;
            this.selected = selected;
            this.value = value;
        }

        /**
         * Leaves selected at its default of false.
         */
        public ItemModel(String text, T value) {
            if (PatchProxy.isSupport(new Object[]{text, value}, this, changeQuickRedirect, false, "9fa5a9165a106ad0effce82b486c109b", 6917529027641081856L, new Class[]{String.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text, value}, this, changeQuickRedirect, false, "9fa5a9165a106ad0effce82b486c109b", new Class[]{String.class, Object.class}, Void.TYPE);
                return;
            }
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
