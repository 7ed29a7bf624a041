/*
 * Verifies an SMS code as one step of recovering a password by account. The hosting flow passes a
 * launch mode through newInstance, a shared parameter map through setMap and a step callback
 * through setOnStepCallBack. Once the view is built, the fragment asks the presenter for the
 * masked phone number and starts the resend countdown. The presenter answers through
 * onRequestMaskMobile, onSendSms and onVerifySuccess, and the last of these hands control to the
 * callback's onNext. Each method first asks PatchProxy whether a replacement is registered under
 * changeQuickRedirect and, if so, dispatches to it instead of running its own body.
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
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.modules.password.presenter.VerifySmsCodeForAccountPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 通过账号找回密码时，校验短信验证码的页面
 */
public class VerifySmsCodeForAccountFragment extends BaseFragment implements VerifySmsCodeForAccountContract.View {

    /**
     * Read by every PatchProxy.isSupport call in this class; the dispatch branch runs only when
     * the proxy reports support.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Launch mode read from the launch_type argument. It stays 1 when there are no arguments or
     * the key is missing, and it selects the page id and cid reported to StatUtil.
     */
    private int mMode = 1;
    /**
     * Request parameters owned by whoever calls setMap and shared with the presenter. The same map
     * is passed to every presenter request, and the commit handler writes sms_code into it in
     * place.
     */
    private Map<String, String> mMap;
    private CountdownButton mCountdownButton;
    private VerifySmsCodeForAccountPresenter mPresenter;
    private TextView mHintTv;
    private InputClearText mSmsCodeIct;
    private Button mCommitBtn;
    private OnStepCallBack mOnStepCallBack;


    /**
     * Storing the mode in the arguments Bundle rather than in a field lets onCreate read it back
     * after the system recreates the fragment.
     */
    public static VerifySmsCodeForAccountFragment newInstance(int launchType) {
        if (PatchProxy.isSupport(new Object[]{launchType}, null, changeQuickRedirect, true, "0199187b2d780acf8db45b7c09c6911d", 4611686018427387904L, new Class[]{int.class}, VerifySmsCodeForAccountFragment.class)) {
            return (VerifySmsCodeForAccountFragment) PatchProxy.accessDispatch(new Object[]{launchType}, null, changeQuickRedirect, true, "0199187b2d780acf8db45b7c09c6911d", new Class[]{int.class}, VerifySmsCodeForAccountFragment.class);
        }
        VerifySmsCodeForAccountFragment fragment = new VerifySmsCodeForAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c6a9583860fd6fcf2f79e63cb097a43e", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c6a9583860fd6fcf2f79e63cb097a43e", new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mMode = getArguments().getInt("launch_type", 1);
            }
            // The presenter is built here, before onViewCreated, because the click handlers and
            // the masked-number request there all call it.
            mPresenter = new VerifySmsCodeForAccountPresenter(this);
            // Called with the same mode-derived page id that onStart and onStop report.
            StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "57bd10368141d449c672b4eb46e3e6ca", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "57bd10368141d449c672b4eb46e3e6ca", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.v2_fragment_verify_sms_for_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ae653e312a62c38ce7b8e73662634511", 4611686018427387904L, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ae653e312a62c38ce7b8e73662634511", new Class[]{View.class, Bundle.class}, void.class);
        } else {
            super.onViewCreated(view, savedInstanceState);
            mHintTv = view.findViewById(R.id.hint_tv);
            mSmsCodeIct = view.findViewById(R.id.sms_code_ict);
            mCountdownButton = view.findViewById(R.id.send_verify_code_btn);
            // The countdown starts as soon as the view exists. The completion listener below
            // re-enables the button when it ends, and a successful resend restarts it through
            // onSendSms.
            mCountdownButton.startTicker();
            mCountdownButton.setCompletionListener(() -> {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3cc54ae020fc9ae9cb6d0ba54c803adc", 4611686018427387904L, new Class[]{}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3cc54ae020fc9ae9cb6d0ba54c803adc", new Class[]{}, void.class);
                } else {
                    mCountdownButton.setButtonEnabled();
                }
            });
            mCountdownButton.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8ac962139e3346770b29ad18612ca162", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8ac962139e3346770b29ad18612ca162", new Class[]{View.class}, void.class);
                } else {
                    // A resend passes the shared map as it stands. The countdown restarts only
                    // when the presenter calls back onSendSms, not here.
                    mPresenter.sendSmsForAccount(mMap);
                }
            });

            mCommitBtn = view.findViewById(R.id.commit_btn);
            mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
            mCommitBtn.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b2da85c5197bcf2eee99a9ef9441c036", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b2da85c5197bcf2eee99a9ef9441c036", new Class[]{View.class}, void.class);
                } else {
                    String smsCode = mSmsCodeIct.getText().toString();
                    // An empty code shows a toast and sends nothing. Otherwise the code is stored
                    // under sms_code, replacing any earlier entry, so a retry always sends the
                    // latest input.
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtil.show(getContext(), getString(R.string.sms_captcha));
                    } else {
                        mMap.put("sms_code", smsCode);
                        mPresenter.verifySmsCode(mMap);
                    }
                }
            });
            // Issued last, after every view is bound, because the answer arrives in
            // onRequestMaskMobile, which writes to mHintTv.
            mPresenter.requestMaskMobile(mMap);
        }
    }

    @Override
    public void onSendSms() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a58a7e5167b95ff38df7a6d493d25e09", 4611686018427387904L, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a58a7e5167b95ff38df7a6d493d25e09", new Class[]{}, void.class);
        } else {
            mCountdownButton.startTicker();
        }
    }

    @Override
    public void onRequestMaskMobile(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "a62ea5c517a76a9e7663e529011bb696", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "a62ea5c517a76a9e7663e529011bb696", new Class[]{String.class}, void.class);
        } else {
            // The masked number is formatted into the biz_phone_captcha string resource as its
            // single argument.
            mHintTv.setText(getString(R.string.biz_phone_captcha, mobile));
        }
    }

    @Override
    public void onVerifySuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e66fe9712d8642a97da8d6c1a6d9dd9d", 4611686018427387904L, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e66fe9712d8642a97da8d6c1a6d9dd9d", new Class[]{}, void.class);
        } else if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17ebc5608c12e99eb607ffa717a0c878", 4611686018427387904L, new Class[0], FragmentActivity.class)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17ebc5608c12e99eb607ffa717a0c878", new Class[0], FragmentActivity.class);
        }
        // Returns null once the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public void setMap(Map<String, String> map) {
        // Must be set before onViewCreated, because the masked-number request there and the commit
        // handler both use this map.
        this.mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack onStepCallBack) {
        this.mOnStepCallBack = onStepCallBack;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0e50d8d093ae2693e758d5847485ac24", 4611686018427387904L, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0e50d8d093ae2693e758d5847485ac24", new Class[]{}, void.class);
        } else {
            super.onStart();
            // Paired with onPageEnd in onStop using the same mode-derived ids, so each visible
            // period of the page is reported as one start and one end.
            StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1), FindPasswordConst.getCid(mMode, 1));
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fb12ba7b171f0520766717088e301a0a", 4611686018427387904L, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fb12ba7b171f0520766717088e301a0a", new Class[]{}, void.class);
        } else {
            super.onStop();
            StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1), FindPasswordConst.getCid(mMode, 1));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "22d72fdc9663a282489868ab34a0cc9b", 4611686018427387904L, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "22d72fdc9663a282489868ab34a0cc9b", new Class[]{}, void.class);
        } else {
            super.onDestroy();
            // The null check covers the case where the body of onCreate was replaced through
            // PatchProxy and never created the presenter.
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
        }
    }
}
