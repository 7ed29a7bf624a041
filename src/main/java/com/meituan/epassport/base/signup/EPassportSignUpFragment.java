/*
 * Runs a phone-number sign-up screen: the user picks an international calling code, requests an
 * SMS code, then submits phone and code. The static instance() factory stores the title, small
 * title and login-link choice in fields, which onCreateView and initView read later. Clicks, the
 * Enter key and text changes go to getCaptcha and register, which strip spaces and pass the
 * current interCode to EPassportSignUpPresenter. The presenter reports back through the
 * IEPassportSignUpView callbacks; each callback lets the EPassportSdkPlugins sign-up hook act
 * first and falls back to toasts, a dialog or the login screen. A successful SMS send starts a
 * weakly held CaptchaTimer that locks the captcha button for a 60-second countdown.
 */
package com.meituan.epassport.base.signup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as the presenter's view through IEPassportSignUpView and as the text-change listener of
 * both form fields. Every method, including the lambdas, first asks PatchProxy whether
 * changeQuickRedirect supports the call; if it does, the call is dispatched there and the body
 * below is skipped.
 */
public class EPassportSignUpFragment extends BaseFragment implements IEPassportSignUpView, EPassportFormEditText.EditTextChange {

    /**
     * Shared by every PatchProxy.isSupport check in this class; while it does not support a call,
     * the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //已有账号响应码
    private static final int HAVE_SIGN_UP = 1047;

    //页面标题
    private String titleName;

    //小标题
    private String smallTitleName;

    //是否展示登录按钮
    private boolean isShowLogin;

    /**
     * Calling code sent with both the SMS request and the sign-up request. The constructor sets it
     * to 86, and it changes only when an item is picked in the drop-down built by
     * interCodeDropDown.
     */
    private int interCode;

    /**
     * Holds at most one live countdown: onSendSmsSuccess cancels the old timer before creating a
     * new one, and onDestroy cancels the current one.
     */
    private CaptchaTimer captchaTimer;

    /**
     * Built in code rather than inflated. Its enabled state is written both by
     * resetRegisterBtnState on text changes and by CaptchaTimer on each tick and at the end.
     */
    private TextView captchaButton;

    private EPassportFormEditText phoneForm;

    private EPassportFormEditText captchaForm;

    private TextView registerButton;

    private PrivacyView privacyView;

    /**
     * Created in onCreate; onPause and onDestroy forward to it after calling super.
     */
    private EPassportSignUpPresenter signUpPresenter;

    /**
     * Sets the defaults. instance() calls the setters after construction, so the showLogin value
     * it receives replaces the true set here.
     */
    public EPassportSignUpFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bca0be62876ad9b39483647367e5c7e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bca0be62876ad9b39483647367e5c7e");
            return;
        }
        interCode = 86;
        isShowLogin = true;
    }

    /**
     * Values go into plain fields, not an arguments Bundle, so they exist only on this instance.
     * They must be set before onViewCreated, because initView reads them once.
     */
    public static EPassportSignUpFragment instance(String title, String smallTitle, boolean showLogin) {
        // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{title, smallTitle, Byte.valueOf(showLogin ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "75b0000c597e10795b121e7e3e066d26", 4611686018427387904L)) {
            return (EPassportSignUpFragment) PatchProxy.accessDispatch(new Object[]{title, smallTitle, Byte.valueOf
                    (showLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "75b0000c597e10795b121e7e3e066d26");
        }

        EPassportSignUpFragment fragment = new EPassportSignUpFragment();
        fragment.setShowLogin(showLogin);
        fragment.setTitleName(title);
        fragment.setSmallTitleName(smallTitle);

        return fragment;
    }

    //设置页面Title
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    //设置小标题
    public void setSmallTitleName(String smallTitleName) {
        this.smallTitleName = smallTitleName;
    }

    //设置是否展示登录按钮
    public void setShowLogin(boolean showLogin) {
        this.isShowLogin = showLogin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "42bda76ad7681b972b59998532229eca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "42bda76ad7681b972b59998532229eca");
            return;
        }
        super.onCreate(savedInstanceState);
        // Built here, before any view exists, so the listeners set up in initView can always reach
        // it.
        signUpPresenter = new EPassportSignUpPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "148ec2c5fd2a0d7562a6bac814dc741e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "148ec2c5fd2a0d7562a6bac814dc741e");
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_sign_up_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "17d0333c8890fbbae862038045b64847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "17d0333c8890fbbae862038045b64847");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run after super so that the inflated views can be looked up by id.
        initView(view);
    }

    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4892e0f27da803324d9e967822eadb67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4892e0f27da803324d9e967822eadb67");
            return;
        }
        SimpleActionBar bar = view.findViewById(R.id.title_bar);
        TextView titleView = view.findViewById(R.id.title_view);
        TextView smallTitleView = view.findViewById(R.id.title_view_small);
        // An empty or null title leaves whatever text the layout gives titleView.
        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        }
        // The small title takes space only when text was supplied; null or "" hides it with GONE.
        if (TextUtils.isEmpty(smallTitleName)) {
            smallTitleView.setVisibility(View.GONE);
        } else {
            smallTitleView.setVisibility(View.VISIBLE);
            smallTitleView.setText(smallTitleName);
        }

        phoneForm = view.findViewById(R.id.user_register_phone);
        captchaForm = view.findViewById(R.id.user_register_captcha);
        registerButton = view.findViewById(R.id.user_register_button_submit);
        TextView loginView = view.findViewById(R.id.user_register_login);
        privacyView = view.findViewById(R.id.privacy_view);
        // The string resource is parsed as HTML, so any markup inside it is rendered rather than
        // shown as text.
        loginView.setText(Html.fromHtml(getString(R.string.epassport_sign_up_submit_login)));
        if (isShowLogin) {
            loginView.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.GONE);
        }

        // Added as the right-hand view of the captcha field. It starts disabled because the phone
        // field is empty until afterTextChange reports input.
        captchaButton = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        captchaButton.setLayoutParams(params);
        // A color state list is used so the text color follows the enabled and disabled states
        // that the timer and text watcher switch between.
        captchaButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        captchaButton.setEnabled(false);
        captchaButton.setTextSize(14);
        captchaButton.setText(R.string.epassport_retrieve_code);
        captchaForm.addRightView(captchaButton);
        captchaButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8ac7a62135a6a5c0b974d77fcbeafd20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8ac7a62135a6a5c0b974d77fcbeafd20");
                return;
            }
            getCaptcha();
        });
        // The calling-code drop-down sits to the left of the phone input.
        phoneForm.addLeftView(interCodeDropDown());

        registerButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "717d3385c22d9fd94ebd94da7d1ace8b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "717d3385c22d9fd94ebd94da7d1ace8b");
                return;
            }
            register();
        });

        loginView.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "11d708679f85224dd26b58c5b7edfe78", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "11d708679f85224dd26b58c5b7edfe78");
                return;
            }
            // Ignores clicks that arrive while the host activity is finishing or gone.
            if (LifecycleUtils.isActivityFinish(getActivity())) {
                return;
            }
            // A true return from the hook means it handled the click; only on false does the
            // default login activity open.
            if (!EPassportSdkPlugins.getEPassportSignUpHook().onLoginClick(getActivity())) {
                EPassportSdkManager.startLoginActivity(getContext());
            }
        });

        // Both fields report to afterTextChange, but the handler looks only at whether the phone
        // field is empty.
        phoneForm.setTextChangeListener(this);
        captchaForm.setTextChangeListener(this);

        // Enter on the captcha field submits the form. Only ACTION_DOWN is handled, so one key
        // press calls register once and not again on key up. Returning true consumes the event.
        captchaForm.setOnKeyListener((v, keyCode, event) -> {
            if (PatchProxy.isSupport(new Object[]{v, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "db875eec0f8c11f94eb753293cfa3ea9", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "db875eec0f8c11f94eb753293cfa3ea9");
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                register();
                return true;
            }

            return false;
        });

        bar.showLeftImage();
        // Binds registerButton to the privacy view and both edit texts through StateObservable, so
        // the button's state follows theirs. onSignUpFailed still re-enables it directly.
        StateObservable.assemble()
                .appendObservable(privacyView)
                .appendTextView(phoneForm.getEditText())
                .appendTextView(captchaForm.getEditText())
                .subscribe(registerButton);
    }

    //获取国际编码下拉控件
    private View interCodeDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c59b57de6e4e638fb321340e0c56579", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c59b57de6e4e638fb321340e0c56579");
        }
        // Options come from the shared EPassportConstants list. The label shows the default string
        // resource until a choice is made, while interCode already holds 86.
        List<MobileDropModel> list = EPassportConstants.INTER_CODE_ARRAY;
        EPassportDropDown dropDown = new EPassportDropDown<>(getFragmentActivity());
        dropDown.setData(list);
        dropDown.setText(getString(R.string.epassport_phone_inter_code_default));
        dropDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The arrow is sized to a 12dp square. setCompoundDrawables draws a drawable only if its
        // bounds are set, so setBounds must come first.
        int circleRadius = DensityUtil.dip2px(getContext(), 12);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        dropDown.setLayoutParams(params);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.epassport_dropdown_arrow);
        // When the drawable resource cannot be loaded, the drop-down is shown without an arrow.
        if (drawable != null) {
            drawable.setBounds(0, 0, circleRadius, circleRadius);
            dropDown.setCompoundDrawables(null, null, drawable, null);
        }
        int padding = DensityUtil.dip2px(getContext(), 5);
        dropDown.setPadding(padding, padding, padding, padding);

        dropDown.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{dropDown, view}, null, changeQuickRedirect, true, "c004144700956aef1080aabeb6c4da23", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dropDown, view}, null, changeQuickRedirect, true, "c004144700956aef1080aabeb6c4da23");
                return;
            }
            // Clicking while the view is selected only clears the selection; otherwise it opens
            // the list.
            if (view.isSelected()) {
                view.setSelected(false);
            } else {
                dropDown.showDropDown();
            }
        });
        dropDown.setOnItemClickListener(model -> {
            if (PatchProxy.isSupport(new Object[]{dropDown, model}, this, changeQuickRedirect, false, "684a825c62c0a81a627c37628fed609c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dropDown, model}, this, changeQuickRedirect, false, "684a825c62c0a81a627c37628fed609c");
                return;
            }
            // Only MobileDropModel items are applied. The label takes the nick name and interCode
            // takes the value; for example, an item with value 852 makes the next sendSms and
            // signUp calls send 852.
            if (model instanceof MobileDropModel) {
                MobileDropModel model1 = (MobileDropModel) model;
                dropDown.setText(model1.getNickName());
                interCode = model1.getValue();
            }
        });

        return dropDown;
    }

    //手机号不为空时才可获取验证码
    private void resetRegisterBtnState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65a2fc64290e44d817d2405b6b357f97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65a2fc64290e44d817d2405b6b357f97");
            return;
        }
        // Despite the name, this changes captchaButton, not registerButton: it is enabled exactly
        // when the phone field is not empty.
        captchaButton.setEnabled(!phoneForm.checkIsEmpty());
    }

    private void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "367ac382967822e30856e175550b4600", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "367ac382967822e30856e175550b4600");
            return;
        }
        String code = captchaForm.getText();
        // Spaces are removed, so "138 0000 0000" becomes "13800000000". The captcha text is sent
        // as typed, and no check is made here before the presenter receives both values.
        String phone = phoneForm.getText().replace(" ", "");
        signUpPresenter.signUp(interCode, phone, code);
    }

    //手机号码是否已填写
    public boolean checkMobile(EPassportFormEditText view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "05c02d3c3dc200e61c28712f8aa3f237", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "05c02d3c3dc200e61c28712f8aa3f237");
        }
        if (view != null) {
            // Spaces are removed before the blank check, so a field holding only spaces counts as
            // missing. It then shows an inline error and returns false. A null view returns false
            // without any message.
            String mobile = view.getText().replace(" ", "");
            if (StringUtils.isBlank(mobile)) {
                view.setErrorMsg(view.getContext().getString(R.string.epassport_register_error_need_phone));
                view.setErrorViewState();
                return false;
            }
            return true;
        }

        return false;
    }

    private void getCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "911958f8001ed8ceb791bb895919fd18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "911958f8001ed8ceb791bb895919fd18");
            return;
        }
        // No request is made when the phone is blank; checkMobile has already marked the field
        // with an error.
        if (!checkMobile(phoneForm)) {
            return;
        }
        String phoneNumber = phoneForm.getText().replace(" ", "");
        signUpPresenter.sendSms(interCode, phoneNumber);
    }

    @Override
    public void onSendSmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78490182aee4398762f92d27bf6e393d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78490182aee4398762f92d27bf6e393d");
            return;
        }
        // Stops when the activity is finishing. The hook is only notified and its return value is
        // ignored; the toast and countdown always follow.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EPassportSdkPlugins.getEPassportSignUpHook().onSendMsgSuccess(getActivity());
        if (getContext() != null) {
            ToastUtil.show(getContext(), StringUtils.getString(R.string.epassport_sms_send_success));
        }
        // Cancelling the previous timer keeps two countdowns from writing to the same button. Each
        // new timer restarts the full 60 seconds.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        captchaTimer = new CaptchaTimer(this);
        captchaTimer.start();
    }

    @Override
    public void onSendSmsFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2a74f900fd6d27e975d97a69b1290a7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2a74f900fd6d27e975d97a69b1290a7f");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A true return from the hook suppresses the toast. A ServerException shows its
        // getErrorMsg() text, any other exception shows getMessage(), and a null throwable shows
        // nothing.
        if (!EPassportSdkPlugins.getEPassportSignUpHook().onSendMsgError(getActivity(), throwable)) {
            if (throwable instanceof ServerException) {
                showToast(((ServerException) throwable).getErrorMsg());
            } else if (throwable != null) {
                showToast(throwable.getMessage());
            }
        }
    }

    @Override
    public void onSignUpSuccess(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "3d4ae34de9bbb1559a10e06a651f4c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "3d4ae34de9bbb1559a10e06a651f4c0e");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The phone number is read from the field again at callback time, with spaces removed,
        // rather than taken from the request.
        String phoneNumber = phoneForm.getText().replace(" ", "");
        // Two hook overloads are tried in turn, the one with calling code and phone first. The
        // first to return true ends the method, and the success toast appears only when both
        // return false.
        if (EPassportSdkPlugins.getEPassportSignUpHook().onSignUpSuccess(getActivity(), tokenBaseModel, interCode, phoneNumber)) {
            return;
        }
        if (EPassportSdkPlugins.getEPassportSignUpHook().onSignUpSuccess(getActivity(), tokenBaseModel)) {
            return;
        }
        ToastUtil.show(getContext(), getString(R.string.epassport_register_success));
    }

    @Override
    public void onSignUpFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "86925c6e4748f6f98ec49995d8eac1cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "86925c6e4748f6f98ec49995d8eac1cd");
            return;
        }
        // The button is re-enabled before the lifecycle check, so this happens even when the
        // activity is finishing.
        registerButton.setEnabled(true);
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A true return from the hook takes over all failure handling, including the 1047 dialog.
        if (EPassportSdkPlugins.getEPassportSignUpHook().onSignUpFail(getActivity(), throwable)) {
            return;
        }
        // If the hook returns false and the error is not a ServerException, nothing is shown to
        // the user.
        if (throwable instanceof ServerException) {
            ServerException se = (ServerException) throwable;
            if (se.getErrorCode() == HAVE_SIGN_UP) {
                // Shows the server's message in a dialog. The positive button opens the login
                // activity; the negative button has a null listener, so it only dismisses the
                // dialog and leaves the form as it is.
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage(se.message)
                        .setPositiveButton("去登录", (dialog, which) -> {
                            if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "588ac3c9de32695338e21ac2041b4eb4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "588ac3c9de32695338e21ac2041b4eb4");
                                return;
                            }
                            EPassportSdkManager.startLoginActivity(getContext());
                        })
                        .setNegativeButton("更换手机号", null)
                        .create()
                        .show();
            } else {
                // Any other server error code shows its message as a toast.
                ToastUtil.show(getContext(), se.message);
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a79cf5103781ebfd8130b560f4639341", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a79cf5103781ebfd8130b560f4639341");
        }
        // Returns the host activity from getActivity(), which is null while the fragment is not
        // attached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e5a58537afd1b3e74792862b1672959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e5a58537afd1b3e74792862b1672959");
            return;
        }
        // Both loading methods only toggle the progress indicator that showProgress from
        // BaseFragment provides.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a64b916d84366ad71f73418580063b13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a64b916d84366ad71f73418580063b13");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33be654928b03971c303405cca9c314a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33be654928b03971c303405cca9c314a");
            return;
        }
        super.onPause();
        // The presenter is paused after the fragment's own onPause has run.
        signUpPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c528c1ec3295bae2369775c80b7fe218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c528c1ec3295bae2369775c80b7fe218");
            return;
        }
        // Cancelling before super.onDestroy means no later tick or finish callback touches
        // captchaButton after the fragment is gone.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        super.onDestroy();
        signUpPresenter.onDestroy();
    }

    @Override
    public void afterTextChange(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "f19c3d18e87a7ab4e458f1426abacecc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "f19c3d18e87a7ab4e458f1426abacecc");
            return;
        }
        resetRegisterBtnState();
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. It holds the fragment only through a WeakReference,
     * so a pending countdown does not keep the fragment reachable.
     */
    private static class CaptchaTimer extends CountDownTimer {

        public static ChangeQuickRedirect changeQuickRedirect;

        private static final long RETRY_TIME = 60000;
        private static final long DEFAULT_INTERVAL = 1000;

        private WeakReference<EPassportSignUpFragment> weakReference;

        public CaptchaTimer(EPassportSignUpFragment fragment) {
            // The duration and interval go to CountDownTimer first, as Java requires the super
            // call to come first.
            super(RETRY_TIME, DEFAULT_INTERVAL);
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "3107e2998e4bc6f07dce6af061e17f90", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "3107e2998e4bc6f07dce6af061e17f90");
                return;
            }
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4f91dac4d2c6fece3c11c7620cc5b16", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4f91dac4d2c6fece3c11c7620cc5b16");
                return;
            }
            // The reference is null only when the constructor returned early through the
            // PatchProxy path.
            if (weakReference == null) {
                return;
            }

            // Once the fragment has been collected, the timer stops touching the UI.
            EPassportSignUpFragment phoneRegisterFragment = weakReference.get();
            if (phoneRegisterFragment == null) {
                return;
            }

            // When the countdown ends, the button shows the re-request label, gets back its
            // state-based colors and is enabled.
            phoneRegisterFragment.captchaButton.setText(phoneRegisterFragment.getString(R.string.epassport_sign_up_reget_mv));
            phoneRegisterFragment.captchaButton.setTextColor(ContextCompat.getColorStateList(phoneRegisterFragment.getContext(), R.color.epassport_sign_up_color_get_captcha));
            phoneRegisterFragment.captchaButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(millisUntilFinished)}, this, changeQuickRedirect, false, "20d0719686c656cb383ef8ebeda0407b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Long.valueOf(millisUntilFinished)}, this, changeQuickRedirect, false, "20d0719686c656cb383ef8ebeda0407b");
                return;
            }
            if (weakReference == null) {
                return;
            }

            EPassportSignUpFragment phoneRegisterFragment = weakReference.get();
            if (phoneRegisterFragment == null) {
                return;
            }

            // Each tick paints the text grey and keeps the button disabled. Whole seconds come
            // from integer division, so 59400 ms shows 59, and that number is formatted into the
            // countdown string resource.
            phoneRegisterFragment.captchaButton.setTextColor(ContextCompat.getColor(phoneRegisterFragment.getContext(), R.color
                    .color_999999));
            phoneRegisterFragment.captchaButton.setEnabled(false);
            phoneRegisterFragment.captchaButton.setText(String.format(phoneRegisterFragment.getString(R.string
                    .epassport_sign_up_reget_mv_time), millisUntilFinished / 1000));
        }
    }
}
