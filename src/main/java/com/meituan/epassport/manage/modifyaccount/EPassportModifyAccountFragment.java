/*
 * Screen for renaming the signed-in account: it shows the current login, checks the new name typed
 * in, and passes it to EPassportModifyAccountPresenter, which reports back through the
 * IEPassportModifyAccountView callbacks. The presenter is created in onCreate and the input field
 * is bound in onViewCreated, and changeAccount needs both. Each outcome goes first to the manager
 * plugin hook, which can take over handling. Otherwise success shows a toast and finishes the
 * activity, and failure shows the mapped error message. Pause, destroy and hidden-state changes
 * are passed on to the presenter.
 */
package com.meituan.epassport.manage.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class EPassportModifyAccountFragment extends BaseFragment implements IEPassportModifyAccountView {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds,
     * accessDispatch runs in place of that method's body, and its value is returned if the method
     * has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate; it receives the new name and the pause, destroy and hidden-change
     * events, and calls this fragment back with the result.
     */
    private EPassportModifyAccountPresenter mModifyAccountPresenter;
    /**
     * Bound in onViewCreated; checkParams and changeAccount read it, and its text changes enable
     * or disable the confirm button.
     */
    private EditText mNewAccountEt;

    public static EPassportModifyAccountFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2a225f74d6d5bd230574dd2978d2b0be", 4611686018427387904L)) {
            return (EPassportModifyAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2a225f74d6d5bd230574dd2978d2b0be");
        }
        // A fresh fragment with no arguments; the new login comes from the input field, not from a
        // bundle.
        return new EPassportModifyAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4aea2d7982cac3315c9228b69ac2d41f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4aea2d7982cac3315c9228b69ac2d41f");
            return;
        }
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onViewCreated, so it outlives view recreation and exists
        // before any click can reach changeAccount.
        this.mModifyAccountPresenter = new EPassportModifyAccountPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c87cb01ee5509bde7e7d77550dadfdd5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c87cb01ee5509bde7e7d77550dadfdd5");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_change_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3514ba1109f2c20026c51f8d6d2732dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3514ba1109f2c20026c51f8d6d2732dd");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.showLeftImage();
        TextView originAccount = (TextView) view.findViewById(R.id.origin_account);
        // The resource string serves as a format pattern, and its placeholder receives the current
        // login from EPassportSdkManager.
        originAccount.setText(String.format(StringUtils.getString(R.string.epassport_sub_edit_account_account), EPassportSdkManager.getLogin()));
        this.mNewAccountEt = (EditText) view.findViewById(R.id.user_account);
        Button confirmButton = (Button) view.findViewById(R.id.complete_button);
        confirmButton.setOnClickListener((View param) -> {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "f6ebcbb8157826356296d5e83f959eb0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "f6ebcbb8157826356296d5e83f959eb0");
                return;
            }
            changeAccount();
        });
        // throttleFirst passes the first click and drops further clicks from this stream for one
        // second, so a quick double tap yields one changeAccount call here.
        RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((Void param) -> {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "47ea8d501b1d8623708ce802315aef99", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "47ea8d501b1d8623708ce802315aef99");
                return;
            }
            changeAccount();
        });
        // RxBinding emits the field's current text on subscribe and again on each edit, so the
        // button starts disabled while the field is empty and follows every change.
        RxTextView.textChanges(this.mNewAccountEt)
                .map((CharSequence param) -> {
                    if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, true, "af99495470d59c8bd879c37786a02eed", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, true, "af99495470d59c8bd879c37786a02eed");
                    }
                    // Only zero-length text disables the button; whitespace counts as text here
                    // and is left to checkParams.
                    return !TextUtils.isEmpty(param);
                })
                .subscribe(confirmButton::setEnabled);
    }

    private void changeAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ce0051934aadcb8c6f054f9a3e09b95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ce0051934aadcb8c6f054f9a3e09b95");
            return;
        }
        // Nothing is sent and no loading is shown when validation fails; checkParams has already
        // shown the reason.
        if (checkParams()) {
            this.mModifyAccountPresenter.changeAccount(ViewUtils.getText(mNewAccountEt));
        }
    }

    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9468f9a215259a1d9e80224ad0e234fe", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9468f9a215259a1d9e80224ad0e234fe");
        }
        // The empty check comes first, so blank input gets the cannot-be-null message rather than
        // the username-rule one.
        if (TextUtils.isEmpty(ViewUtils.getText(mNewAccountEt))) {
            showToast(R.string.epassport_login_can_not_be_null);
            return false;
        }
        // RegularUtils.isUsername decides which formats are allowed; any name it rejects triggers
        // the username-rule message.
        if (!RegularUtils.isUsername(ViewUtils.getText(mNewAccountEt))) {
            showToast(R.string.epassport_username_rule);
            return false;
        }
        return true;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aef919c10ec9549a47d8dfef82471ae", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aef919c10ec9549a47d8dfef82471ae");
        }
        // getActivity() returns null once the fragment is detached, so callers must be ready for a
        // null result.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce9308479075295a4ba3e95fb64341ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce9308479075295a4ba3e95fb64341ea");
            return;
        }
        // The presenter calls this before each request and calls hideLoading on both the success
        // and the error path.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72a8845dae10fcf96d99e286d9904849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72a8845dae10fcf96d99e286d9904849");
            return;
        }
        showProgress(false);
    }

    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fcdc702ba0db5691abb8b7cdd915f03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fcdc702ba0db5691abb8b7cdd915f03");
            return;
        }
        // Skipped when the host activity is finishing, because a result can arrive after the user
        // has left the screen.
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // A hook that returns true has handled success itself, so the default toast and finish
            // are skipped.
            if (EPassportManagerPlugins.getEPassportModifyAccountHook().changeSuccess(getActivity())) {
                return;
            }
            showToast(R.string.epassport_account_changed);
            getActivity().finish();
        }
    }

    @Override
    public void changeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "5219cd96db1e264c0700b4572d7c77b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "5219cd96db1e264c0700b4572d7c77b3");
            return;
        }
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // The raw throwable is mapped to an EpassportException before the hook sees it; the
            // mapped value may be null, which is checked below.
            EpassportException ex = PassportErrorHandler.singleInstance().caughtException(e);
            // As on success, a hook that returns true suppresses the default message.
            if (EPassportManagerPlugins.getEPassportModifyAccountHook().changeFailed(getActivity(), ex)) {
                return;
            }
            // Only exceptions flagged isShow produce a toast; other exceptions, and a null
            // mapping, show nothing.
            if (ex != null && ex.isShow()) {
                showToast(ex.getShowMessage());
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a15c23962e6374f58633da450351ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a15c23962e6374f58633da450351ab2");
            return;
        }
        super.onPause();
        this.mModifyAccountPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c88ac97df4ae152f0362c8ce72a15c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c88ac97df4ae152f0362c8ce72a15c18");
            return;
        }
        super.onDestroy();
        // Lets the presenter unsubscribe its pending request, so no result callback reaches this
        // fragment after it is destroyed.
        this.mModifyAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16127fbbed5d6383feaaf3288faa80f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16127fbbed5d6383feaaf3288faa80f0");
            return;
        }
        super.onHiddenChanged(hidden);
        this.mModifyAccountPresenter.onHiddenChanged(hidden);
    }
}
