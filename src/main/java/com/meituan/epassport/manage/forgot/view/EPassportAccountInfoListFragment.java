/*
 * Shows the accounts that the find-password flow has placed on its host activity and lets the user
 * pick one. newInstance stores a launch mode in the arguments, and onCreate reads it back. The
 * mode and step number 1 select the page id and cid used by the StatUtil calls in onCreate,
 * onStart and onStop. onViewCreated builds the list from EPassportFindPasswordActivity.getAccInfo.
 * A tap on a row stores that account's ticket on the activity and then advances the flow through
 * the host's OnStepCallBack.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EPassportAccountInfoListFragment extends BaseFragment {
    /**
     * When a PatchProxy.isSupport check passes, the method body is skipped and the call is
     * dispatched through accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView mAccountInfoRv;
    private InfoAdapter mInfoAdapter;
    /**
     * The host activity's step callback, captured in onAttach; it stays null if the host does not
     * implement OnStepCallBack.
     */
    private OnStepCallBack onStepCallBack;

    /**
     * Launch mode; 2 unless the arguments supply another value.
     */
    private int mMode;

    public EPassportAccountInfoListFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "361b641e2a1fa0bd550295784599c2e4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "361b641e2a1fa0bd550295784599c2e4");
            return;
        }
        // Sets the fallback mode for when the fragment is created without arguments.
        mMode = 2;
    }

    /**
     * The mode goes into the arguments Bundle rather than a field, because Android restores
     * arguments when it recreates a fragment through the no-argument constructor.
     */
    public static EPassportAccountInfoListFragment newInstance(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, null, changeQuickRedirect, true, "c9a28a0414a74538d1b780f713d9a2e8", 4611686018427387904L)) {
            return (EPassportAccountInfoListFragment) PatchProxy.accessDispatch(new Object[]{mode}, null, changeQuickRedirect, true, "c9a28a0414a74538d1b780f713d9a2e8");
        }
        EPassportAccountInfoListFragment accountInfoListFragment = new EPassportAccountInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", mode);
        accountInfoListFragment.setArguments(bundle);
        return accountInfoListFragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9b620b3af33353871a9f822591aabb7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9b620b3af33353871a9f822591aabb7f");
            return;
        }
        super.onAttach(context);
        // The cast is only attempted when the context implements the interface.
        if (context instanceof OnStepCallBack) {
            onStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fce018a87fca97950157473eac9d0d37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fce018a87fca97950157473eac9d0d37");
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments, mMode keeps the value set by the constructor; with arguments but no
        // key, getInt falls back to the same 2.
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 2);
        }
        // Uses the same page id (mMode, step 1) that onStart and onStop report, so this call and
        // the manual page start/end calls refer to one page.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3becac2b0dda346409e689fa902b2fde", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3becac2b0dda346409e689fa902b2fde");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.epassport_fragment_account_info_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf8398f4b813d08521efb8e7e54ae4f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf8398f4b813d08521efb8e7e54ae4f1");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mAccountInfoRv = (RecyclerView) view.findViewById(R.id.info_rv);

        mAccountInfoRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reads the list from the activity's AccInfo, so getAccInfo must return a non-null value
        // by the time the view is created. A null list only gives an empty RecyclerView, because
        // getItemCount returns 0.
        mInfoAdapter = new InfoAdapter(EPassportFindPasswordActivity.getAccInfo(getActivity()).getList(), (AccInfo.Account account) -> {
            if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, false, "b6460c81ee2b0a4b21833463e97c0087", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, false, "b6460c81ee2b0a4b21833463e97c0087");
                return;
            }
            // The ticket is stored before onNext is called, so it is already on the activity when
            // the flow moves to its next step.
            EPassportFindPasswordActivity.setTicket(getActivity(), account.ticket);
            onStepCallBack.onNext();
        });

        mAccountInfoRv.setAdapter(mInfoAdapter);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d76e5f26357b0524fe5ef221e3ee1e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d76e5f26357b0524fe5ef221e3ee1e3a");
            return;
        }
        super.onStart();
        // Page start and page end use the same page id and cid pair, derived from mMode and step
        // 1.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1), FindPasswordConst.getCid(mMode, 1));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5cff8a9681c11ebb87923ada5f91fcba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5cff8a9681c11ebb87923ada5f91fcba");
            return;
        }
        super.onStop();
        // Closes the page interval opened in onStart, with identical keys.
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1), FindPasswordConst.getCid(mMode, 1));
    }

    /**
     * Lets the adapter report a tapped account without holding a reference to the fragment or
     * activity.
     */
    private interface OnItemClickListener {
        void onClick(AccInfo.Account account);
    }

    /**
     * Looks up the account TextView once per inflated row, so binding does not repeat
     * findViewById.
     */
    private static class VH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView accountTv;

        public VH(View itemView) {
            super(itemView);
            accountTv = (TextView) itemView.findViewById(R.id.account_tv);
        }
    }

    /**
     * Shows one row per account, using the account's login inserted into a format string. Taps are
     * forwarded to the listener.
     */
    private static class InfoAdapter extends RecyclerView.Adapter<VH> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<AccInfo.Account> mAccountList;
        private OnItemClickListener mOnItemClickListener;

        public InfoAdapter(List<AccInfo.Account> list, OnItemClickListener onItemClickListener) {
            if (PatchProxy.isSupport(new Object[]{list, onItemClickListener}, this, changeQuickRedirect, false, "a63b38a49dc1dc59cdf3bc4d905db68c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{list, onItemClickListener}, this, changeQuickRedirect, false, "a63b38a49dc1dc59cdf3bc4d905db68c");
                return;
            }
            mAccountList = list;
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Replaces the whole list and redraws every row; no per-item change notifications are
         * sent.
         */
        public void setAccountList(List<AccInfo.Account> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "fadc50717404d429a07bb60b14a8b3e4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "fadc50717404d429a07bb60b14a8b3e4");
                return;
            }
            this.mAccountList = list;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "397f60ce225d2e6747a91f7756cd9611", 4611686018427387904L)) {
                return (VH) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "397f60ce225d2e6747a91f7756cd9611");
            }
            // attachToRoot is false because the RecyclerView attaches row views itself.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.epassport_item_account_info, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "6fbe2c081525f2d76072cd55b2d63338", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "6fbe2c081525f2d76072cd55b2d63338");
                return;
            }
            // position comes from RecyclerView and lies in 0 to getItemCount() - 1, so this get
            // only runs on a non-null list.
            AccInfo.Account account = mAccountList.get(position);
            Resources resources = holder.itemView.getResources();
            holder.accountTv.setText(resources.getString(R.string.epassport_find_password_account_format, account.login));
            // Holders are recycled, so each bind sets a new listener that captures the account at
            // this position. Otherwise a reused row would report the account it showed before.
            holder.itemView.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{account, v}, this, changeQuickRedirect, false, "f24da8060110801cb012aab0cdb83072", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{account, v}, this, changeQuickRedirect, false, "f24da8060110801cb012aab0cdb83072");
                    return;
                }
                // A null listener makes the tap do nothing instead of failing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(account);
                }

            });
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ab9de7c8ae7c529eb119e8b2a100032", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2ab9de7c8ae7c529eb119e8b2a100032");
            }
            // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
            return mAccountList != null ? mAccountList.size() : 0;
        }
    }
}
