/*
 * Runs the SMS-code step of a password-recovery flow for an account. It shows a masked phone hint,
 * lets the user resend a code behind a countdown, checks the entered code and moves the host on to
 * the next step when the check passes. The fragment is the view for
 * EPassportVerifySmsCodeForAccountPresenter. Click handlers read the login from
 * EPassportFindPasswordActivity and call the presenter, and the presenter answers through the
 * on... callbacks. Callbacks from the customer-account lookup behind the inactive-phone button are
 * passed unchanged to a FindCustomerAcctByAcctViewDelegate. The launch mode read in onCreate picks
 * the page and cid ids used for statistics, and onCreate must run before onViewCreated because the
 * presenter it builds is used there.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifySmsCodeForAccountPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method below starts with the same guard. When PatchProxy.isSupport returns true, the call
 * goes to PatchProxy.accessDispatch and the rest of the body is skipped, so the logic described in
 * the other comments runs only when that check is false.
 */
public class EPassportVerifySmsForAccountFragment extends BaseFragment implements
        VerifySmsCodeForAccountContract.View {
    /**
     * This static field is handed to every PatchProxy check in the class. Nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mHintTv;
    private CountdownButton mCountdownButton;
    private TextView mCallService;
    private InputClearText mSmsCodeIct;
    private Button mCommitBtn;
    /**
     * Set only in onAttach, and only when the host context implements OnStepCallBack. Otherwise it
     * stays null and a successful verification does not advance.
     */
    private OnStepCallBack mOnStepCallBack;
    /**
     * Mode used as the first argument to FindPasswordConst.getPageId and getCid, always with step
     * 1. The constructor sets it to 1, and onCreate may replace it with the "launch_type"
     * argument.
     */
    private int mMode;
    private EPassportVerifySmsCodeForAccountPresenter mPresenter;
    /**
     * Built in onCreate from this fragment and the presenter. It handles every customer-account,
     * request-code, response-code and check-phone result forwarded at the end of the class.
     */
    private IFindCustomerAcctByAcctView findCustomerAcctByAcctViewDelegate;

    public EPassportVerifySmsForAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df4d519971e6a738e758c57ee1d5f340", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df4d519971e6a738e758c57ee1d5f340");
        } else {
            // Default mode, so a fragment created without arguments still has a usable value
            // before onCreate reads any.
            mMode = 1;
        }
    }

    /**
     * Puts the mode into the fragment arguments under "launch_type", the key onCreate reads.
     * Android keeps fragment arguments when it recreates the fragment, so the mode survives that.
     * For example, newInstance(2) gives a fragment whose onCreate sets mMode to 2.
     */
    public static EPassportVerifySmsForAccountFragment newInstance(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, "5f11af66dd3da81edb6cb3a826b49319", 4611686018427387904L)) {
            return (EPassportVerifySmsForAccountFragment) PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, "5f11af66dd3da81edb6cb3a826b49319");
        }
        EPassportVerifySmsForAccountFragment fragment = new EPassportVerifySmsForAccountFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e0a1f0df43fdd16fb3b2e68c8fbe1862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e0a1f0df43fdd16fb3b2e68c8fbe1862");
            return;
        }
        super.onAttach(context);
        // A host that does not implement OnStepCallBack is accepted without error, but
        // mOnStepCallBack then stays null.
        if(context instanceof OnStepCallBack){
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b5cf8dce4a7bce71fe9c26b96830f976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b5cf8dce4a7bce71fe9c26b96830f976");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the constructor default stays. Arguments without "launch_type" also
        // give 1 through the getInt default.
        if(bundle != null){
            mMode = bundle.getInt("launch_type", 1);
        }
        // The presenter is created before the delegate because the delegate takes it as a
        // constructor argument.
        mPresenter = new EPassportVerifySmsCodeForAccountPresenter(this);
        // Uses the same page id (mode, step 1) that onStart and onStop later pass to onPageStart
        // and onPageEnd.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode,1));
        // The child fragment manager lets the delegate show its own fragments inside this one.
        // WorkType.FORGET_PASSWORD tags the lookup as part of this recovery flow.
        findCustomerAcctByAcctViewDelegate = new FindCustomerAcctByAcctViewDelegate(this,mPresenter, WorkType.FORGET_PASSWORD,getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, "70b418f7f5cc89cee13b5bdbb9c46c76", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, "70b418f7f5cc89cee13b5bdbb9c46c76");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_verify_sms_for_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{view,savedInstanceState}, this, changeQuickRedirect, false, "e966d6b3d6955d7daa2a5fc216117887", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view,savedInstanceState}, this, changeQuickRedirect, false, "e966d6b3d6955d7daa2a5fc216117887");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mHintTv = (TextView) view.findViewById(R.id.hint_tv);
        mSmsCodeIct = (InputClearText) view.findViewById(R.id.sms_code_ict);
        mCountdownButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        mCallService = (TextView) view.findViewById(R.id.call_service);
        mCallService.setTextColor(BizThemeManager.THEME.getThemeColor());
        // The countdown starts as soon as the view is built, before any click. onSendSms starts it
        // again after each successful resend.
        mCountdownButton.startTicker();
        // When the countdown ends, the button becomes enabled again so the user can ask for
        // another code.
        mCountdownButton.setCompletionListener(()->{
            if(PatchProxy.isSupport(new Object[0], EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "0f1ef48fa1f5c13586750bd4075d10c6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "0f1ef48fa1f5c13586750bd4075d10c6");
                return;
            }
            mCountdownButton.setButtonEnabled();
        });

        // Asks for a new SMS for the current login. The countdown restarts only if the presenter
        // reports success through onSendSms. A failure goes to onSendSmsFail instead.
        mCountdownButton.setOnClickListener(v->{
            if(PatchProxy.isSupport(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "1301caeb5f00ae91d13ce15675718c62", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "1301caeb5f00ae91d13ce15675718c62");
                return;
            }
            mPresenter.sendSmsForAccount(EPassportFindPasswordActivity.getLogin(getActivity()));
        });

        mCallService.setOnClickListener(v->{
            if(PatchProxy.isSupport(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "2c8dee4b156ffc6e46827c2a435e99a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "2c8dee4b156ffc6e46827c2a435e99a9");
                return;
            }
            // Dials the service phone number from the required params, then records the click with
            // fixed statistics ids.
            AppUtils.startDialActivity(getActivity(), ParamsManager.INSTANCE.getRequiredParams().getBizServicePhone());
            StatUtil.onClick("40629565","c_fas57u0t","b_eco_e5cdrrmb_mc");
        });

        mCommitBtn = (Button) view.findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        // An empty field shows a toast and returns before anything is stored or sent. With
        // "123456", the code is first saved on the activity and then verifySmsCode(login,
        // "123456") is called, whose result arrives in onVerifySuccess or onVerifyFail.
        mCommitBtn.setOnClickListener(v -> {
            if(PatchProxy.isSupport(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "33a5fef3c2046d4353db1d486807b361", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "33a5fef3c2046d4353db1d486807b361");
                return;
            }
            String smsCode = mSmsCodeIct.getText().toString();
            if(TextUtils.isEmpty(smsCode)){
                ToastUtil.show(getContext(),getString(R.string.epassport_sms_captcha));
                return;
            }
            // The code is stored on the activity before the request is made, so it is already
            // there when onVerifySuccess moves the host to the next step.
            EPassportFindPasswordActivity.setSmsCode(getActivity(),smsCode);
            mPresenter.verifySmsCode(EPassportFindPasswordActivity.getLogin(getActivity()),smsCode);
        });
        // Asked once each time the view is created. The masked number comes back in
        // onRequestMaskMobile, and an error comes back in onRequestMaskMobileFail.
        mPresenter.requestMaskMobile(EPassportFindPasswordActivity.getLogin(getActivity()));
        TextView tvInactivePhone = (TextView) view.findViewById(R.id.btn_phone_inactive);
        tvInactivePhone.setOnClickListener(v -> {
            if(PatchProxy.isSupport(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "f8b281e18ce9252230851a10d30bb17d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, EPassportVerifySmsForAccountFragment.this, changeQuickRedirect, false, "f8b281e18ce9252230851a10d30bb17d");
                return;
            }
            // Starts the customer-account lookup for the current login. Its results come back
            // through the onGetCustomerAcctInfoByAcct... callbacks, which hand them to the
            // delegate.
            mPresenter.findCustomerAcctInfoByAcct(EPassportFindPasswordActivity.getLogin(getActivity()));
        });
        // The theme decides whether the button appears. GONE also removes it from the layout, so
        // it takes no space.
        tvInactivePhone.setVisibility(BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);
        // Ties the commit button's state to the SMS field through StateObservable. The click
        // handler still checks for empty text on its own.
        StateObservable.assemble()
                .appendTextView(mSmsCodeIct)
                .subscribe(mCommitBtn);
    }

    /**
     * Restarts the countdown after the presenter reports a sent SMS, so another request waits
     * until the ticker completes.
     */
    @Override
    public void onSendSms() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a21548d86a857a34492b86757c770e50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a21548d86a857a34492b86757c770e50");
            return;
        }
        mCountdownButton.startTicker();

    }

    @Override
    public void onSendSmsFail(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "c14328494e07681209171051506df47d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "c14328494e07681209171051506df47d");
            return;
        }
        // Send, mask-mobile and verify failures are all shown through BaseFragment.showErrorMsg
        // with the same throwable.
        showErrorMsg(throwable);
    }

    @Override
    public void onRequestMaskMobile(String mobile) {
        if(PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "bba067b7ff292a1682687d1769234462", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "bba067b7ff292a1682687d1769234462");
            return;
        }
        // Puts the masked number from the presenter into the hint string resource.
        mHintTv.setText(getString(R.string.epassport_phone_captcha, mobile));
    }

    @Override
    public void onRequestMaskMobileFail(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "86a3eaaa5d221d7de34d0507ef62f6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "86a3eaaa5d221d7de34d0507ef62f6f4");
            return;
        }
        showErrorMsg(throwable);
    }

    @Override
    public void onVerifySuccess() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6c30909083e5f04d6d26c793d54955e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6c30909083e5f04d6d26c793d54955e");
            return;
        }
        // Moving on is left to the host activity. Without a callback, success has no visible
        // effect here.
        if(mOnStepCallBack != null){
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public void onVerifyFail(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "7d29011ffbde3d8417a13e3980791eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "7d29011ffbde3d8417a13e3980791eb3");
            return;
        }
        showErrorMsg(throwable);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4211b188cb0654c535c3d237c9f19a2", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4211b188cb0654c535c3d237c9f19a2");
        }
        // The presenter uses this to reach the activity. getActivity returns null once the
        // fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba1658cca81ff6afe78a5db3076d05be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba1658cca81ff6afe78a5db3076d05be");
            return;
        }
        // Loading state is shown with BaseFragment.showProgress. hideLoading passes false to the
        // same call.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "301833262753f76c0d3b35f3963ffd21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "301833262753f76c0d3b35f3963ffd21");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onStart() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e082a479f107ccbfe519420c12682b7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e082a479f107ccbfe519420c12682b7f");
            return;
        }
        super.onStart();
        // Page start and page end use the same (mode, 1) ids, so each onStart is paired with the
        // onStop that follows it.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode,1), FindPasswordConst.getCid(mMode,1));
    }

    @Override
    public void onStop() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8686f82bb820930b4be35886ef29c47e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8686f82bb820930b4be35886ef29c47e");
            return;
        }
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode,1),FindPasswordConst.getCid(mMode,1));
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82963fef0cd1896ba0f81e645a286205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82963fef0cd1896ba0f81e645a286205");
            return;
        }
        super.onDestroy();
        // Lets the presenter end its work when the fragment is destroyed. The null check only
        // skips this when no presenter was created.
        if(mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo accountInfo) {
        if(PatchProxy.isSupport(new Object[]{accountInfo}, this, changeQuickRedirect, false, "a01b6f65f027b819573ad0cfbe63221d",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{accountInfo}, this, changeQuickRedirect, false, "a01b6f65f027b819573ad0cfbe63221d");
            return;
        }
        // This and every callback after it pass their argument straight to
        // findCustomerAcctByAcctViewDelegate, which is only set in onCreate.
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctSuccess(accountInfo);
    }

    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3773f833a42e0519741c0cb94a554070",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3773f833a42e0519741c0cb94a554070");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctFailed(throwable);
    }

    @Override
    public void onGetRequestCodeSuccess(String requestCode) {
        if(PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "8c72d45aa75d4170f80aae695ea480b5",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "8c72d45aa75d4170f80aae695ea480b5");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeSuccess(requestCode);
    }

    @Override
    public void onGetRequestCodeFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "87ef4b99165a48cf5af12fd44301ae99",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "87ef4b99165a48cf5af12fd44301ae99");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeFailed(throwable);
    }

    @Override
    public void onGetResponseCodeSuccess(String responseCode) {
        if(PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "7309e24666a3f0a06c8c97f04acdb945",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "7309e24666a3f0a06c8c97f04acdb945");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeSuccess(responseCode);
    }

    @Override
    public void onGetResponseCodeFailed() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0cd3bc50da76db6129566c18ca590d5c",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0cd3bc50da76db6129566c18ca590d5c");
            return;
        }
        // This is the only forwarded failure without a throwable, so the delegate gets no error
        // detail here.
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeFailed();
    }

    @Override
    public void onCheckPhoneSuccess(String responseCode) {
        if(PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "0f577d83af499aa35ece238e1798335f",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "0f577d83af499aa35ece238e1798335f");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onCheckPhoneSuccess(responseCode);
    }

    @Override
    public void onCheckPhoneFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3fce973b06e80bdbfd06f33691500f3b",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3fce973b06e80bdbfd06f33691500f3b");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onCheckPhoneFailed(throwable);
    }
}
