/*
 * Feeds a list of ItemModel rows into an Android list: each row shows the item's text and shows a
 * themed check icon only when the item's selected flag is set. The adapter keeps the row list and
 * a left padding value that it applies to every row it binds. setData and setHorizontalOffset both
 * redraw through notifyDataSetChanged. transform builds untyped rows from plain strings and can
 * pre-select those equal to BizConstants.getLocalDefaultCode(); getSelectedOrDefault turns the
 * first selected row back into a display string. Each PatchProxy-guarded method asks
 * PatchProxy.isSupport first and, when it answers true, returns the result of
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.BizConstants;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PopupListAdapter<T> extends BaseAdapter {
    /**
     * Static and shared by all instances; every PatchProxy check in this class, including those in
     * the nested classes' own copies, passes a field like this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * May be null after construction; getCount and getItem treat null as an empty list, and
     * setData never stores null.
     */
    private List<ItemModel<T>> mData;
    @LayoutRes
    private int layoutId;
    /**
     * Used as the left padding of each row's rootView on every bind; it stays 0 until
     * setHorizontalOffset changes it.
     */
    private int horizontalOffset;

    /**
     * Delegates to the three-argument constructor with the default row layout, so that
     * constructor's body has already run before this one's PatchProxy check.
     */
    public PopupListAdapter(Context context, List<ItemModel<T>> data) {
        this(context, data, R.layout.epassport_popup_list_item);
        Object[] objArr = {context, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab3dd039a714067055ad84390eedb10c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab3dd039a714067055ad84390eedb10c");
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list
     * appear once the adapter is told to redraw.
     */
    public PopupListAdapter(Context context, List<ItemModel<T>> data, @LayoutRes int layoutId) {
        Object[] objArr = {context, data, new Integer(layoutId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6bb0e807cff26cf7a5da7e697af30a5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6bb0e807cff26cf7a5da7e697af30a5");
            return;
        }
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    /**
     * A null argument is ignored: the previous list stays and no redraw happens.
     */
    public void setData(List<ItemModel<T>> data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a4e21d93d60dc56dba1273eff461ea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a4e21d93d60dc56dba1273eff461ea8");
        } else if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list; PopupListWindowManager changes selection flags through it.
     */
    public List<ItemModel<T>> getData() {
        return this.mData;
    }

    /**
     * A null list reports zero rows.
     */
    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e77398bd18220d4fef900220fa48983", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e77398bd18220d4fef900220fa48983")).intValue();
        }
        List<ItemModel<T>> list = this.mData;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns null only when the list is null; a position outside the list makes List.get throw.
     */
    @Override
    public Object getItem(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af1e4592e9689758ff70682c8b5b30aa", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af1e4592e9689758ff70682c8b5b30aa");
        }
        List<ItemModel<T>> list = this.mData;
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    /**
     * The id is just the position, so it names a slot rather than a particular item.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Inflates a row only when no recycled view is passed, caching its three child views in a
     * ViewHolder stored as the view's tag; a recycled view gets its holder back from that tag. Any
     * layout given to the constructor must contain the rootView, biz_list_item_country_tv and
     * biz_list_item_selected_iv ids, since the holder's views are used without null checks.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Object[] objArr = {new Integer(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29b75b2cefb58e7995b4f170d15fc6ae", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29b75b2cefb58e7995b4f170d15fc6ae");
        }
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(this.layoutId, parent, false);
            holder.rootView = (ViewGroup) convertView.findViewById(R.id.rootView);
            holder.mTextUser = (TextView) convertView.findViewById(R.id.biz_list_item_country_tv);
            holder.mIvSelected = (ImageView) convertView.findViewById(R.id.biz_list_item_selected_iv);
            // Set only when a row is inflated, so recycled rows keep the icon chosen when they
            // were created.
            holder.mIvSelected.setBackgroundResource(BizThemeManager.THEME.getPopupMenuSelectedIconResId());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads mData directly, without the null check used by getCount.
        ItemModel<T> itemModel = this.mData.get(position);
        holder.mTextUser.setText(itemModel.getText());
        // Only the left padding is replaced; top, right and bottom keep their current values. It
        // is set on every bind because a recycled row may carry an older offset.
        holder.rootView.setPadding(this.horizontalOffset, holder.rootView.getPaddingTop(), holder.rootView.getPaddingRight(), holder.rootView.getPaddingBottom());
        // Unselected rows are GONE, so they take no space for the icon.
        holder.mIvSelected.setVisibility(itemModel.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Each string becomes a row's text
     * with no value. With isSetChecked true, every row equal to the local default code is marked
     * selected, so duplicates of that code are all selected. For example, ["a", "b"] with
     * isSetChecked false gives two unselected rows whose text is "a" and "b".
     */
    public static List<ItemModel> transform(List<String> sList, boolean isSetChecked) {
        Object[] objArr = {sList, new Byte(isSetChecked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2ccf65b8c7fbdff69c27888331caf18f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2ccf65b8c7fbdff69c27888331caf18f");
        } else if (sList == null || sList.size() == 0) {
            return null;
        } else {
            List<ItemModel> iList = new ArrayList<>();
            for (int i = 0; i < sList.size(); i++) {
                ItemModel itemModel = new ItemModel();
                itemModel.setText(sList.get(i));
                if (isSetChecked && BizConstants.getLocalDefaultCode().equals(sList.get(i))) {
                    itemModel.setSelected(true);
                }
                iList.add(itemModel);
            }
            return iList;
        }
    }

    /**
     * Scans in list order and stops at the first selected row. For that row, a value of Integer 86
     * yields "+86", while a value of 0, a negative number, a non-Integer or null yields the row's
     * text. With no selected row, or a null or empty list, it returns
     * BizConstants.getLocalDefaultCode().
     */
    public String getSelectedOrDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9aa801f8afd58917f720a14eb012579f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9aa801f8afd58917f720a14eb012579f");
        }
        if (this.mData != null && !this.mData.isEmpty()) {
            for (ItemModel<T> itemModel : this.mData) {
                // Reads the private field directly, which the outer class may do with a nested
                // class; this gives the same result as isSelected().
                if (itemModel.selected) {
                    // Positive integer values are shown with a leading plus sign
                    if (itemModel.getValue() instanceof Integer && ((Integer) itemModel.getValue()).intValue() > 0) {
                        // The default locale is used for formatting, so %d follows that locale's
                        // digit style.
                        return String.format(Locale.getDefault(), "+%d", (Integer) itemModel.getValue());
                    }
                    return itemModel.getText();
                }
            }
        }
        return BizConstants.getLocalDefaultCode();
    }

    /**
     * Holds the views found once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView mIvSelected;
        public TextView mTextUser;
        public ViewGroup rootView;

        public ViewHolder() {
        }
    }

    /**
     * Redraws only when the value changes; for example, calling with 0 on a new adapter does
     * nothing, because the field already starts at 0.
     */
    public void setHorizontalOffset(int horizontalOffset) {
        Object[] objArr = {new Integer(horizontalOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6def8a728e8ffadedeff57b1d34a4eb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6def8a728e8ffadedeff57b1d34a4eb2");
            return;
        }
        if (this.horizontalOffset != horizontalOffset) {
            this.horizontalOffset = horizontalOffset;
            notifyDataSetChanged();
        }
    }

    /**
     * One popup row: text is what getView shows, selected controls the icon and
     * getSelectedOrDefault, and value is an optional payload of type T.
     */
    public static class ItemModel<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String languageCode;
        private boolean selected;
        private String text;
        private T value;

        /**
         * Leaves text and value null and selected false; transform fills the row in afterwards
         * through the setters.
         */
        public ItemModel() {
        }

        /**
         * Any field not passed in keeps its Java default: selected false, references null.
         */
        public ItemModel(String text, String languageCode, T value) {
            Object[] objArr = {text, languageCode, value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49bfce6b628f7e025b9d9cab666b4777", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49bfce6b628f7e025b9d9cab666b4777");
                return;
            }
            this.text = text;
            this.languageCode = languageCode;
            this.value = value;
        }

        public ItemModel(String text, String languageCode, boolean selected, T value) {
            Object[] objArr = {text, languageCode, new Byte(selected ? (byte) 1 : 0), value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98ef32048c6f1aad63794297b5d4062c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98ef32048c6f1aad63794297b5d4062c");
                return;
            }
            this.text = text;
            this.languageCode = languageCode;
            this.selected = selected;
            this.value = value;
        }

        /**
         * value stays null, so getSelectedOrDefault returns this row's text when the row is
         * selected.
         */
        public ItemModel(String text, boolean selected) {
            Object[] objArr = {text, new Byte(selected ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48120758652efc5b99c8ed80aefed7e9", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48120758652efc5b99c8ed80aefed7e9");
                return;
            }
            this.text = text;
            this.selected = selected;
        }

        public ItemModel(String text, boolean selected, T value) {
            Object[] objArr = {text, new Byte(selected ? (byte) 1 : 0), value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97a496894deaec596b5c1f05345abc17", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97a496894deaec596b5c1f05345abc17");
                return;
            }
            this.text = text;
            this.selected = selected;
            this.value = value;
        }

        /**
         * selected stays false until setSelected or a click in PopupListWindowManager changes it.
         */
        public ItemModel(String text, T value) {
            Object[] objArr = {text, value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3795c738a57217f6e715b04f6103361", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3795c738a57217f6e715b04f6103361");
                return;
            }
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public T getValue() {
            return this.value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public String getLanguageCode() {
            return this.languageCode;
        }

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }
    }
}
