/*
 * Shows the accounts found during password recovery and records the one the user picks. A host
 * passes a shared map in through setMap. On each resume, if that map is set, the fragment asks the
 * presenter for account info using it, and onAccountInfo builds or refreshes the list. Tapping a
 * row writes that account's login and part_key into the same map, then moves the flow on through
 * the step callback. The mode picks the title, whether the hint shows, what a pick triggers and
 * the page ids sent to StatUtil.
 */
package com.meituan.epassport.modules.password.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.AccountInfoListContract;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.presenter.AccountInfoListPresenter;
import com.meituan.epassport.track.StatUtil;

import java.util.List;
import java.util.Map;

/**
 * 账户信息列表Fragment, 根据mode区别渲染
 */

public class AccountInfoListFragment extends BaseFragment implements AccountInfoListContract.View {

    private AccountInfoListPresenter mPresenter;

    private Map<String, String> mMap;
    private TextView mTitleTv;
    private TextView mHintTv;
    private RecyclerView mAccountInfoRv;
    private InfoAdapter mInfoAdapter;

    /**
     * Used when no arguments were set, and also as the fallback of getInt. Mode 3 shows the tenant
     * title, hides the hint and finishes the flow on a pick instead of going to the next step.
     */
    private int mMode = 2;

    private OnStepCallBack mOnStepCallBack;

    public AccountInfoListFragment() {
    }

    /**
     * The mode is stored in the fragment arguments under "launch_type", so it survives recreation;
     * onCreate reads it back from there.
     */
    public static AccountInfoListFragment newInstance(int mode) {
        AccountInfoListFragment fragment = new AccountInfoListFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 2);
        }
        // Must come after the mode is read, because the presenter is built with it.
        mPresenter = new AccountInfoListPresenter(this, mMode);
        // Turns off automatic page tracking for step 1 of this mode; onStart and onStop report
        // page start and end by hand with the same page id.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_account_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTv = view.findViewById(R.id.title_tv);
        mHintTv = view.findViewById(R.id.hint_tv);
        mAccountInfoRv = view.findViewById(R.id.info_rv);
        mAccountInfoRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mTitleTv.setText(mMode == 3 ?
                R.string.v2_find_password_select_tenant_title :
                R.string.biz_choose_account);
        mHintTv.setVisibility(mMode == 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAccountInfo(AccInfo accInfo) {
        // The first result creates the adapter and its click handler. Later results, for example
        // from the refetch on every resume, only swap the list into the existing adapter.
        if (mInfoAdapter == null) {
            mInfoAdapter = new InfoAdapter(accInfo.getList(), account -> {
                // The map is written in place, so the host that passed it to setMap sees the
                // chosen account without any return value.
                mMap.put("login", account.login);
                mMap.put("part_key", account.part_key);
                if (mOnStepCallBack != null) {
                    if (mMode == 3) {
                        mOnStepCallBack.onFinish();
                    } else {
                        mOnStepCallBack.onNext();
                    }
                }
            });
            mAccountInfoRv.setAdapter(mInfoAdapter);
        } else {
            mInfoAdapter.setAccountList(accInfo.getList());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1),
                FindPasswordConst.getCid(mMode, 1));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1),
                FindPasswordConst.getCid(mMode, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against the presenter never having been created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is fetched until setMap has been called. Once it has, every resume fetches
        // again, for example when returning from a later step.
        if (mMap != null) {
            mPresenter.getAccountInfo(mMap);
        }
    }

    @Override
    public void setMap(Map<String, String> map) {
        mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack onStepCallBack) {
        this.mOnStepCallBack = onStepCallBack;
    }

    /**
     * item点击监听
     */
    interface OnItemClickListener {
        void onClick(AccInfo.Account account);
    }

    /**
     * Adapter
     */
    static class InfoAdapter extends RecyclerView.Adapter<VH> {

        private List<AccInfo.Account> mAccountList;
        private OnItemClickListener mOnItemClickListener;

        public InfoAdapter(List<AccInfo.Account> list, OnItemClickListener onItemClickListener) {
            this.mAccountList = list;
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Replaces the list reference and redraws every row, since no finer change is known.
         */
        public void setAccountList(List<AccInfo.Account> accountList) {
            this.mAccountList = accountList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_account_info, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            AccInfo.Account account = mAccountList.get(position);
            Resources resources = holder.itemView.getResources();
            // A part_key such as "12" shows two lines: the login in accountTv and the tenant in
            // tenantTv. An empty part_key or "0" hides accountTv and puts the login in tenantTv.
            // VISIBLE is set again each time because a recycled holder may still be GONE from an
            // earlier row.
            if (!TextUtils.isEmpty(account.part_key) && !TextUtils.equals("0", account.part_key)) {
                //login_name
                holder.accountTv.setVisibility(View.VISIBLE);
                holder.accountTv.setText(resources.getString(R.string.v2_find_password_account_format, account.login));
                //partkey
                holder.tenantTv.setText(resources.getString(R.string.v2_find_password_tenant_format, account.part_key));
            } else {
                holder.accountTv.setVisibility(View.GONE);
                //login_name
                holder.tenantTv.setText(resources.getString(R.string.v2_find_password_account_format, account.login));
            }
            //listener
            holder.itemView.setOnClickListener(v -> {
                // Each bind sets a new listener that captures this position's account, so a
                // recycled row reports the account now shown.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(account);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder never reads it.
            return mAccountList == null ? 0 : mAccountList.size();
        }
    }

    /**
     * ViewHolder
     */
    private static class VH extends RecyclerView.ViewHolder {
        public TextView tenantTv;
        public TextView accountTv;

        /**
         * Looks up both text views once per inflated row, so binding does no view lookups.
         */
        public VH(View itemView) {
            super(itemView);
            tenantTv = itemView.findViewById(R.id.tenant_tv);
            accountTv = itemView.findViewById(R.id.account_tv);
        }
    }
}
