/*
 * Runs a phone-number registration form in an Android fragment: the user picks a country calling
 * code from a popup, requests an SMS code, then submits mobile, code and password. Clicks on the
 * code picker, the send-code button and the register button arrive through RxBinding, throttled to
 * one per second, then pass local validation before reaching EPassportRegisterPresenter. The
 * presenter answers through the IEPassportRegisterView callbacks, each of which returns early if
 * the activity is finishing and notifies the V2 register hook from EpassportPlugins. The chosen
 * calling code lives in interCode, written by the popup listener and read by both presenter calls.
 */
package com.meituan.epassport.libcore.modules.register;

import rx.functions.Action1;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EPassportRegisterFragment extends BaseFragment implements IEPassportRegisterView  {

    private EditText mMobileEt;
    private EditText mSmsCodeEt;
    private EditText mPasswordEt;
    private CountdownButton mCountdownButton;
    private View mRegisterBtn;
    private PopupListWindowManager mPopupListWindowManager;
    private TextView mInterCode;
    private ImageView mInterCodeArrowIv;
    private EPassportRegisterPresenter mRegisterPresenter;
    /**
     * Calling code sent with both sendSms and register; it keeps the default until a popup item
     * with a non-null value is picked.
     */
    private int interCode = BizConstants.DEFAULT_INTER_CODE;

    public static EPassportRegisterFragment instance() {
        return new EPassportRegisterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the click handlers wired in
        // onViewCreated and the lifecycle forwards below can call it without null checks.
        mRegisterPresenter = new EPassportRegisterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.epassport_fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMobileEt = (EditText) view.findViewById(R.id.register_phone_input);
        mSmsCodeEt = (EditText) view.findViewById(R.id.sms_code);
        mPasswordEt = (EditText) view.findViewById(R.id.password);
        mInterCode = (TextView) view.findViewById(R.id.register_country_code);
        mInterCodeArrowIv = (ImageView) view.findViewById(R.id.inter_code_arrow);
        // The popup is anchored to the mobile input container and must be built before the picker
        // click below can show it; if building is skipped, the manager stays null and the click
        // does nothing.
        initInterCodePop(view.findViewById(R.id.mobile_container));
        // throttleFirst keeps the first click and drops any others within one second, e.g. taps at
        // 0 ms and 300 ms open the popup once.
        RxView.clicks(view.findViewById(R.id.inter_code_container))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Object>() {
                    @Override
                    public final void call(Object v) {
                        showInterCodePop();
                    }
                });
        mCountdownButton = (CountdownButton) view.findViewById(R.id.button_getCode);
        // When the countdown runs out the button is re-enabled so the user can request another
        // code.
        mCountdownButton.setCompletionListener(
                new CountdownButton.OnCompletionListener() {
                    @Override
                    public final void onComplete() {
                        mCountdownButton.setButtonEnabled();
                    }
                });
        RxView.clicks(mCountdownButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Object>() {
                    @Override
                    public final void call(Object v) {
                        doSendSmsCode();
                    }
                });
        ((SimpleActionBar) view.findViewById(R.id.action_bar))
                .setLeftImage(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        back();
                    }
                });
        mRegisterBtn = view.findViewById(R.id.register_btn);
        RxView.clicks(mRegisterBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Object>() {
                    @Override
                    public final void call(Object v) {
                        register();
                    }
                });
    }

    /**
     * Nothing reaches the presenter unless validation passes; invalid input only produces a toast.
     */
    private void doSendSmsCode() {
        if (checkSendSmsParams()) {
            mRegisterPresenter.sendSms(interCode, getMobile());
        }
    }

    /**
     * Emptiness is checked before format, so an empty field gets the "not filled" message rather
     * than the format error.
     */
    private boolean checkSendSmsParams() {
        // 判空
        if (TextUtils.isEmpty(getMobile())) {
            showToast("手机号未填写");
            return false;
        }

        // 判断手机号格式
        if (!RegularUtils.isMobileSimple(getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mRegisterPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRegisterPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mRegisterPresenter.onHiddenChanged(hidden);
    }

    private void register() {
        if (checkRegisterParams()) {
            // The mobile number is passed twice, as first and third argument with interCode
            // between them; this order has to match the presenter's register parameters.
            mRegisterPresenter.register(getMobile(), interCode, getMobile(), getSmsCode(), getPassword());
        }
    }

    /**
     * Checks run in form order and stop at the first failure, so only one toast is shown per
     * attempt.
     */
    private boolean checkRegisterParams() {
        // 判空
        if (TextUtils.isEmpty(getMobile())) {
            showToast("手机号未填写");
            return false;
        }
        // 判断手机号格式
        if (!RegularUtils.isMobileSimple(getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }
        // 判空
        if (TextUtils.isEmpty(getSmsCode())) {
            showToast("验证码未填写");
            return false;
        }
        // 判空
        if (TextUtils.isEmpty(getPassword())) {
            showToast("密码未填写");
            return false;
        }
        // 判断密码格式
        if (!RegularUtils.isPassword(getPassword())) {
            showToast(R.string.epassport_password_rule);
            return false;
        }
        return true;
    }

    private String getSmsCode() {
        return ViewUtils.getText(mSmsCodeEt);
    }

    private String getPassword() {
        return ViewUtils.getText(mPasswordEt);
    }

    private String getMobile() {
        return ViewUtils.getText(mMobileEt);
    }

    private void back() {
        // Skips finish when LifecycleUtils reports the activity as finished, which also avoids
        // calling finish on a missing activity.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        getActivity().finish();
    }

    private void initInterCodePop(View view) {
        // Returning here leaves mPopupListWindowManager null, which showInterCodePop treats as
        // nothing to show.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager<>(getActivity());
        }
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                // Arrow points up while the list is open and back down in onDismiss.
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> model) {
                // A null model or value is ignored, leaving interCode and the label unchanged; a
                // value of 86 shows as "+86" and sets interCode to 86.
                if (model != null && model.getValue() != null) {
                    mInterCode.setText(String.format(Locale.getDefault(), "+%d", model.getValue()));
                    interCode = model.getValue();
                }
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        mPopupListWindowManager.initSelf(view, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
    }

    private void showInterCodePop() {
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    @Override
    public void onSendSmsSuccess() {
        // Responses can arrive after the user has left the screen; the guard prevents toasts and
        // hook calls on a finishing activity.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The hook is told first, then the toast, then the countdown starts, so the button is
        // locked only after the server confirms the send.
        EpassportPlugins.getInstance().getEPassportRegisterHookV2().onSendSmsSuccess(getActivity());
        showToast("短信发送成功");
        startTicker();
    }

    private void startTicker() {
        // Guard for a view that was never bound, since mCountdownButton is set only in
        // onViewCreated.
        if (mCountdownButton != null) {
            mCountdownButton.startTicker();
        }
    }

    @Override
    public void onSendSmsFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The throwable is mapped to an EpassportException that may be null; the toast needs a
        // non-null exception flagged for display, while the hook always runs and may receive null.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
        EpassportPlugins.getInstance().getEPassportRegisterHookV2().onSendSmsFailed(getActivity(), epassportException);
    }

    @Override
    public void onRegisterSuccess(User user) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A hook returning true takes over completely: no toast and the activity stays open;
        // otherwise the activity finishes.
        boolean intercept = EpassportPlugins.getInstance().getEPassportRegisterHookV2().onRegisterSuccess(getActivity(), user);
        if (intercept) {
            return;
        }
        showToast("注册成功");
        getActivity().finish();
    }

    @Override
    public void onRegisterFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Unlike the SMS failure path, the hook is consulted before any toast, and returning true
        // suppresses it.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
        boolean intercept = EpassportPlugins.getInstance().getEPassportRegisterHookV2().onRegisterFailed(getActivity(), epassportException);
        if (intercept) {
            return;
        }
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Lets the presenter reach the host activity through the view interface.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // showProgress comes from BaseFragment; the presenter drives these two methods around its
        // requests.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
