/*
 * Shows a flat single-selection list of accounts, one row per entry and no header rows. Each row
 * stores its adapter position as a view tag while being bound. The click listener attached at row
 * creation reads that tag into selectIndex and rebinds every row. getAccountInfo later turns
 * selectIndex back into an account, or null when nothing has been picked.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAcctViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NoHeaderAdapter extends AbstractAccountInfoAdapter<ChooseAcctViewHolder> {
    private List<CustomerAccountInfo.AccountInfo> accountInfoList;
    private int selectIndex;

    public NoHeaderAdapter(List<CustomerAccountInfo.AccountInfo> accountInfoList) {
        // -1 means no row is selected yet, so getAccountInfo returns null until the first click.
        selectIndex = -1;
        this.accountInfoList = new ArrayList<>();
        this.accountInfoList.addAll(accountInfoList);
    }

    @NonNull
    @Override
    public ChooseAcctViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_account_list_dialog_item, parent, false);
        view.setOnClickListener(v -> {
            int clickedIndex = (int)v.getTag();
            if(selectIndex != clickedIndex){
                selectIndex = clickedIndex;
                // A full rebind is needed so the previously selected row also clears its icon, not
                // only the clicked one.
                notifyDataSetChanged();
            }
        });
        return new ChooseAcctViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseAcctViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.select_icon).setSelected(position == selectIndex);
        ((TextView)holder.itemView.findViewById(R.id.name)).setText(accountInfoList.get(position).getCustomerName());
        // The click listener reads this tag, so it must be reset on every bind because holders are
        // reused for other positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return accountInfoList.size();
    }

    @Override
    public CustomerAccountInfo.AccountInfo getAccountInfo() {
        if(selectIndex>=0 && selectIndex<accountInfoList.size()){
            return accountInfoList.get(selectIndex);
        }
        return null;
    }
}
