/*
 * Asks the user to replace a password that needs changing, inside a dialog fragment that takes the
 * old and new password. The fragment creates a WeakPasswordPresenter with itself in onCreate,
 * wires the toolbar and button in onViewCreated, and hands the two texts to the presenter when the
 * button is pressed. onPostSuccess and onPostFailure, typed to the same response as the base
 * class, report the outcome with toasts; on success they clear the stored need-change flag and
 * pass the updated account to dialogListener. The toolbar's left button logs out instead, and
 * LogoutCallback closes the dialog when logout ends.
 */
package com.meituan.epassport.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.extra.EditTextFilter;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The first type argument is the response type received by onPostSuccess, the second the
 * TokenBaseModel passed to dialogListener.onChanged on success.
 */
public class WeakPasswordFragment extends SimpleDialogFragment<EPassportApiResponse<NormalResponse>, TokenBaseModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button mButton;
    /**
     * Created in onCreate and told to unSubscribe in onPause and onDestroy in onDestroy, so it
     * lives for the whole fragment and not only its view.
     */
    private WeakPasswordPresenter mPasswordPresenter;
    private SimpleActionBar mToolbar;
    private EditText newPassword;
    private EditText oldPassword;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bb6436ea72cd26a9f95f952ca708d86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bb6436ea72cd26a9f95f952ca708d86");
            return;
        }
        super.onCreate(bundle);
        // The presenter receives this fragment, so it must exist before any click in
        // initViewAction can call changePassword.
        this.mPasswordPresenter = new WeakPasswordPresenter(this);
    }

    @Override // com.meituan.epassport.base.SimpleDialogFragment
    public int mode() {
        return 0;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b81ac356ec41fc5cdf7454427bbe7aae", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b81ac356ec41fc5cdf7454427bbe7aae");
        }
        // attachToRoot is false because the fragment system adds the returned view to its
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.epassport_fragment_weak_password, viewGroup, false);
        this.oldPassword = (EditText) rootView.findViewById(R.id.origin_pwd);
        this.newPassword = (EditText) rootView.findViewById(R.id.new_pwd);
        this.mButton = (Button) rootView.findViewById(R.id.complete_button);
        this.mToolbar = (SimpleActionBar) rootView.findViewById(R.id.weak_action_bar);
        TextView textView = (TextView) rootView.findViewById(R.id.weak_pw_hint);
        // The 16-argument filter is applied to the new password only when getPartType is not 0;
        // with 0 the field keeps its default input rules.
        if (ParamsManager.INSTANCE.getRequiredParams().getPartType() != 0) {
            EditTextFilter.setFilter(this.newPassword, 16);
        }
        // The hint is shown in every case, whatever is set in the layout.
        textView.setVisibility(View.VISIBLE);
        // A view must be focusable in touch mode for requestFocus to succeed while the user is
        // touching the screen; the root then holds focus rather than an EditText.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d152fcb6dcbb064981b00618d6ad1d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d152fcb6dcbb064981b00618d6ad1d4");
            return;
        }
        super.onViewCreated(view, bundle);
        initViewAction();
    }

    private void initViewAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a2c61bd6bba63f219297c47950c5ade", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a2c61bd6bba63f219297c47950c5ade");
            return;
        }
        this.mToolbar.showLeftImage();
        // The listeners below read fields and call methods through this captured reference; it is
        // also the target handed to PatchProxy.
        final WeakPasswordFragment weakPasswordFragment = this;
        this.mToolbar.setLeftClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, weakPasswordFragment, changeQuickRedirect3, false, "67c08bbe6e910b24aa75b0cded9a7ca0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, weakPasswordFragment, changeQuickRedirect3, false, "67c08bbe6e910b24aa75b0cded9a7ca0");
                } else if (weakPasswordFragment.getActivity() == null) {
                } else {
                    // Skipped when the fragment is detached, since logout needs the Activity;
                    // LogoutCallback then closes this dialog.
                    EPassportSdkManager.logout(weakPasswordFragment.getActivity(), new LogoutCallback(weakPasswordFragment));
                }
            }
        });
        this.mButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, weakPasswordFragment, changeQuickRedirect3, false, "abc6ba56b196ea7750c3fd509e814c44", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, weakPasswordFragment, changeQuickRedirect3, false, "abc6ba56b196ea7750c3fd509e814c44");
                    return;
                }
                // Both texts are read at click time, so whatever the user typed last is sent.
                String oldPasswordText = weakPasswordFragment.oldPassword.getText().toString();
                String newPasswordText = weakPasswordFragment.newPassword.getText().toString();
                // If either field is empty the click does nothing, with no message shown.
                if (TextUtils.isEmpty(oldPasswordText) || TextUtils.isEmpty(newPasswordText)) {
                    return;
                }
                WeakPasswordFragment.this.mPasswordPresenter.changePassword(oldPasswordText, newPasswordText);
            }
        });
    }

    @Override
    public void onPostSuccess(EPassportApiResponse<NormalResponse> ePassportApiResponse) {
        Object[] objArr = {ePassportApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a17b9494a95f3502a5e69fb329c61de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a17b9494a95f3502a5e69fb329c61de");
            return;
        }
        // Results can arrive after the fragment has gone; Utils.isAlive guards every later use of
        // the context and views.
        if (!Utils.isAlive(this)) {
            return;
        }
        // Without a listener the dialog is closed and the failure string shown, before the
        // response is looked at.
        if (this.dialogListener == null) {
            dismissAllowingStateLoss();
            ToastUtil.show(getContext(), getString(R.string.epassport_change_password_failed), this.mButton);
        } else if (ePassportApiResponse != null && ePassportApiResponse.isSuccess()) {
            ToastUtil.show(getContext(), getString(R.string.epassport_password_changed), this.mButton);
            // The persisted account has its need-change flag cleared and is saved again before
            // onChanged, so the stored copy is already updated when the listener runs.
            TokenBaseModel tokenBaseModel = EPassportPersistUtil.getTokenBaseModel();
            tokenBaseModel.getNeedChange().setNeedChangePassword(false);
            EPassportPersistUtil.setAccount(tokenBaseModel);
            this.dialogListener.onChanged(tokenBaseModel);
            dismissAllowingStateLoss();
        } else if (ePassportApiResponse != null) {
            // A failed response shows its own status message, with the generic failure string
            // passed to getStatusMessage as the fallback; the dialog stays open for another try.
            ToastUtil.show(getContext(), ePassportApiResponse.getStatusMessage(getString(R.string.epassport_change_password_failed)), this.mButton);
        } else {
            ToastUtil.show(getContext(), getString(R.string.epassport_change_password_failed), this.mButton);
        }
    }

    @Override
    public void onPostFailure(EpassportException epassportException) {
        Object[] objArr = {epassportException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f21538f1dcc649185711150535d03af6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f21538f1dcc649185711150535d03af6");
            return;
        }
        if (!Utils.isAlive(this)) {
            return;
        }
        // Every exception is reported with the same network message, whatever its kind.
        ToastUtil.show(getContext(), getString(R.string.epassport_network_unavailable_please_check), this.mButton);
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d150a7b331ca5ab8433f21530d90d65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d150a7b331ca5ab8433f21530d90d65");
            return;
        }
        super.onPause();
        // Done on each pause, not only at destroy; onDestroy below calls the presenter's onDestroy
        // as well.
        this.mPasswordPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6699550935296001c467bf95c3c1a352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6699550935296001c467bf95c3c1a352");
            return;
        }
        super.onDestroy();
        this.mPasswordPresenter.onDestroy();
    }

    // Closes the dialog once logout from the back button has finished, whatever the result.
    public static class LogoutCallback implements ILogoutCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The dialog to close; set once in the constructor and used by both callbacks.
         */
        public final WeakPasswordFragment weakPasswordFragment;

        public LogoutCallback(WeakPasswordFragment weakPasswordFragment) {
            this.weakPasswordFragment = weakPasswordFragment;
        }

        @Override // com.meituan.epassport.base.network.ILogoutCallback
        public void onLogoutSuccess() {
            Object[] objArr3 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "07e76f6d95c4861750614acd4be92778", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "07e76f6d95c4861750614acd4be92778");
                return;
            }
            // Shows the forced-logout message before closing, since the user leaves the account
            // without changing the password.
            ToastUtil.show(weakPasswordFragment.getContext(), StringUtils.getString(R.string.epassport_error_force_logout));
            weakPasswordFragment.dismissAllowingStateLoss();
        }

        @Override // com.meituan.epassport.base.network.ILogoutCallback
        public void onLogoutFailure(String reason) {
            Object[] objArr3 = {reason};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "c31bca355191eb90991a4eda93dece27", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "c31bca355191eb90991a4eda93dece27");
            } else {
                // The reason is ignored; the dialog closes with no message.
                weakPasswordFragment.dismissAllowingStateLoss();
            }
        }
    }
}
