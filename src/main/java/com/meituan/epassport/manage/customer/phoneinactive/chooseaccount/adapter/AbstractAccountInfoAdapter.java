/*
 * Defines the shared base for the account-choice list adapters, so a caller can read back the
 * picked account whatever row layout an adapter uses.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public abstract class AbstractAccountInfoAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * 获取选中的AccountInfo
     */
    @Nullable
    public abstract CustomerAccountInfo.AccountInfo getAccountInfo();
}
