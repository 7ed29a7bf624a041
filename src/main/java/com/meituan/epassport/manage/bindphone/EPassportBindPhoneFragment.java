/*
 * Runs a screen that attaches a mobile number to the current account. The screen has a
 * calling-code drop-down, a number field, an SMS-code field with a countdown button, and a bind
 * button. onCreate builds the presenter, and onCreateView inflates the layout and calls findView,
 * which wires the views and then the click and text streams. Requests go through the presenter,
 * and results come back through the view callbacks below. interCode and the two text fields are
 * shared state, read only at click time. Each result is offered to the plugin hook first, and the
 * fragment shows its own toast or finishes only when the hook returns false.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import com.jakewharton.rxbinding.view.RxView;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhonePresenter;
import com.meituan.epassport.manage.loginbind.IEPassportLoginBindPhonePresenter;
import com.meituan.epassport.manage.loginbind.IEPassportLoginBindPhoneView;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

/**
 * The presenter is built with this instance, so the IEPassportLoginBindPhoneView callbacks below
 * are the path by which send and bind results reach the screen.
 */
public class EPassportBindPhoneFragment extends BaseFragment
        implements IEPassportLoginBindPhoneView {
    /**
     * Checked at the top of every method here: when PatchProxy.isSupport accepts it, the call goes
     * to accessDispatch and the method's own body is skipped, with any return value taken from the
     * dispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleActionBar actionBar;
    private EPassportDropDown interCodeDropDown;
    private EPassportFormEditText phoneEt;
    private EPassportFormEditText smsCodeEt;
    private Button bindBut;
    /**
     * Calling code sent with both verifyPhone and bindMobile; addMobileLeftView sets it to 86, and
     * a drop-down pick replaces it with the chosen MobileDropModel's value.
     */
    private int interCode;

    /**
     * Created in addSmsCodeEtRightView, so it stays null if the SMS field was not found in the
     * layout; onSendSMSSuccess checks for that.
     */
    private CountdownButton codeDownButton;
    /**
     * Built in onCreate, which runs before onCreateView, so it already exists when the click
     * subscriptions are wired; it is released in onDestroy.
     */
    private IEPassportLoginBindPhonePresenter presenter;

    /**
     * Plain factory: no argument Bundle is set, so the fragment needs no arguments to start.
     */
    public static EPassportBindPhoneFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "aa18f1a77082a59faaffe9598232f396", 4611686018427387904L)) {
            return (EPassportBindPhoneFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "aa18f1a77082a59faaffe9598232f396");
        }
        return new EPassportBindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d904e6bc27a14bfc2ece958bb1af96ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d904e6bc27a14bfc2ece958bb1af96ba");
            return;
        }
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than in onCreateView because onCreate runs once per fragment
        // instance, while the view may be rebuilt several times.
        presenter = new EPassportLoginBindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6970ee293b9552e998951814b1df1b50", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6970ee293b9552e998951814b1df1b50");
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.epassport_fragment_bind_phone, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d9fee2f5cd48c2d4107822d582c41e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d9fee2f5cd48c2d4107822d582c41e75");
            return;
        }
        // All lookups come before the add* helpers, because those helpers return early when their
        // field is still null.
        actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        phoneEt = (EPassportFormEditText) view.findViewById(R.id.phoneEt);
        smsCodeEt = (EPassportFormEditText) view.findViewById(R.id.smsCodeEt);
        bindBut = (Button) view.findViewById(R.id.bindBut);
        // The bind button takes its background from the active theme rather than from the layout.
        bindBut.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        // addSmsCodeEtRightView must run before initViewEvent, whose phone text handler calls
        // codeDownButton.setEnabled on every change.
        addMobileLeftView();
        addSmsCodeEtRightView();
        initViewEvent();
    }

    private void addSmsCodeEtRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c28c98ab77d950d327a896987b5b1a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c28c98ab77d950d327a896987b5b1a7");
            return;
        }
        if (smsCodeEt == null) {
            return;
        }
        // The countdown button is built in code and placed inside the SMS field as its right-hand
        // view, so its size, colours and label are all set here.
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(params);
        codeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        // throttleFirst drops clicks that come within one second of an accepted one, so a double
        // tap sends one verifyPhone request. The click itself does not start the countdown; that
        // only happens in onSendSMSSuccess.
        RxView.clicks(codeDownButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2c60605217c35b5e4ed2f332c3c2899b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2c60605217c35b5e4ed2f332c3c2899b");
                        return;
                    }
                    presenter.verifyPhone(interCode, getPhoneNum());
                });
        // When the countdown ends the button is re-enabled, so the user can ask for a new code.
        codeDownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3dc7c4a5bb7aa29f1870fa4ce3c648ec", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3dc7c4a5bb7aa29f1870fa4ce3c648ec");
                return;
            }
            codeDownButton.setButtonEnabled();
        });
        smsCodeEt.addRightView(codeDownButton);
    }

    private void addMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dcab295b36f9c11affd84caf5707789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dcab295b36f9c11affd84caf5707789");
            return;
        }
        if (phoneEt == null) {
            return;
        }
        // Default used until the user picks an entry from the drop-down.
        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY,
                getString(R.string.epassport_phone_inter_code_default), item -> {
                    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "be4c2e0bdeaece33152bded56b4102df", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "be4c2e0bdeaece33152bded56b4102df");
                        return;
                    }
                    // Items that are not MobileDropModel are ignored. The label and interCode are
                    // updated together, so the code shown always matches the code sent.
                    if (item instanceof MobileDropModel) {
                        MobileDropModel model = (MobileDropModel) item;
                        interCodeDropDown.setText(model.getNickName());
                        interCode = model.getValue();
                    }
                });
        phoneEt.addLeftView(interCodeDropDown);
    }

    private void initViewEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b42d072b4649399f28652b0003e58507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b42d072b4649399f28652b0003e58507");
            return;
        }
        actionBar.showLeftImage();
        // Every edit of the phone field re-checks the whole text with RegularUtils.isMobileSimple,
        // and the countdown button is enabled only while that check passes. The check does not
        // look at interCode.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(phoneEt.getEditText())
                .subscribe(charSequence -> {
                    if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "0a6e8151bf75f5be1bde1670146f4684", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "0a6e8151bf75f5be1bde1670146f4684");
                        return;
                    }
                    codeDownButton.setEnabled(RegularUtils.isMobileSimple(charSequence.toString()));
                });
        // Same one-second throttle as the code button. Each accepted click sends the SDK token,
        // interCode, and the trimmed phone and SMS texts read at that moment.
        RxView.clicks(bindBut).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "7da7434b8da2e59a07a3440856020587", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "7da7434b8da2e59a07a3440856020587");
                        return;
                    }
                    presenter.bindMobile(EPassportSdkManager.getToken(),
                            interCode,
                            getPhoneNum(),
                            getSMSCaptcha());
                });

        // The bind button's state is driven by both edit texts through StateObservable, rather
        // than by checks in the click handler.
        StateObservable
                .assemble()
                .appendTextView(phoneEt.getEditText())
                .appendTextView(smsCodeEt.getEditText())
                .subscribe(bindBut);

    }

    @Override
    public void onSendSMSSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5875475ffb072f75d06c1d607dfc5db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5875475ffb072f75d06c1d607dfc5db0");
            return;
        }
        // Guards the case where the SMS field was missing and the button was never created.
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendSMSException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1e3051a3f5e9ec88836bd9e7b61d239f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1e3051a3f5e9ec88836bd9e7b61d239f");
            return;
        }
        // The hook gets the error first. A toast shows only if the hook returns false and the
        // error is a ServerException, so other throwables pass with no message here.
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onSendSMSCaptchaFailed(getFragmentActivity(), throwable)
                && throwable instanceof ServerException)
            showToast(((ServerException) throwable).getErrorMsg());
    }

    @Override
    public void onBindPhoneSuccess(String mobile, String userId) {
        if (PatchProxy.isSupport(new Object[]{mobile, userId}, this, changeQuickRedirect, false, "e30f38f8abe1bade6d34e8f558d07dbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, userId}, this, changeQuickRedirect, false, "e30f38f8abe1bade6d34e8f558d07dbb");
            return;
        }
        // If the hook returns true it handles success itself. Otherwise the screen confirms with a
        // toast and closes the hosting activity.
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onBindPhoneSuccess(getFragmentActivity(), mobile, userId)) {
            ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_bind_success));
            getFragmentActivity().finish();
        }
    }

    @Override
    public void onBindPhoneException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "af19a84e82fb8024441380b88de9c351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "af19a84e82fb8024441380b88de9c351");
            return;
        }
        // Same order as a failed SMS send: the hook first, then the server's message only for a
        // ServerException the hook left unhandled.
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onBindMobileFailed(getFragmentActivity(), throwable)
                && throwable instanceof ServerException)
            showToast(((ServerException) throwable).getErrorMsg());
    }

    /**
     * Left empty; this screen starts from a blank form and does not fill in account details.
     */
    @Override
    public void onInitBindInfo(AccountInfoNew accountInfoNew, String token) {

    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6759250072478410469cfc263a6d4fcb", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6759250072478410469cfc263a6d4fcb");
        }
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70cc46a7598115b48d87ae535749be93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70cc46a7598115b48d87ae535749be93");
            return;
        }
        // showProgress comes from BaseFragment; hideLoading passes false to the same method.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f67cd27f8f4057398b561a70fc6538d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f67cd27f8f4057398b561a70fc6538d3");
            return;
        }
        showProgress(false);
    }


    /**
     * Left empty; this screen offers no way to skip binding.
     */
    @Override
    public void onSkipBind() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37bd57e8bfa0da2641ecea08b3e8a338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37bd57e8bfa0da2641ecea08b3e8a338");
            return;
        }
        // After the base fragment is torn down, the presenter is told to release its own work, so
        // later results are not delivered to a destroyed screen by that path.
        super.onDestroy();
        presenter.onDestroy();
    }

    private String getPhoneNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be5b27a16884a5b0a2734cbba4fc54d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be5b27a16884a5b0a2734cbba4fc54d");
        }
        // trim removes leading and trailing whitespace only, so " 123 " becomes "123"; spaces
        // inside the number are kept.
        return phoneEt.getText().trim();
    }

    /**
     * @return SMS captcha
     */
    private String getSMSCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5867f7fab8e57eb5f805f536bbaa1885", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5867f7fab8e57eb5f805f536bbaa1885");
        }
        // Trimmed the same way as the phone number before it goes to bindMobile.
        return smsCodeEt.getText().trim();
    }

}
