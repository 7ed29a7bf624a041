/*
 * Shows a single-selection list built from two account lists, each preceded by its own header row.
 * getItemViewType derives the row kind from the position and the size of the first list.
 * onBindViewHolder fills the headers with their text and tags content rows with one combined index
 * running across both lists. The click listener copies that tag into selectIndex and rebinds all
 * rows, and getAccountInfo splits the combined index back into the first or second list. Both
 * lists are copied at construction, so later changes to the caller's lists do not alter the rows.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAcctViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TwoHeaderAdapter extends AbstractAccountInfoAdapter<ChooseAcctViewHolder> {
    private static final int TYPE_HEADER1 = 1;
    private static final int TYPE_HEADER2 = 2;
    private static final int TYPE_CONTENT1 = 3;
    private static final int TYPE_CONTENT2 = 4;
    private List<CustomerAccountInfo.AccountInfo> list1;
    private List<CustomerAccountInfo.AccountInfo> list2;
    private int selectIndex;
    private String header1;
    private String header2;
    public TwoHeaderAdapter(List<CustomerAccountInfo.AccountInfo> list1, List<CustomerAccountInfo.AccountInfo> list2, String header1, String header2) {
        // -1 marks no selection; it matches no combined index, so every select icon starts
        // cleared.
        this.selectIndex = -1;
        this.list1 = new ArrayList<>();
        this.list2 = new ArrayList<>();
        this.list1.addAll(list1);
        this.list2.addAll(list2);
        this.header1 = header1;
        this.header2 = header2;
    }

    @NonNull
    @Override
    public ChooseAcctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER1 || viewType == TYPE_HEADER2){
            // Both header kinds share one layout; their different text is applied in
            // onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
            return new ChooseAcctViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
            view.setOnClickListener(v -> {
                int clickedIndex = (int)v.getTag();
                if(selectIndex != clickedIndex){
                    selectIndex = clickedIndex;
                    notifyDataSetChanged();
                }
            });
            return new ChooseAcctViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseAcctViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == TYPE_HEADER1){
            ((TextView)holder.itemView.findViewById(R.id.header)).setText(header1);
        }else if(viewType == TYPE_HEADER2){
            ((TextView)holder.itemView.findViewById(R.id.header)).setText(header2);
        }else if(viewType == TYPE_CONTENT1){
            // First-list rows sit after one header, so position p maps to list1 index p - 1.
            int contentIndex = position-1;
            holder.itemView.findViewById(R.id.select_icon).setSelected(contentIndex == selectIndex);
            ((TextView)holder.itemView.findViewById(R.id.name)).setText(list1.get(contentIndex).getCustomerName());
            holder.itemView.setTag(contentIndex);
        }else if(viewType == TYPE_CONTENT2){
            // index across both lists, skipping the two header rows
            int contentIndex = position-2;
            holder.itemView.findViewById(R.id.select_icon).setSelected(contentIndex == selectIndex);
            ((TextView)holder.itemView.findViewById(R.id.name)).setText(list2.get(contentIndex - list1.size()).getCustomerName());
            holder.itemView.setTag(contentIndex);
        }
    }

    @Override
    public int getItemCount() {
        // Both header rows are always counted, so both headers show even when both lists are
        // empty.
        return list1.size() + list2.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With two entries in list1 and three in list2, the second header lands at position 3.
        // Positions 1 and 2 are first-list rows, and positions 4 to 6 are second-list rows
        // carrying combined indexes 2 to 4. An empty list1 puts the second header at position 1,
        // directly after the first.
        int secondHeaderIndex = list1.size() + 1;
        if(position == 0){
            return TYPE_HEADER1;
        }else if(position == secondHeaderIndex){
            return TYPE_HEADER2;
        }else if(position < secondHeaderIndex){
            return TYPE_CONTENT1;
        }else{
            return TYPE_CONTENT2;
        }
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getAccountInfo() {
        if(selectIndex >=0 && selectIndex < list1.size()){
            return list1.get(selectIndex);
        }else if(selectIndex >= list1.size() && selectIndex < list1.size()+ list2.size()){
            return list2.get(selectIndex - list1.size());
        }
        return null;
    }
}
