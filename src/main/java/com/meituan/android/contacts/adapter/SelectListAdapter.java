/*
 * Backs a contact-picking list: it draws each ISelectItemData row, tracks which rows are chosen by
 * their id strings, and passes row, edit and fill-in clicks on to an AbstractSelectListPresenter.
 * The selection lives in selectedIdList, apart from the row data, so ids can be chosen before
 * their rows exist, and setData then moves the matching rows to the top. getView inflates or
 * reuses a row, and bindDataToView redraws it from the item and the id list, setting fresh click
 * handlers on each bind. Clicks do nothing until setContactListPresenter has been called.
 * Selecting in single mode replaces the whole id list, while multi mode appends and skips
 * duplicates.
 */
package com.meituan.android.contacts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.config.ThemeConfig;
import com.meituan.android.contacts.model.bean.ISelectItemData;
import com.meituan.android.contacts.presenter.AbstractSelectListPresenter;
import com.meituan.android.contacts.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectListAdapter<T> extends BaseListAdapter<ISelectItemData<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen ids in the order they were added. It is a CopyOnWriteArrayList, so its iterators walk
     * a snapshot: ids removed while a loop such as getSelectedList or isChecked is running do not
     * throw ConcurrentModificationException.
     */
    private List<String> selectedIdList;
    /**
     * Fixed at construction. It decides how clicks and addChoosedId change the selection and which
     * check indicator getView keeps.
     */
    private boolean isMultiChoose;

    /**
     * Stays null until setContactListPresenter is called. Until then the row and edit click
     * handlers return without doing anything.
     */
    private AbstractSelectListPresenter<T> contactListPresenter;

    /**
     * May be null. In that case the row icons keep the images set in the layout.
     */
    private ThemeConfig themeConfig;

    public SelectListAdapter(Context context,
                             List<ISelectItemData<T>> list,
                             boolean multiChoose,
                             List<String> choosedIds,
                             ThemeConfig theme) {
        super(context, list);
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // PatchProxy.accessDispatch and the body is skipped. Every method below opens with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{context, list, new Byte(multiChoose ? (byte) 1 : (byte) 0), choosedIds, theme}, this, changeQuickRedirect, false, "7ce268970bddad83e4cf7d545c7142b3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, list, new Byte(multiChoose ? (byte) 1 : (byte) 0), choosedIds, theme}, this, changeQuickRedirect, false, "7ce268970bddad83e4cf7d545c7142b3");
            return;
        }
        // The caller's ids are copied into a list this adapter owns, so later changes to
        // choosedIds do not reach the selection. Single mode does not trim this initial list, so
        // it may start with more than one id.
        this.selectedIdList = new CopyOnWriteArrayList();
        this.isMultiChoose = multiChoose;
        if (choosedIds != null) {
            selectedIdList.addAll(choosedIds);
        }
        themeConfig = theme;
    }

    public SelectListAdapter(Context context, boolean multiChoose, List<String> choosedIds, ThemeConfig theme) {
        // Same setup as the other constructor, but with no initial rows. Rows arrive later through
        // setData.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(multiChoose ? (byte) 1 : (byte) 0), choosedIds, theme}, this, changeQuickRedirect, false, "cb4ddb73080ace2fc4a40c69f34436c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(multiChoose ? (byte) 1 : (byte) 0), choosedIds, theme}, this, changeQuickRedirect, false, "cb4ddb73080ace2fc4a40c69f34436c8");
            return;
        }
        this.selectedIdList = new CopyOnWriteArrayList();
        this.isMultiChoose = multiChoose;
        if (choosedIds != null) {
            selectedIdList.addAll(choosedIds);
        }
        themeConfig = theme;
    }

    /**
     * Returns the first non-null item whose id, as a string, equals selectedId ignoring case. An
     * empty list or a null id gives null. With removeIfFind, the match is also taken out of the
     * given list through its iterator, so only that one match is removed and the caller's list
     * shrinks.
     */
    private ISelectItemData getItemById(List<ISelectItemData<T>> list, String selectedId, boolean removeIfFind) {
        if (PatchProxy.isSupport(new Object[]{list, selectedId, new Byte(removeIfFind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd41cae3782e9b90141ef013e6ad5faf", 4611686018427387904L)) {
            return (ISelectItemData) PatchProxy.accessDispatch(new Object[]{list, selectedId, new Byte(removeIfFind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd41cae3782e9b90141ef013e6ad5faf");
        } else if (CollectionUtils.isEmpty(list) || selectedId == null) {
            return null;
        } else {
            Iterator<ISelectItemData<T>> iterator = list.iterator();
            while (iterator.hasNext()) {
                ISelectItemData<T> item = iterator.next();
                if (item != null) {
                    String contactId = item.getId(mContext).toString();
                    if (contactId != null && contactId.equalsIgnoreCase(selectedId)) {
                        if (removeIfFind) {
                            iterator.remove();
                        }
                        return item;
                    }
                }
            }
            return null;
        }
    }

    /**
     * With notify false the caller can batch several changes and refresh the list once. Example:
     * single mode with ["a"], adding "b" gives ["b"]; multi mode with ["a"], adding "a" again
     * leaves ["a"].
     */
    public void addChoosedId(String idStr, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{idStr, new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e15b9115de3bf9a6d4599af0a70f535c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{idStr, new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e15b9115de3bf9a6d4599af0a70f535c");
            return;
        }
        if (this.isMultiChoose) {
            if (!selectedIdList.contains(idStr)) {
                selectedIdList.add(idStr);
            }
        } else {
            selectedIdList.clear();
            selectedIdList.add(idStr);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void removeChoosedId(String idStr, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{idStr, new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "46eee46c7cc3479347f9e3a7865b0c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{idStr, new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "46eee46c7cc3479347f9e3a7865b0c31");
            return;
        }
        // Only the first occurrence is removed. An id that is not present changes nothing, though
        // notify still refreshes the list.
        int index = selectedIdList.indexOf(idStr);
        if (index >= 0) {
            selectedIdList.remove(index);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Looks rows up in the current data without removing them. The result follows selection order,
     * not row order.
     */
    public List<ISelectItemData<T>> getSelectedList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f637948fa24874d9ce9440b098dd7a9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f637948fa24874d9ce9440b098dd7a9");
        }
        return getSelectedList(mData, false);
    }

    /**
     * Counts ids, not rows. Ids whose rows are not in the data are counted too, so this can be
     * larger than getSelectedList().size().
     */
    public int getSelectedSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "662d5429d4e174a5f9c26121c69753ce", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "662d5429d4e174a5f9c26121c69753ce")).intValue();
        }
        return selectedIdList.size();
    }

    /**
     * Drops the id from the selection only. The row data is left alone and no refresh is
     * triggered.
     */
    public void setListItemDeleted(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "2d1a053310454240d2d648a50c1e1304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "2d1a053310454240d2d648a50c1e1304");
        } else {
            selectedIdList.remove(id);
        }
    }

    /**
     * For each selected id in turn, takes the first row that matches it. Ids with no row are
     * skipped. Example: selection ["b","a"] with data [a,b,c] and removeIfFind true returns [b,a]
     * and leaves data as [c]. An empty selection or empty data gives a new empty list.
     */
    public List<ISelectItemData<T>> getSelectedList(List<ISelectItemData<T>> data, boolean removeIfFind) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(removeIfFind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c3acd9d91646f557e7cb837cc1ffb08", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data, new Byte(removeIfFind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c3acd9d91646f557e7cb837cc1ffb08");
        }
        List<ISelectItemData<T>> list = new ArrayList();
        if (CollectionUtils.isEmpty(selectedIdList) || CollectionUtils.isEmpty(data)) {
            return list;
        }
        for (String id : selectedIdList) {
            ISelectItemData item = getItemById(data, id, removeIfFind);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Puts selected rows first. Example: selection ["c"] and list [a,b,c] gives mData [c,a,b]. A
     * null list is ignored and the old data stays.
     */
    @Override
    public void setData(List<ISelectItemData<T>> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "04e9e75110d32824dc0c692bd53e1da6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "04e9e75110d32824dc0c692bd53e1da6");
            return;
        }
        if (list == null) {
            return;
        }
        mData = new ArrayList();
        // This must run before the next addAll. It removes the selected rows from the caller's
        // list, so they are not added twice, and that list loses them as a result.
        mData.addAll(getSelectedList(list, true));
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Takes out of selectedId every id whose row reports incomplete info. Rows that are null or
     * have a null id are skipped. The ids are read with a null Context.
     */
    private void unselectIfInfoUnComplete(List<ISelectItemData<T>> data, List<String> selectedId) {
        if (PatchProxy.isSupport(new Object[]{data, selectedId}, this, changeQuickRedirect, false, "554377ff68fa8821ec48f4608dbc526d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, selectedId}, this, changeQuickRedirect, false, "554377ff68fa8821ec48f4608dbc526d");
            return;
        }
        String id;
        if (!CollectionUtils.isEmpty(data) && !CollectionUtils.isEmpty(selectedId)) {
            for (ISelectItemData<T> item : data) {
                if (!(item == null || item.getId(null) == null || item.isInfoComplete())) {
                    id = item.getId(null).toString();
                    if (id != null) {
                        selectedId.remove(id);
                    }
                }
            }
        }
    }

    /**
     * Must be called before clicks can reach the presenter.
     */
    public void setContactListPresenter(AbstractSelectListPresenter<T> contactListPresenter) {
        this.contactListPresenter = contactListPresenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "f73229b00d096f80f5fb5a14e3fb1474", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "f73229b00d096f80f5fb5a14e3fb1474");
        }
        Holder holder;
        // Only a fresh view is inflated and given a Holder. A recycled view keeps its Holder in
        // its tag, and bindDataToView below redraws it for the new position.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.trip_hplus_contacts_list_item, parent, false);
            holder = new Holder();
            holder.passengerInfo = (LinearLayout) convertView.findViewById(R.id.rl_passenger_info);
            holder.tvKeyInfo = (TextView) convertView.findViewById(R.id.tv_key_info);
            holder.tvAttachInfo = (TextView) convertView.findViewById(R.id.tv_attach_info);
            holder.tvDetailInfo = (TextView) convertView.findViewById(R.id.tv_detail_info);
            holder.tvCompleteInfo = (TextView) convertView.findViewById(R.id.tv_complete_info);
            ImageView multiChoose = (ImageView) convertView.findViewById(R.id.iv_left_multi_checked);
            ImageView singleChoose = (ImageView) convertView.findViewById(R.id.iv_left_single_checked);
            // The mode is fixed for the adapter's lifetime. So the other mode's indicator is
            // hidden once at inflation, and recycled views keep that choice.
            if (this.isMultiChoose) {
                holder.check = multiChoose;
                singleChoose.setVisibility(View.GONE);
            } else {
                holder.check = singleChoose;
                multiChoose.setVisibility(View.GONE);
            }
            holder.edit = (ImageView) convertView.findViewById(R.id.btn_choose_pass_edit);
            holder.divider = convertView.findViewById(R.id.passenger_divider);
            // Theme images are applied to both indicators, including the hidden one, and to the
            // edit button.
            if (themeConfig != null) {
                multiChoose.setImageResource(themeConfig.getMultiSelectorID());
                singleChoose.setImageResource(themeConfig.getSingleSelectorID());
                holder.edit.setImageResource(themeConfig.getEditSelectorID());
            }
            convertView.setTag(holder);
        }
        bindDataToView((ISelectItemData) getItem(position), convertView, position);
        return convertView;
    }

    /**
     * Called only from bindDataToView after data has been checked for null. It compares each
     * selected id with the row's id by content, and an empty selection gives false.
     */
    private boolean isChecked(ISelectItemData<T> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "39ec277c01e1aaf23b0642b2a2bb9d42", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "39ec277c01e1aaf23b0642b2a2bb9d42")).booleanValue();
        } else if (CollectionUtils.isEmpty(this.selectedIdList)) {
            return false;
        } else {
            for (String id : this.selectedIdList) {
                if (TextUtils.equals(id, data.getId(mContext))) {
                    return true;
                }
            }
            return false;
        }
    }

    private void setTextToTextView(CharSequence str, TextView view) {
        if (PatchProxy.isSupport(new Object[]{str, view}, this, changeQuickRedirect, false, "84261152b88137f76f11c46e4e951303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, view}, this, changeQuickRedirect, false, "84261152b88137f76f11c46e4e951303");
        } else if (str != null) {
            // A null text hides the view instead of showing it empty.
            view.setVisibility(View.VISIBLE);
            view.setText(str);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every part of a reused row, because the view may still show a different item. Null
     * data or a null view leaves the row as it is.
     */
    private void bindDataToView(final ISelectItemData<T> data, View convertView, final int position) {
        if (PatchProxy.isSupport(new Object[]{data, convertView, new Integer(position)}, this, changeQuickRedirect, false, "7cefe3132bd997da30cf094ab066d9c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, convertView, new Integer(position)}, this, changeQuickRedirect, false, "7cefe3132bd997da30cf094ab066d9c4");
        } else if (data != null && convertView != null) {
            final Holder holder = (Holder) convertView.getTag();
            setTextToTextView(data.getAttachInfo(mContext), holder.tvAttachInfo);
            setTextToTextView(data.getKeyInfo(mContext), holder.tvKeyInfo);
            // Complete rows show the edit button and their plain detail text.
            if (data.isInfoComplete()) {
                holder.edit.setVisibility(View.VISIBLE);
                holder.tvCompleteInfo.setVisibility(View.GONE);
                setTextToTextView(data.getDetailInfo(mContext), holder.tvDetailInfo);
            } else if (holder.tvCompleteInfo.getVisibility() == View.VISIBLE) {
                setTextToTextView(getFinalDetailInfo(convertView.getResources().getString(R.string.trip_hplus_contacts_complete_info_notice), data), holder.tvDetailInfo);
            } else {
                setTextToTextView(getFinalDetailInfo(convertView.getResources().getString(R.string.trip_hplus_contacts_wait_complete_info_notice), data), holder.tvDetailInfo);
            }
            // A row that cannot be selected shows a disabled indicator.
            holder.check.setEnabled(data.enableSelect());
            if (data.enableSelect()) {
                holder.check.setSelected(isChecked(data));
            } else {
                // Drawing such a row also drops its id from the selection, so getSelectedSize can
                // shrink just from scrolling the row into view.
                this.selectedIdList.remove(data.getId(this.mContext));
                holder.check.setSelected(false);
            }
            // The last row has no divider below it.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Set again on every bind, so the handler captures this row's data and holder rather
            // than those of an item drawn earlier in the same view.
            holder.passengerInfo.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(final View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fd6a4933da19cc2b0d5f08fc1034e9e4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fd6a4933da19cc2b0d5f08fc1034e9e4");
                        return;
                    }
                    if (SelectListAdapter.this.contactListPresenter == null) {
                        return;
                    }
                    // If the presenter returns true, it has handled the click and the adapter
                    // changes nothing. Otherwise a row that is selected or complete toggles, and
                    // an unselected incomplete row shows the fill-in prompt.
                    if (!SelectListAdapter.this.contactListPresenter.listItemClicked(data.getReal(), holder.check.isSelected())) {
                        if (holder.check.isSelected() || data.isInfoComplete()) {
                            String keyInfo;
                            // Disabled indicators ignore the click and nothing changes.
                            if (holder.check.isEnabled()) {
                                holder.check.setSelected(!holder.check.isSelected());
                                keyInfo = data.getId(v.getContext()).toString();
                                if (holder.check.isSelected()) {
                                    // In single mode the old choice is cleared before the new id
                                    // is added.
                                    if (!SelectListAdapter.this.isMultiChoose) {
                                        SelectListAdapter.this.selectedIdList.clear();
                                    }
                                    if (keyInfo != null && !SelectListAdapter.this.selectedIdList.contains(keyInfo)) {
                                        SelectListAdapter.this.selectedIdList.add(keyInfo);
                                    }
                                    // A refresh is needed so that other rows, such as the one that
                                    // lost its single-mode selection, redraw their indicators
                                    // before the presenter is told.
                                    SelectListAdapter.this.notifyDataSetChanged();
                                    SelectListAdapter.this.contactListPresenter.listItemSelected(data.getReal());
                                    return;
                                } else {
                                    // No refresh here, since this row's indicator has already been
                                    // flipped above.
                                    if (keyInfo != null && SelectListAdapter.this.selectedIdList.contains(keyInfo)) {
                                        SelectListAdapter.this.selectedIdList.remove(keyInfo);
                                    }
                                    SelectListAdapter.this.contactListPresenter.listItemCancleSelected(data.getReal());
                                    return;
                                }
                            }
                            return;
                        }
                        // Swaps the edit button for the fill-in prompt on this view. It stays that
                        // way until the view is bound to a complete item.
                        holder.edit.setVisibility(View.GONE);
                        holder.tvCompleteInfo.setVisibility(View.VISIBLE);
                        holder.tvCompleteInfo.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6248d18857170e44720d7147f7e28be0", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6248d18857170e44720d7147f7e28be0");
                                    return;
                                }
                                // The outer handler has already checked that the presenter is not
                                // null.
                                SelectListAdapter.this.contactListPresenter.fullFillButtonClicked(data.getReal());
                            }
                        });
                        // Shows the first notice string, the same one bindDataToView uses while
                        // tvCompleteInfo is visible.
                        SelectListAdapter.this.setTextToTextView(SelectListAdapter.this.getFinalDetailInfo(v.getResources().getString(R.string.trip_hplus_contacts_complete_info_notice), data), holder.tvDetailInfo);
                        return;
                    }
                    return;
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1d85e72178daaf7d0d341a40a7b17304", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1d85e72178daaf7d0d341a40a7b17304");
                    } else if (SelectListAdapter.this.contactListPresenter != null) {
                        // Looks up the item at the bound position when the click happens, instead
                        // of using the captured data.
                        SelectListAdapter.this.contactListPresenter.itemEdit(((ISelectItemData) SelectListAdapter.this.getItem(position)).getReal());
                    }
                }
            });
        }
    }

    @NonNull
    private String getFinalDetailInfo(String addedContent, ISelectItemData<T> data) {
        if (PatchProxy.isSupport(new Object[]{addedContent, data}, this, changeQuickRedirect, false, "6ceb1dbae27fa94cd44ecb3ddf033dda", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{addedContent, data}, this, changeQuickRedirect, false, "6ceb1dbae27fa94cd44ecb3ddf033dda");
        }
        return data.getDetailInfo(this.mContext) != null ? data.getDetailInfo(this.mContext) + "\n" + addedContent : addedContent;
    }

    // Views of one contact row, kept as the row's tag.
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The indicator for the adapter's mode: the multi-choice or single-choice image chosen in
         * getView. Its selected state shows whether the row is chosen.
         */
        private ImageView check;
        private View divider;
        private ImageView edit;
        private LinearLayout passengerInfo;
        private TextView tvAttachInfo;
        /**
         * Hidden until an incomplete, unselected row is clicked. After that it is the fill-in
         * button for that row.
         */
        private TextView tvCompleteInfo;
        private TextView tvDetailInfo;
        private TextView tvKeyInfo;
    }
}
