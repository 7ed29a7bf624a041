/*
 * Shows a single-selection account list preceded by one fixed header row, so adapter position 0 is
 * the header and position p holds account p - 1. Header rows get their text once when created and
 * have no click handling. Content rows store their list index, not their adapter position, as a
 * tag during binding. The click listener copies that tag into selectIndex before rebinding
 * everything, and getAccountInfo maps selectIndex straight back into the list.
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

public class OneHeaderAdapter extends AbstractAccountInfoAdapter<ChooseAcctViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONTENT = 2;
    private List<CustomerAccountInfo.AccountInfo> accountInfoList;
    private int selectIndex;
    private String headerText;
    public OneHeaderAdapter(List<CustomerAccountInfo.AccountInfo> accountInfoList, String headerText) {
        // Starts at -1, meaning nothing is picked; the range check in getAccountInfo returns null
        // for it.
        selectIndex = -1;
        this.accountInfoList = new ArrayList<>();
        this.accountInfoList.addAll(accountInfoList);
        this.headerText = headerText;
    }

    @NonNull
    @Override
    public ChooseAcctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_header, parent, false);
            ((TextView)view.findViewById(R.id.header)).setText(headerText);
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
        if(getItemViewType(position) == TYPE_CONTENT){
            // Shifts past the header: with three accounts, positions 1 to 3 become indexes 0 to 2,
            // and that index is what gets tagged and compared with selectIndex.
            int contentIndex = position - 1;
            holder.itemView.findViewById(R.id.select_icon).setSelected(contentIndex == selectIndex);
            ((TextView)holder.itemView.findViewById(R.id.name)).setText(accountInfoList.get(contentIndex).getCustomerName());
            holder.itemView.setTag(contentIndex);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header by itself.
        return accountInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_HEADER;
        }else{
            return TYPE_CONTENT;
        }
    }

    @Nullable
    @Override
    public CustomerAccountInfo.AccountInfo getAccountInfo() {
        if(selectIndex>=0 && selectIndex<accountInfoList.size()){
            return accountInfoList.get(selectIndex);
        }
        return null;
    }
}
