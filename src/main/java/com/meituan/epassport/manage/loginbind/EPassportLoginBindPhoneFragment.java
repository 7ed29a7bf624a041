/*
 * Fragment that asks the account holder to bind a mobile number. It inflates the layout, connects
 * Rx streams from the phone field, code field and buttons to a presenter, and gets results back
 * through the view interface methods. The presenter is created in onCreate and must exist before
 * onCreateView runs, because the view wiring adds its subscriptions to the presenter's
 * subscription holder. After the view is created, the presenter loads account info from the
 * activity intent. A successful bind or a skip is first offered to the callback, and the activity
 * is finished only when the callback returns false.
 */
package com.meituan.epassport.manage.loginbind;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.TimerTextView;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.TipsDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述： 登录绑定手机号页面
 */
public class EPassportLoginBindPhoneFragment extends BaseFragment implements IEPassportLoginBindPhoneView {

    /**
     * Replaced through setBindPhoneCallback; its boolean results decide whether this fragment
     * finishes the host activity itself.
     */
    private EPassportLoginBindPhoneCallback bindPhoneCallback;
    private EPassportLoginBindPhonePresenter presenter;
    private SimpleActionBar titleBar;
    private EditText phoneEt;
    private TimerTextView smsCodeBtn;
    private EditText codeEt;
    private Button bindBut;
    private TextView skipTv;
    /**
     * Set to 86 when the drop-down is built and replaced by the selected item's value; sent with
     * every verify and bind request.
     */
    private int interCode;//国际码
    private TextView tvAccountTips;
    private EPassportDropDown interCodeDropDown;
    private FrameLayout interCodeLayout;

    public EPassportLoginBindPhoneFragment() {
        // Gives the fragment a default callback, so success and skip handling work even if
        // setBindPhoneCallback is never called.
        bindPhoneCallback = new EPassportLoginBindPhoneCallback();
    }

    public static EPassportLoginBindPhoneFragment instance() {
        return new EPassportLoginBindPhoneFragment();
    }


    /**
     * A non-null callback is expected, because onBindPhoneSuccess and onSkipBind call it without a
     * null check.
     */
    public void setBindPhoneCallback(EPassportLoginBindPhoneCallback bindPhoneCallback) {
        this.bindPhoneCallback = bindPhoneCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, because initViewEvent, reached from
        // onCreateView, calls presenter.getSubscription().
        presenter = new EPassportLoginBindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_login_bind_phone, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads from the host activity's intent; the result arrives in onInitBindInfo.
        presenter.initBindInfo(getFragmentActivity().getIntent());
    }

    @Override
    public void onInitBindInfo(AccountInfoNew accountInfo, String errorMsg) {
        // When accountInfo is null, the tip keeps whatever text the layout gives it.
        if (tvAccountTips != null && accountInfo != null) {
            tvAccountTips.setText(String.format("您的账号 %s 未绑定手机号，存在风险，绑定后可使用手机号登录", accountInfo.getLogin()));
        }
    }

    private void findView(View view) {
        tvAccountTips = (TextView) view.findViewById(R.id.account_name_tips);
        titleBar = (SimpleActionBar) view.findViewById(R.id.title_bar);
        phoneEt = (EditText) view.findViewById(R.id.phoneEt);
        smsCodeBtn = (TimerTextView) view.findViewById(R.id.smsCodeTtv);
        codeEt = (EditText) view.findViewById(R.id.codeEt);
        bindBut = (Button) view.findViewById(R.id.bindBut);
        skipTv = (TextView) view.findViewById(R.id.skipBtn);
        interCodeLayout = (FrameLayout) view.findViewById(R.id.inter_code_layout);
        // Runs only after every view is found, because the Rx bindings and the drop-down use
        // phoneEt, codeEt, the buttons and interCodeLayout.
        initViewEvent();
        addMobileLeftView();
    }

    private void initViewEvent() {
        titleBar.showLeftImage();
        titleBar.setLeftClickListener((v) -> {
            if (presenter != null) {
                presenter.skipBind();
            }
        });
        // The SMS button is enabled only while the trimmed-free text passes
        // RegularUtils.isMobileSimple, and this check runs again on every edit.
        presenter.getSubscription().add(RxTextView.textChanges(phoneEt).subscribe((charSequence -> smsCodeBtn.setEnabled(RegularUtils.isMobileSimple(charSequence.toString())))));
        // throttleFirst takes the first click and ignores any others for one second, so a double
        // tap sends one bind request. The request uses the SDK token, the current international
        // code and the trimmed phone and captcha.
        presenter.getSubscription().add(RxView.clicks(bindBut).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((object -> presenter.bindMobile(EPassportSdkManager.getToken(), getInterCode(), getPhoneNum(), getSMSCaptcha()))));
        presenter.getSubscription().add(RxView.clicks(smsCodeBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe((object -> presenter.verifyPhone(getInterCode(), getPhoneNum()))));
        // combineLatest emits only after both fields have emitted, and enables binding when
        // neither field is blank. It does not check the number's format, so the button can be
        // enabled while the SMS button stays disabled.
        presenter.getSubscription().add(Observable.combineLatest(RxTextView.textChanges(phoneEt), RxTextView.textChanges(codeEt),
                (CharSequence phone, CharSequence code) -> StringUtils.isNotBlank(phone, code))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe((aBoolean -> bindBut.setEnabled(aBoolean))));

        // The skip link and the title bar's back arrow both call presenter.skipBind, but only the
        // link is throttled.
        presenter.getSubscription().add(RxView.clicks(skipTv).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe((object -> presenter.skipBind())));
    }

    private void addMobileLeftView() {
        if (phoneEt == null) {
            return;
        }
        // Set before the drop-down exists, so a request sent before any selection carries 86.
        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(),
                EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default),
                item -> {
                    if (item instanceof MobileDropModel) {
                        MobileDropModel model = (MobileDropModel) item;
                        interCodeDropDown.setText(model.getNickName());
                        interCode = model.getValue();
                    }
                });
        interCodeLayout.addView(interCodeDropDown);
    }


    /**
     * Finishing the host activity is the only navigation this fragment performs.
     */
    private void gotoNextPage() {
        getFragmentActivity().finish();
    }

    @Override
    public void onSendSMSSuccess() {
        ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_phone_bind_send_sms_success));
        // The countdown starts only after the presenter reports that the SMS was sent, not when
        // the button is tapped.
        smsCodeBtn.startTimer();
    }

    @Override
    public void onSendSMSException(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            // Server code 1044 shows a dialog with fixed text, and any other server error shows
            // the server's message. Failures that are not ServerException show a generic
            // send-failure string.
            if (exception.code == 1044) {
                TipsDialog.newDialog(getFragmentActivity())
                        .setTitleRes(R.string.epassport_phone_bind_fail)
                        .setTips(R.string.epassport_phone_bind_fail_tips)
                        .setButton(R.string.epassport_i_know, Dialog::dismiss).show();
            } else {
                ToastUtil.show(getFragmentActivity(), exception.message);
            }
        } else {
            ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_phone_bind_send_sms_fail));
        }
    }

    @Override
    public void onBindPhoneSuccess(String token, String userId) {
        // A true result means the callback has handled the success, so the toast is skipped and
        // the activity stays open. The token and userId are not used here.
        if (!bindPhoneCallback.onBindPhoneSuccess()) {
            ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_phone_bind_success));
            gotoNextPage();
        }
    }

    @Override
    public void onBindPhoneException(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            ToastUtil.show(getFragmentActivity(), exception.message);
        } else {
            ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_phone_bind_fail));
        }
    }

    @Override
    public void onSkipBind() {
        // Same contract as success: finish the activity only when the callback returns false.
        if (!bindPhoneCallback.onSkipBind()) {
            gotoNextPage();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this.getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }


    private int getInterCode() {
        return interCode;
    }

    /**
     * Trimmed so that spaces around the number are not sent to the presenter; getSMSCaptcha below
     * does the same for the code.
     */
    private String getPhoneNum() {
        return phoneEt.getText().toString().trim();
    }

    private String getSMSCaptcha() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the presenter learns of destruction last; the
        // subscriptions made in initViewEvent are held by the presenter.
        presenter.onDestroy();
    }
}
