/*
 * The fragment builds its presenter in onCreate. When the register button is clicked, it reads
 * four text fields and passes them, with the default international code, to the presenter. The
 * presenter reports back through the two result callbacks, and each callback first offers the
 * result to the registration hook from EpassportPlugins. Only when the hook returns false does the
 * fragment act itself. onPause and onDestroy run the fragment's own handling first, then are
 * forwarded to the presenter.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;

/**
 * 子账号注册界面: the signed-in account creates a sub-account from its login, password, mobile
 * (with the default international code) and name. The sub-account hook may take over the result;
 * otherwise success closes the screen and a failure shows its message.
 */
public class EPassportRegisterSubAccountFragment extends BaseFragment implements IEPassportRegisterSubAccountView {
    private EditText mLoginEt;
    private EditText mPasswordEt;
    private EditText mMobileEt;
    private EditText mNameEt;
    /**
     * Created in onCreate, which runs before onViewCreated wires the button, so the click listener
     * always finds it set.
     */
    private EPassportRegisterSubAccountPresenter mPresenter;

    public static EPassportRegisterSubAccountFragment instance() {
        return new EPassportRegisterSubAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new EPassportRegisterSubAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_register_sub_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SimpleActionBar) view.findViewById(R.id.action_bar)).showLeftImage();
        mLoginEt = (EditText) view.findViewById(R.id.login_et);
        mPasswordEt = (EditText) view.findViewById(R.id.password_et);
        mMobileEt = (EditText) view.findViewById(R.id.mobile_et);
        mNameEt = (EditText) view.findViewById(R.id.nickname_et);
        // Field contents are read at click time and passed without validation, so an empty field
        // is sent as an empty string.
        view.findViewById(R.id.register_btn).setOnClickListener(v -> mPresenter.signUpSubAccount(
                mLoginEt.getText().toString(), mPasswordEt.getText().toString(), BizConstants.DEFAULT_INTER_CODE,
                mMobileEt.getText().toString(), mNameEt.getText().toString()));
    }

    @Override
    public void onRegisterSubAccSuccess(SubAccountBean subAccountBean) {
        // A hook returning true means it handled the success. Only otherwise does the screen toast
        // and finish its activity, and nothing happens at all once the activity is finishing.
        if (!LifecycleUtils.isActivityFinish(getActivity()) && !EpassportPlugins.getInstance()
                .getEPassportSubAccRegisterHookV2().onRegisterSubAccSuccess(getActivity(), subAccountBean)) {
            showToast(getString(R.string.epassport_sub_account_register_success));
            getActivity().finish();
        }
    }

    @Override
    public void onRegisterSubAccFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The hook receives ee before any null check, so it may be given null when the handler
        // returns nothing for this throwable.
        EpassportException ee = PassportErrorHandler.singleInstance().caughtException(throwable);
        // A toast appears only when the hook declines, ee is non-null and its isShow flag is set.
        // Otherwise the failure passes silently.
        if (!EpassportPlugins.getInstance().getEPassportSubAccRegisterHookV2().onRegisterSubAccFailed(getActivity(), ee)
                && ee != null && ee.isShow()) {
            showToast(ee.getShowMessage());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is told after the fragment's own pause and destroy handling has run.
        mPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
