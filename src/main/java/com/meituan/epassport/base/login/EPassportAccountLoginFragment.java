/*
 * Shows the account-and-password login form, checks the two inputs and hands them, with the
 * remember-password choice and a selected code, to an OnAccountLoginListener. instance() stores
 * two flags in the arguments, onCreate() reads them, and onViewCreated() runs initView(), which
 * wires the fields, the throttled button clicks and the optional drop-downs. The flags must be
 * read before initView() uses them. Choosing a stored account from the history drop-down fills the
 * name and loads any saved password, and the forgot link opens a bottom dialog whose actions go to
 * the SDK login hook. Every method first lets PatchProxy route the call to a registered patch, and
 * skips its own body when it does.
 */
package com.meituan.epassport.base.login;

import android.graphics.drawable.ColorDrawable;
import com.jakewharton.rxbinding.view.RxView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.BottomDialog;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EPassportAccountLoginFragment extends BaseFragment {
    /**
     * Argument keys written by instance() and read back in onCreate(); the two sides must use the
     * same keys.
     */
    private static final String REMEMBER_PW = "remember_pw";
    private static final String SHOW_INTERCODE = "show_intercode";
    /**
     * Patch redirect consulted by every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout checkBoxLayout;
    private TextView forgetPw;
    private EPassportFormEditText nameForm;
    private EPassportFormEditText passwordForm;
    private CheckBox pwCheckBox;
    private OnAccountLoginListener loginListener;
    private Button loginBtn;

    private EPassportDropDown interCodedropDown;
    /**
     * Copied from the arguments in onCreate(); both stay false when no arguments were set.
     */
    private boolean isShowRememberLayout;
    private boolean isShowInterCode;
    /**
     * Code passed to onLoginClick. It stays 0 unless showAccountLeftView() ran, which sets it to
     * 86 and then to the value of each MobileDropModel picked.
     */
    private int interCode;

    /**
     * Receives the validated input from doLogin(); set it before the login button can be tapped.
     */
    public void setLoginListener(OnAccountLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Puts the two flags in the arguments Bundle rather than in fields, so they come back with the
     * fragment if the system recreates it.
     */
    public static EPassportAccountLoginFragment instance(boolean isShowInterCode, boolean isRememberPW) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowInterCode ? (byte) 1 : (byte) 0), new Byte(isRememberPW ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "27f23d71435d3fd1c0db0e790021b2ad", 4611686018427387904L)) {
            return (EPassportAccountLoginFragment) PatchProxy.accessDispatch(new Object[]{new Byte(isShowInterCode ? (byte) 1 : (byte) 0), new Byte(isRememberPW ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "27f23d71435d3fd1c0db0e790021b2ad");
        }
        EPassportAccountLoginFragment fragment = new EPassportAccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(REMEMBER_PW, isRememberPW);
        bundle.putBoolean(SHOW_INTERCODE, isShowInterCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fd7e44661e8bc4824d2c1b7847bcf4ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fd7e44661e8bc4824d2c1b7847bcf4ad");
            return;
        }
        super.onCreate(savedInstanceState);
        // Missing arguments leave both flags at false, which hides the remember row and the code
        // drop-down.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowRememberLayout = bundle.getBoolean(REMEMBER_PW);
            isShowInterCode = bundle.getBoolean(SHOW_INTERCODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d699c3840e35939606883e8681ad655e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d699c3840e35939606883e8681ad655e");
        }
        return inflater.inflate(R.layout.epassport_fragment_account_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2b6c7c980652a4009fba8c9723a7b93c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2b6c7c980652a4009fba8c9723a7b93c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Must run after onCreate() because it branches on isShowInterCode and isShowRememberLayout.
     * The password field gets the show/hide switch on its right and starts masked, which matches
     * the switch's unchecked start.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ffddc43272ab7a36eb472203fe21fd06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ffddc43272ab7a36eb472203fe21fd06");
            return;
        }
        nameForm = view.findViewById(R.id.pfet_input_account);
        passwordForm = view.findViewById(R.id.pfet_input_password);
        pwCheckBox = view.findViewById(R.id.remember_pw);
        checkBoxLayout = view.findViewById(R.id.remember_pw_layout);
        loginBtn = view.findViewById(R.id.account_login_btn);
        forgetPw = view.findViewById(R.id.forget_act_and_pwd);
        loginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        passwordForm.addRightView(generatePWDDisplaySwitchView());
        passwordForm.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Adds the history-account drop-down only when stored accounts exist.
        accountRightView();
        // clicks are throttled to one per second
        RxView.clicks(loginBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "b64c635c7214b130415ed01cbd95946e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "b64c635c7214b130415ed01cbd95946e");
                return;
            }
            // Only the first tap in each one-second window reaches here, so a double tap triggers
            // a single doLogin().
            doLogin();
        });

        RxView.clicks(forgetPw).throttleFirst(1L, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "0707ea0e3182f155d709a30d51f20823", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "0707ea0e3182f155d709a30d51f20823");
                return;
            }
            toForgotAccountOrPassword();
        });

        // The left-side code drop-down is added only when the flag was passed as true.
        if (isShowInterCode) {
            showAccountLeftView();
        }
        if (isShowRememberLayout) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            pwCheckBox.setBackgroundResource(BizThemeManager.THEME.getCheckBoxDrawableResId());
            // Tapping anywhere on the row toggles the checkbox through performClick(), so its own
            // click handling and state change run as if it had been tapped directly.
            checkBoxLayout.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6d630d11201ae2970c49460dfe589b1c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6d630d11201ae2970c49460dfe589b1c");
                    return;
                }
                pwCheckBox.performClick();
            });

            final TextView textView = view.findViewById(R.id.keep_password_tv);
            textView.setTextColor(BizThemeManager.THEME.getKeepPwdHintColor());
        } else {
            // With the row gone the checkbox is never shown, but doLogin() still reads it, and
            // displayPassword() may still tick it when a saved password is loaded.
            checkBoxLayout.setVisibility(View.GONE);
        }

        // Feeds both edit texts into StateObservable with the login button as subscriber, so the
        // button follows the state of the two inputs.
        StateObservable.assemble()
                .appendObservable(nameForm.getEditText())
                .appendObservable(passwordForm.getEditText())
                .subscribe(loginBtn);
    }

    /**
     * Builds the right-side drop-down of previously used accounts from EPassportPersistUtil; a
     * null or empty history adds nothing. Picking an entry writes its showName into the name field
     * and then calls displayPassword() for that account, so the password field and checkbox follow
     * the stored record.
     */
    private void accountRightView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ffb3fa887c4dc6bdde5192013bed514c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ffb3fa887c4dc6bdde5192013bed514c");
            return;
        }
        List<String> stringList = EPassportPersistUtil.getAllHistoryAccounts();
        if (stringList == null || stringList.size() == 0) {
            return;
        }
        List accountArray = ViewUtils.createDropViewData(stringList);
        nameForm.addRightView(ViewUtils.interCodeDropDown(getActivity(), accountArray, null, data -> {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "194b77dbcf572a714d7f54f5a6669861", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "194b77dbcf572a714d7f54f5a6669861");
                return;
            }
            if (data instanceof BaseDropModel) {
                String account = ((BaseDropModel) data).getShowName();
                nameForm.setText(account);
                displayPassword(account);
            }
        }));
    }

    /**
     * Adds the left-side code drop-down to the name field, seeded with the default label string
     * and interCode 86. For each MobileDropModel picked, the listener updates both the label
     * (nickName) and interCode (value), so the text shown and the code sent match.
     */
    private void showAccountLeftView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6b4c33eb9687b443b08752dd2b9ef236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6b4c33eb9687b443b08752dd2b9ef236");
            return;
        }
        // The fields are only found in initView(), so this guard turns an earlier call into a
        // no-op.
        if (nameForm == null) return;
        interCode = 86;
        interCodedropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default), data -> {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "97eedc660d072e21da89bb4240b1c43f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "97eedc660d072e21da89bb4240b1c43f");
                return;
            }
            if (data instanceof MobileDropModel) {
                final MobileDropModel model = (MobileDropModel) data;
                interCodedropDown.setText(model.getNickName());
                interCode = model.getValue();
            }
        });
        // The drop-down is attached only if ViewUtils returned one.
        if (interCodedropDown != null)
            nameForm.addLeftView(interCodedropDown);
    }

    /**
     * Creates the 24 dp square show/hide toggle placed beside the password. Its default check mark
     * is replaced by an empty ColorDrawable, so only the background resource shows its state.
     */
    private View generatePWDDisplaySwitchView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "18ccd5d0aa4b6e0b147d06e74631ce33", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "18ccd5d0aa4b6e0b147d06e74631ce33");
        }
        CheckBox checkBox = new CheckBox(getContext());
        int checkBoxWidth = DensityUtil.dip2px(getContext(), 24);
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(checkBoxWidth, checkBoxWidth));
        checkBox.setButtonDrawable(new ColorDrawable(0));
        checkBox.setBackgroundResource(R.drawable.epassport_login_password_img_bg);
        checkBox.setOnCheckedChangeListener((buttonView, ischecked) -> {
            if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(ischecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0fc683b5b29c6d68d1d07a379c2ebb7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(ischecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0fc683b5b29c6d68d1d07a379c2ebb7");
                return;
            }
            if (passwordForm != null) {
                EditText editText = passwordForm.getEditText();
                if (editText != null) {
                    // Checked shows plain text through HideReturnsTransformationMethod; unchecked
                    // masks it again.
                    if (ischecked) {
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Puts the cursor back at the end of the text after the display mode switches,
                    // so typing continues where it left off.
                    editText.setSelection(editText.length());
                }
            }
        });
        // Starts unchecked to agree with the masked mode set in initView(). The listener does not
        // fire here because the state does not change.
        checkBox.setChecked(false);
        return checkBox;
    }

    /**
     * Reads the name, password and remember choice, and calls the listener only when both fields
     * are non-empty; otherwise a toast is shown and nothing is sent. The interCode passed is
     * whatever the code drop-down last set, or 0 without it.
     */
    public void doLogin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d3759491c5884b7a3274c44a6cfd66cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d3759491c5884b7a3274c44a6cfd66cd");
            return;
        }
        String name = nameForm.getText();
        String password = passwordForm.getText();
        boolean rememberPw = pwCheckBox.isChecked();
        if (checkAccountLoginParams(name, password))
            loginListener.onLoginClick(name, password, rememberPw, interCode);
    }

    /**
     * Fills the password field from the stored history record of the chosen account, and ticks the
     * remember box only when that password is non-empty. For example, a record with password "abc"
     * gives the field "abc" and a checked box. No record, or a null or empty password, clears the
     * field and unchecks the box.
     */
    private void displayPassword(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, false, "4edd44d8089e69b39af722f7f3bfe466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, false, "4edd44d8089e69b39af722f7f3bfe466");
            return;
        }
        HistoryAccountInfo info = EPassportPersistUtil.getHistoryAccount(account);
        String password = "";
        if (info != null) {
            password = TextUtils.isEmpty(info.getPassword()) ? "" : info.getPassword();
        }
        passwordForm.setText(password);
        pwCheckBox.setChecked(!TextUtils.isEmpty(password));
    }

    /**
     * Checks the name first, so with both fields empty only the username hint toast appears;
     * returns true only when both have text.
     */
    private boolean checkAccountLoginParams(String name, String password) {
        if (PatchProxy.isSupport(new Object[]{name, password}, this, changeQuickRedirect, false, "94336911c62dd894e36fa873e1a0e832", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name, password}, this, changeQuickRedirect, false, "94336911c62dd894e36fa873e1a0e832");
        }
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.epassport_login_username_hint);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.epassport_login_password_hint);
            return false;
        }
        return true;
    }

    /**
     * Opens a bottom dialog with two recovery choices. Each choice passes the host activity to the
     * login hook from EPassportSdkPlugins and returns the hook's boolean to the dialog.
     */
    private void toForgotAccountOrPassword() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3804f7b822762f0e73ea036e16987d18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3804f7b822762f0e73ea036e16987d18");
            return;
        }
        BottomDialog dialog = new BottomDialog(getContext(), R.style.BottomDialogs);
        dialog.setOnActionClickListener(new BottomDialog.OnActionClickListener() {
            // Separate patch redirect for this anonymous listener's own PatchProxy checks.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onForgotPassword() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fdbaeb230f47da32cb27a87e1c911f7f", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fdbaeb230f47da32cb27a87e1c911f7f");
                }
                return EPassportSdkPlugins.getEPassportLoginHook().onPasswordForgetClick(EPassportAccountLoginFragment.this.getActivity());
            }

            @Override
            public boolean onForgotAccountAndPassword() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3d276a397cd1cc550f4c650f3562232a", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3d276a397cd1cc550f4c650f3562232a");
                }
                return EPassportSdkPlugins.getEPassportLoginHook().onAccountAndPasswordForgetClick(EPassportAccountLoginFragment.this.getActivity());
            }
        });
        dialog.showExternal();
    }

    /**
     * Ignored when called before initView() has found the button, since loginBtn is still null
     * then.
     */
    public void setLoginBtnText(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "e23576b09dd6438524f8261a72793313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "e23576b09dd6438524f8261a72793313");
            return;
        }
        if (loginBtn == null) {
            return;
        }
        loginBtn.setText(name);
    }
}
