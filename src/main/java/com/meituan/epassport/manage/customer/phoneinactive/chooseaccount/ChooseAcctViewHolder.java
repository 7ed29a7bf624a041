/*
 * Plain RecyclerView holder that keeps only the item view; the account picker's adapters use it as
 * their row type.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChooseAcctViewHolder extends RecyclerView.ViewHolder {
    public ChooseAcctViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
