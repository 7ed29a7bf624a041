/*
 * Second step of the forgotten-password flow: it checks the new password against the password rule
 * and against its confirmation, then asks a ModifyForgotResetPasswordPresenter to reset it using
 * the interCode and phone held in the host activity's shared ViewModel. The presenter reports back
 * through the IModifyForgotResetPasswordView callbacks. On success, unless the activity is
 * finishing or a plugin hook claims the result, the account is logged out and the host's onFinish
 * closes the flow. Tip texts come from the host intent's extras, read on attach. Most methods
 * first offer their call to PatchProxy and skip their body when a redirect is taken.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.PrettyPasswordInputText;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModifyForgotResetPasswordFragment extends BaseFragment implements IModifyForgotResetPasswordView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Host activity when it implements OnStepCallBack, set in onAttach; otherwise it stays null,
     * and onResetPasswordSuccess then returns without logging out.
     */
    private OnStepCallBack iStepCallback;
    /**
     * Created in onCreate with this fragment as its view, and released in onDestroy.
     */
    private IModifyForgotResetPasswordPresenter iResetPasswordPresenter;

    /**
     * Optional tip texts from the host intent; they are null when the extras are absent, and the
     * layout's own text is then kept.
     */
    private String firstTip;
    private String secondTip;

    /**
     * Bound in onViewCreated; the click handler and sendRequest read their text.
     */
    private PrettyPasswordInputText passwordInputText;
    private PrettyPasswordInputText confirmInputText;
    private Button commitBtn;

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18f3433d4a10ea7273b6616d57bc0a61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18f3433d4a10ea7273b6616d57bc0a61");
            return;
        }
        super.onAttach(context);
        // A host that does not implement OnStepCallBack leaves iStepCallback null.
        if (context instanceof OnStepCallBack)
            iStepCallback = (OnStepCallBack) context;

        // Runs after super.onAttach, so getActivity returns the host whose intent holds the tips.
        parseIntent();
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01d615066df0b76be5c230c43ea4cca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01d615066df0b76be5c230c43ea4cca8");
            return;
        }
        // Reads the intent of the host activity, where buildIntent placed the two extras.
        Intent intent = getActivity().getIntent();
        firstTip = intent.getStringExtra("first_tips");
        secondTip = intent.getStringExtra("second_tips");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d1e6c73e6f2bbde243285dbd531b8ede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d1e6c73e6f2bbde243285dbd531b8ede");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its view, so its results come back through the
        // callbacks below.
        iResetPasswordPresenter = new ModifyForgotResetPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "29d69d5a1ea4f406eb073be3ffd87b1c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "29d69d5a1ea4f406eb073be3ffd87b1c");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_forgot_reset_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf084564b33fd2c60a85d3d997a48ff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf084564b33fd2c60a85d3d997a48ff0");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initStepView(view.findViewById(R.id.step_view));
        passwordInputText = view.findViewById(R.id.new_password_ict);
        confirmInputText = view.findViewById(R.id.confirm_password_ict);
        commitBtn = view.findViewById(R.id.commit_btn);
        // The button background comes from the current theme rather than from the layout.
        commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        commitBtn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ef25c698d65ddce6e6880fc3d56c0804", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ef25c698d65ddce6e6880fc3d56c0804");
                return;
            }
            // The checks run in order: first the rule check on the new password, then equality
            // with the confirmation; each failure shows a toast and returns without sending a
            // request.
            if (!RegularUtils.isPassword(passwordInputText.getText().toString())) {
                showToast(R.string.epassport_password_rule);
                return;
            } else if (!TextUtils.equals(passwordInputText.getText().toString(), confirmInputText.getText().toString())) {
                // The toast says the confirmation does not match the password.
                showToast("确认密码与密码不一致");
                return;
            }
            sendRequest();
        });
        // Starts disabled; the StateObservable wiring below then drives its enabled state from the
        // two input fields.
        commitBtn.setEnabled(false);
        SimpleActionBar actionBar = view.findViewById(R.id.action_bar);
        actionBar.showLeftImage();
        // Replaces the layout's tip text only when a non-empty tip was passed in the intent.
        if (!TextUtils.isEmpty(firstTip)) {
            ((TextView) view.findViewById(R.id.first_tips)).setText(firstTip);
        }

        if (!TextUtils.isEmpty(secondTip)) {
            ((TextView) view.findViewById(R.id.second_tips)).setText(secondTip);
        }

        // Assembles both password fields into one StateObservable and subscribes the commit button
        // to it, so the button follows the fields' state.
        StateObservable
                .assemble()
                .appendObservable(passwordInputText)
                .appendObservable(confirmInputText)
                .subscribe(commitBtn);
    }

    private void initStepView(StepView stepView) {
        if (PatchProxy.isSupport(new Object[]{stepView}, this, changeQuickRedirect, false, "86257617ac967216621bbaa1fc969def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stepView}, this, changeQuickRedirect, false, "86257617ac967216621bbaa1fc969def");
            return;
        }
        stepView.setAdapter(new StepView.StepAdapter() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Two step titles, meaning verify phone number and change password.
            public String[] titles = {"验证手机号", "修改密码"};

            @Override
            public int getCount() {
                // Fixed at 2 to match the length of titles.
                return 2;
            }

            @Override
            public String getTitle(int position) {
                // Positions past the last title return null instead of indexing out of bounds.
                if (position < titles.length) {
                    return titles[position];
                }
                return null;
            }
        });
        // Marks position 1, the index of the second title, as the current step.
        stepView.setStepPosition(1);
    }

    private void sendRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474993898ac3adcda162f6e17789be04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474993898ac3adcda162f6e17789be04");
            return;
        }
        // interCode and phone come from the activity-scoped ViewModel through the activity's
        // static getters; the password is taken straight from the first input, which the click
        // handler has already checked.
        iResetPasswordPresenter.resetPassword(
                EPassportModifyForgotPasswordActivity.getInterCode(getActivity()),
                EPassportModifyForgotPasswordActivity.getPhone(getActivity()),
                passwordInputText.getText().toString()
        );
    }

    @Override
    public void onResetPasswordSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b14be76925c21343458516ac9ac1eb76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b14be76925c21343458516ac9ac1eb76");
            return;
        }
        // The conditions short-circuit in order: a finishing activity returns before the hook is
        // consulted, a hook returning true claims the success, and without a step callback there
        // is nothing to finish, so no logout is started.
        if (LifecycleUtils.isActivityFinish(getActivity())
                || EPassportManagerPlugins.getEPassportModifyPasswordHook().onModifyPasswordSuccess(getActivity())
                || iStepCallback == null) {
            return;
        }
        // Unless a hook handled it, force a logout once the password has been changed
        EPassportSdkManager.logout(getContext(), new ILogoutCallback() {
            // Each anonymous class carries its own redirect field for the guards in its methods.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogoutSuccess() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4dc90eabdd4922058f131e18a0feb154", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4dc90eabdd4922058f131e18a0feb154");
                    return;
                }
                // The toast says the change succeeded and the account has been forcibly logged
                // out.
                showToast("修改成功，该账号已强制登出");
                // Closes the flow through the host activity's onFinish.
                iStepCallback.onFinish();
            }

            // A failed logout produces no toast and leaves the flow open.
            @Override
            public void onLogoutFailure(String errorMsg) {
            }
        });
    }

    @Override
    public void onResetPasswordFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a963aafca879ddc54a2e8c725683df83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a963aafca879ddc54a2e8c725683df83");
            return;
        }
        // The hook gets the first chance; the fragment reports the error itself only when the
        // activity is alive and the hook returns false.
        if (!LifecycleUtils.isActivityFinish(getActivity())
                && !EPassportManagerPlugins.getEPassportModifyPasswordHook().onModifyPasswordFailed(getActivity(), e)) {
            // Only a ServerException supplies the message shown here; any other throwable produces
            // no toast.
            if (e instanceof ServerException) {
                ServerException serverException = (ServerException) e;
                showToast(serverException.getErrorMsg());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b11de2a64d27f9756fb79b610fe6f48", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b11de2a64d27f9756fb79b610fe6f48");
        }
        // Gives the presenter access to the host activity through IView.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57fe1e1fe38a50673fe1277217b34bd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57fe1e1fe38a50673fe1277217b34bd2");
        } else {
            // The loading state maps onto BaseFragment's showProgress; hideLoading passes false.
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "807e5b9b30b8adf207e0ff1056a3bd84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "807e5b9b30b8adf207e0ff1056a3bd84");
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4fb9ca51f2ae46d92f464457d62b669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4fb9ca51f2ae46d92f464457d62b669");
            return;
        }
        super.onDestroy();
        // Tells the presenter this view is gone, matching its creation in onCreate.
        iResetPasswordPresenter.onDestroy();
    }
}
