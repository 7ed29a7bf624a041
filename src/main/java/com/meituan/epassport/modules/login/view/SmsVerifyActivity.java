/*
 * Screen where the user types an SMS verification code to finish a login or an identity check.
 * onCreate creates the presenter, binds views and click handlers, reads intent extras, then sets
 * up the toolbar. Reading the extras clicks the send-code button, so an SMS request goes out as
 * soon as the screen opens. The two buttons call the presenter's sendSmsPassword and
 * verifyAndLogin, and the presenter reports back through smsAlreadySend, countdown, loginSuccess
 * and loginFailed, which pass login results to the global login callback.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.ToastUtil;

import java.util.Locale;

import rx.Observable;

/**
 * 输入短信验证码
 */

public class SmsVerifyActivity extends BaseActivity implements SmsVerifyContract.View {
    /**
     * Intent extra keys read by initData; a caller must put its values under these exact names.
     */
    public static final String MASK_MOBILE = "maskmobile";
    public static final String PART_KEY = "partKey";
    public static final String BG_SOURCE = "mBgSource";
    public static final String PART_TYPE = "partType";
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String BEHAVIOR = "behavior";




    private TextView mCaptchaPhone;
    private EditText mCaptchaEdit;
    private Button mCommitBtn, mCaptchaBtn;
    private ImageView mIvClear;
    private SmsVerifyContract.Presenter mPresenter;


    private String mLogin;
    private String mPassword;
    private String mMaskMobile;
    private String mPartKey;
    private String mPartType;
    private String mBgSource;
    /**
     * Defaults to 0 when the extra is absent; 0 keeps the login title, and any other value
     * switches the title and commit button to the verify-user text.
     */
    private int mBehavior;



    @Override
    public int getBehavior() {
        return mBehavior;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_verify_sms, true);
        // The presenter has to exist before initData, because initData's programmatic click calls
        // mPresenter at once.
        mPresenter = createPresenter();

        findView();
        initData();
        initToolBar();
    }

    /**
     * Public and non-final, so a subclass can supply a different presenter.
     */
    public SmsVerifyContract.Presenter createPresenter(){
        return new SmsVerifyPresenter(this, SchedulerProvider.getInstance());
    }


    private void initData() {
        Intent data = getIntent();
        if(data != null){
            mLogin = data.getStringExtra(LOGIN);
            mPassword = data.getStringExtra(PASSWORD);
            mMaskMobile = data.getStringExtra(MASK_MOBILE);
            mPartKey = data.getStringExtra(PART_KEY);
            mBgSource = data.getStringExtra(BG_SOURCE);
            mPartType = data.getStringExtra(PART_TYPE);
            mBehavior = data.getIntExtra(BEHAVIOR,0);

            if(!TextUtils.isEmpty(mMaskMobile)){
                mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha), mMaskMobile));
            }

            // Fires the click subscription registered in findView, so findView must run first or
            // no SMS is requested. With a null intent no code is sent automatically.
            mCaptchaBtn.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's subscriptions before the activity itself is torn down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    private void findView() {
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClear = (ImageView) findViewById(R.id.biz_iv_clear);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());


        Observable<CharSequence> changeEvents = RxTextView.textChanges(mCaptchaEdit);
        Observable<Boolean> focusChangeEvents = RxView.focusChanges(mCaptchaEdit);
        // Hands the code field's text and focus streams to the helper that drives the clear icon.
        ObservableUtil.handleClearBtn(mIvClear, changeEvents, focusChangeEvents);
        ObservableUtil.handleClearBtnClick(mIvClear, mCaptchaEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                // Reacts only to ACTION_DOWN so one Enter press submits once instead of also on
                // key up; returning false lets the key event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return result;
            }
        });


        RxView.clicks(mCaptchaBtn).subscribe(
                new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The extras passed here may be null if the starting intent lacked them.
                        mPresenter.sendSmsPassword(mLogin,mPartKey,mPartType,mBgSource);
                    }
                });

        RxView.clicks(mCommitBtn).subscribe(
                new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String captcha = mCaptchaEdit.getText().toString();
                        // An empty code is rejected locally with a toast and never reaches the
                        // presenter.
                        if (TextUtils.isEmpty(captcha)) {
                            ToastUtil.show(SmsVerifyActivity.this, "短信验证码不能为空");
                        } else {
                            mPresenter.verifyAndLogin(mLogin,mPassword,captcha,mPartKey,mPartType,mBgSource);
                        }
                    }
                });

    }


    private void initToolBar() {
        if( mBehavior == 0 ){
            setToolbarTitle(R.string.biz_account_login);
        }else {
            mCommitBtn.setText(R.string.verify_user);
            setToolbarTitle(R.string.verify_user);
        }
        setToolbarTitleSize(18);
        setRightViewTextSize(18);
        setRightViewTextColor(R.color.biz_common_green);
    }

    @Override
    public void smsAlreadySend() {
        // Disables the button so no second request starts; countdown re-enables it.
        mCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mCaptchaBtn.setEnabled(false);
    }

    @Override
    public void countdown(int count) {
        // For count 5 the label reads "5s后重试"; at 0 that text is immediately replaced by the
        // retrieve label and the button is enabled again.
        mCaptchaBtn.setText(String.format(Locale.getDefault(),"%ds后重试",count));
        if(count == 0){
            mCaptchaBtn.setText(R.string.biz_retrieve_code);
            mCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void loginSuccess(User user) {
        // Account data and the login name are saved before the callback is checked, so they are
        // stored even if the toast branch runs.
        BizPersistUtil.saveAccountInfo(this,user);
        BizPersistUtil.saveAccountToHistory(this,user.getLogin());

        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        // The screen closes only when a callback is registered; otherwise it stays open showing a
        // failure toast.
        if ( loginCallback != null ){
            loginCallback.onLoginSuccess(this,user);
            finish();
        }else {
            ToastUtil.show(this,"登录失败,请稍后重试");
        }

    }

    @Override
    public void loginFailed(Throwable e) {

        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if ( loginCallback != null ){

            // The raw error is converted by BizExceptionHandler before reaching the callback; the
            // activity stays open in both branches so the user can retry.
            loginCallback.onLoginFailure(this, BizExceptionHandler.handleException(e));
        }else {
            ToastUtil.show(this,"登录失败,请稍后重试");
        }

    }
}
