/*
 * Runs the first step of password recovery: the user enters a tenant and an account, and the
 * commit button hands them to the presenter's sendSmsByTenantAndAccount. The launch mode arrives
 * as a fragment argument; it picks the statistics page ids and is passed to the presenter along
 * with the shared parameter map. The presenter reports back through onVerifySuccess, which moves
 * on only through the callback set with setOnStepCallBack. Lifecycle hooks report page statistics
 * and release the presenter on destroy.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifyTenantAndAccountContract;
import com.meituan.epassport.modules.password.presenter.VerifyTenantAndAccountPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一步:验证租户与忘记的账户.
 */
public class VerifyTenantAndAccountFragment extends BaseFragment implements
        VerifyTenantAndAccountContract.View {
    private InputClearText mTenantIct;
    private InputClearText mAccountIct;
    private Button mCommitButton;
    /**
     * Default mode, kept when the fragment has no arguments or the "launch_type" key is absent.
     */
    private int mMode = 1;
    /**
     * Given to the presenter in onCreate; setMap later replaces this field, and getMap returns
     * whichever map the field holds now.
     */
    private Map<String,String> mMap = new HashMap<>();
    private OnStepCallBack mOnStepCallBack;
    private VerifyTenantAndAccountPresenter mPresenter;

    /**
     * Stores launchType under "launch_type", the key onCreate reads back; a fragment built with
     * the bare constructor keeps mode 1.
     */
    public static VerifyTenantAndAccountFragment newInstance(int launchType) {
        VerifyTenantAndAccountFragment fragment = new VerifyTenantAndAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        // Built after the arguments are read so the presenter gets the real mode; creating it
        // earlier would pass the default of 1.
        mPresenter = new VerifyTenantAndAccountPresenter(this, mMode,mMap);
        // Page id for step 0 of the current mode, the same id onStart reports.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verfiy_tenant_and_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        mTenantIct = (InputClearText) view.findViewById(R.id.tenant_ict);
        mAccountIct = (InputClearText) view.findViewById(R.id.account_ict);
        mCommitButton = (Button) view.findViewById(R.id.commit_btn);
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // With the tenant hidden, both the divider and the container go GONE, and onCommitClick
        // then skips the tenant check.
        if (!BizThemeManager.THEME.isShowTenant()) {
            view.findViewById(R.id.tenant_divider).setVisibility(View.GONE);
            view.findViewById(R.id.tenant_container).setVisibility(View.GONE);
        }
        mCommitButton.setOnClickListener(this::onCommitClick);
    }

    void onCommitClick(View view) {
        final String tenant = mTenantIct.getText().toString();
        final String account = mAccountIct.getText().toString();
        // The account is checked first, so when both fields are empty only the account toast
        // shows. A hidden tenant field still passes its text, possibly empty, to the presenter.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getContext(), getString(R.string.biz_please_input_bus_acc));
        } else if (BizThemeManager.THEME.isShowTenant() && TextUtils.isEmpty(tenant)) {
            ToastUtil.show(getContext(), getString(R.string.biz_please_input_bus_num));
        } else {
            mPresenter.sendSmsByTenantAndAccount(tenant, account);
        }
    }

    @Override
    public void onVerifySuccess() {
        // A success that arrives before setOnStepCallBack has been called does nothing, and the
        // flow stays on this step.
        if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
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
    public void setOnStepCallBack(OnStepCallBack onNextStepCallBack) {
        mOnStepCallBack = onNextStepCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0),FindPasswordConst.getCid(mMode,0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0),FindPasswordConst.getCid(mMode,0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null only if onCreate never ran, so the check guards a destroy without
        // a create.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
