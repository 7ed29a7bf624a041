/*
 * Shows a dialog that asks the user to replace a weak password, or to log out instead. Views are
 * bound in onCreateView and their listeners are attached in onViewCreated. The submit button
 * passes both typed passwords to a WeakPasswordPresenter created in onCreate, and results are
 * handled in onPostSuccess or onPostFailure. A successful change sets the stored weak-password
 * flag to 0, hands the persisted user to dialogListener and closes the dialog. Every method except
 * mode first asks PatchProxy.isSupport whether to route the call through accessDispatch, and skips
 * its own body when it does.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog whose request result type is BizApiResponse<IntResult> and whose listener is given a User
 * once the change succeeds.
 */
public class WeakPasswordFragment extends SimpleDialogFragment<BizApiResponse<IntResult>, User> {
    /**
     * Passed to every PatchProxy check in this class; the anonymous logout callback below declares
     * its own separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText oldPassword;
    private EditText newPassword;
    private Button mButton;
    private SimpleActionBar mToolbar;
    /**
     * Created in onCreate, so it exists before any click can call changePassword; it is
     * unsubscribed in onPause and destroyed in onDestroy.
     */
    private WeakPasswordPresenter mPasswordPresenter;

    public WeakPasswordFragment() {
        // The constructor body is empty, so a dispatch here has no following code to skip and
        // needs no return.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b9599eb4997b798bccebb46b70e5bfa", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b9599eb4997b798bccebb46b70e5bfa", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc54522196f729ce091a343ab16554e8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc54522196f729ce091a343ab16554e8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is given this fragment and lives for the whole fragment lifetime, not just
        // one view.
        mPasswordPresenter = new WeakPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "806fed4be369a1a67402090cd153b3fb", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "806fed4be369a1a67402090cd153b3fb", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The fields bound below are null until this method runs, so initViewAction and
        // submitNewPassword depend on it having completed.
        View view = inflater.inflate(R.layout.v2_fragment_weak_password, container, false);
        oldPassword = view.findViewById(R.id.v2_origin_pwd);
        newPassword = view.findViewById(R.id.v2_new_pwd);
        mButton = view.findViewById(R.id.v2_complete_button);
        mToolbar = view.findViewById(R.id.weak_action_bar);
        TextView hint = view.findViewById(R.id.weak_pw_hint);
        // Only a part type other than 0 gets EditTextFilter with the value 16 on the new-password
        // field; the old-password field is never filtered.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(newPassword, 16);
        }
        hint.setVisibility(View.VISIBLE);
        ViewUtils.setApplicationBackground((ViewGroup) view.findViewById(R.id.weak_root));

        // The root view is made focusable and given focus so that it, rather than either password
        // field, holds focus when the dialog appears.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a0ffbcf7f76c2f689a16015b03d5c7ac", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a0ffbcf7f76c2f689a16015b03d5c7ac", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after super.onViewCreated and after the views were found in
        // onCreateView.
        initViewAction();
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f8a0079e2fc600b8fe09cde4036d4ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f8a0079e2fc600b8fe09cde4036d4ad", new Class[0], Void.TYPE);
            return;
        }
        // The toolbar's left image logs out rather than just closing, so leaving this screen means
        // leaving the account.
        mToolbar.setLeftImage((View v) -> logoutAndDismiss(v));

        mButton.setOnClickListener((View v) -> submitNewPassword(v));
    }

    final void logoutAndDismiss(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "276934a38d1fdbee1c4415d4815d122c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "276934a38d1fdbee1c4415d4815d122c", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Without an attached activity neither logout nor dismissal happens, and the dialog stays
        // open.
        if (getActivity() == null) return;
        // Success shows a toast through the application context, which does not depend on this
        // fragment still being alive; failure is ignored.
        EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogoutSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79fa3e4222117dc0823d567b2f69185a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79fa3e4222117dc0823d567b2f69185a", new Class[0], Void.TYPE);
                    return;
                }
                ToastUtil.show(V2SdkDelegate.application, "该账号已强制登出");
            }

            @Override
            public void onLogoutFailure(String errMsg) {
            }
        });
        // Dismissal runs right after logout is requested and does not wait for either callback.
        if (Utils.isAlive(this)) {
            dismissAllowingStateLoss();
        }
    }

    final void submitNewPassword(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1702b7e65fef0f7e045cfd9a96e6752f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1702b7e65fef0f7e045cfd9a96e6752f", new Class[]{View.class}, Void.TYPE);
            return;
        }
        String oldPW = oldPassword.getText().toString();
        String newPW = newPassword.getText().toString();
        // The request is sent only when both fields are non-empty; for example, old "abc" with an
        // empty new field sends nothing and shows no message.
        if (!(TextUtils.isEmpty(oldPW) || TextUtils.isEmpty(newPW))) {
            mPasswordPresenter.changePassword(oldPW, newPW);
        }
    }

    @Override
    public void onPostSuccess(BizApiResponse<IntResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "12f28d20940134391472c41699374587", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "12f28d20940134391472c41699374587", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        // A result that arrives after the fragment is no longer alive is dropped without a toast.
        if (!Utils.isAlive(this)) return;
        // With no listener the response is not inspected at all: the dialog closes and the failure
        // text is shown even if the server accepted the change.
        if (dialogListener == null) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.change_password_failed));
            return;
        }
        // The order is toast, then clear the weak-password flag to 0, then read the persisted user
        // and pass it to the listener, then dismiss.
        if (response != null && response.isSuccess()) {
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.password_changed));
            BizPersistUtil.changeIsWeakPassword(getContext(), 0);
            dialogListener.onChanged(BizPersistUtil.getUser(getContext()));
            dismissAllowingStateLoss();
        } else {
            // A non-null failed response supplies its own error message, with the generic failure
            // text as the fallback; in both failure branches the dialog stays open so the user can
            // retry.
            if (response != null) {
                ToastUtil.show((V2SdkDelegate.application), response.getErrorMsg(getString(R.string.change_password_failed)));
            }
            if (response == null) ToastUtil.show(V2SdkDelegate.application, getString(R.string.change_password_failed));
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6934cc88e72c559857a8acd6f669f500", 4611686018427387904L, new Class[]{EpassportException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6934cc88e72c559857a8acd6f669f500", new Class[]{EpassportException.class}, Void.TYPE);
            return;
        }

        // Every exception, whatever its cause, is reported with the same network-unavailable text,
        // and the dialog remains open.
        if (Utils.isAlive(this)) {
            ToastUtil.show((V2SdkDelegate.application), getString(R.string.network_unavailable_please_check));
        }
    }

    /**
     * Returns a constant 0 to the superclass; unlike the other overrides it has no PatchProxy
     * check.
     */
    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "528b3f9b98743135fdf5c7ba2c49a59a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "528b3f9b98743135fdf5c7ba2c49a59a", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Runs on every pause, not only at destroy, so the presenter's subscription ends whenever
        // the fragment stops being in the foreground.
        mPasswordPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8dfada4b2efb40cde7e161c069aaded", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8dfada4b2efb40cde7e161c069aaded", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The presenter is released after the superclass destroy, and no presenter call follows in
        // this class.
        mPasswordPresenter.onDestroy();
    }
}
