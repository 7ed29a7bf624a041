/*
 * Lets the signed-in user pick a new account name. The fragment shows the current login, reads a
 * new name from an edit box, checks it locally and passes it to EPassportModifyAccountPresenter,
 * which reports back through the IEPassportModifyAccountView callbacks for loading, success and
 * failure. The presenter is created in onCreate and is handed the fragment's pause, destroy and
 * hidden-state events, so it must exist before any of those or any click arrives. Each method and
 * listener first asks PatchProxy whether changeQuickRedirect holds a replacement; when it does,
 * the replacement runs and the normal body is skipped. Success and failure go first to a hook from
 * EpassportPlugins, and the fragment's own toast and finish run only when that hook returns false.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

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
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class EPassportModifyAccountFragment extends BaseFragment implements IEPassportModifyAccountView {
    /**
     * Static lookup shared by all instances, which PatchProxy consults before each method body
     * here runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onViewCreated and read by changeAccount and checkParams, so validation and
     * submission only work once the view exists.
     */
    private EditText mNewAccountEt;
    /**
     * Created in onCreate; the pause, destroy and hidden-state forwarders below dereference it
     * without a null check.
     */
    private EPassportModifyAccountPresenter mModifyAccountPresenter;

    public EPassportModifyAccountFragment() {
        // Apart from the optional dispatch, construction does nothing beyond the default fragment
        // setup.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ec82f0dca583d186c8a1be419aaeef6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ec82f0dca583d186c8a1be419aaeef6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Factory that attaches no arguments bundle, so the screen reads all of its state from the SDK
     * and the edit box.
     */
    public static EPassportModifyAccountFragment instance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "495a29335a84e4293422b6df584ed5a3", 4611686018427387904L, new Class[0], EPassportModifyAccountFragment.class) ? (EPassportModifyAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "495a29335a84e4293422b6df584ed5a3", new Class[0], EPassportModifyAccountFragment.class) : new EPassportModifyAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e418fc8db72242bf0e3fa7b9109efcf6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e418fc8db72242bf0e3fa7b9109efcf6", new Class[]{Bundle.class}, Void.TYPE);
            // Returning here also skips super.onCreate and the presenter creation, so a
            // replacement must handle both itself.
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment as its view and calls back into the
        // IEPassportModifyAccountView methods below.
        mModifyAccountPresenter = new EPassportModifyAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "92ad270116f765aa62d2f15e9a19b72f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "92ad270116f765aa62d2f15e9a19b72f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.epassport_fragment_change_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d37bdc1a1264742b44e61e2c6c7b9216", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d37bdc1a1264742b44e61e2c6c7b9216", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // The left action-bar image acts as a back control and closes the host activity unless
        // LifecycleUtils reports it already finished.
        actionBar.setLeftImage(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7318388e9e74dac237f35816c5aeab3c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7318388e9e74dac237f35816c5aeab3c", new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (!LifecycleUtils.isActivityFinish(getActivity())) {
                getActivity().finish();
            }
        });
        TextView originAccountTv = (TextView) view.findViewById(R.id.origin_account);
        // The label shows the login that EPassportSDK currently holds for this context, so the
        // user sees which account is being renamed.
        originAccountTv.setText(String.format("原账号: %s", EPassportSDK.getInstance().getLogin(getContext())));

        mNewAccountEt = (EditText) view.findViewById(R.id.user_account);
        Button nextButton = (Button) view.findViewById(R.id.complete_button);

        // Direct click path that submits without any throttling.
        nextButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0f28455081ce72cc02d059063f2e11ca", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0f28455081ce72cc02d059063f2e11ca", new Class[]{View.class}, Void.TYPE);
                return;
            }
            changeAccount();
        });

        // Clicks are throttled to at most one per second
        RxView.clicks(nextButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((rx.functions.Action1<Void>) aVoid -> {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "c1b8cbbea0e924ce9747b99a5e29151d", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "c1b8cbbea0e924ce9747b99a5e29151d", new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    changeAccount();
                });

        // The button is enabled only while the new account is not empty
        Observable<Boolean> next = RxTextView.textChanges(mNewAccountEt)
                .map(sequence -> PatchProxy.isSupport(new Object[]{sequence}, null, changeQuickRedirect, true, "af067c593d05f8e3d718bc5cb9d8c76f", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{sequence}, null, changeQuickRedirect, true, "af067c593d05f8e3d718bc5cb9d8c76f", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(sequence)));
        next.subscribe(nextButton::setEnabled);
    }

    private void changeAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0f61afd174abb2b4001a487c9e38bb0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0f61afd174abb2b4001a487c9e38bb0", new Class[0], Void.TYPE);
            return;
        }
        // Only input that passes checkParams reaches the presenter, and the presenter gets the
        // same text that was validated.
        if (checkParams()) {
            mModifyAccountPresenter.changeAccount(ViewUtils.getText(mNewAccountEt));
        }
    }

    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "633c2c8476dade6ab484db44b52427f1", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "633c2c8476dade6ab484db44b52427f1", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The empty check comes first so that "" gets the cannot-be-null message instead of the
        // username-rule message; a non-empty value then fails only if RegularUtils.isUsername
        // rejects it.
        if (TextUtils.isEmpty(ViewUtils.getText(mNewAccountEt))) {
            showToast(R.string.epassport_login_can_not_be_null);
            return false;
        } else if (!RegularUtils.isUsername(ViewUtils.getText(mNewAccountEt))) {
            showToast(R.string.epassport_username_rule);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Hands the presenter the host activity, which getActivity returns as null while the
        // fragment is detached.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "731d6da80025f11b82d05befcd88c4ef", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "731d6da80025f11b82d05befcd88c4ef", new Class[0], FragmentActivity.class) : getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae9a7eefba597dea9de3f2e8170caa05", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae9a7eefba597dea9de3f2e8170caa05", new Class[0], Void.TYPE);
        } else {
            // Progress display is delegated to BaseFragment.showProgress; hideLoading below passes
            // false to the same call.
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0d0e51c055f3923a676c4eb9af41c04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0d0e51c055f3923a676c4eb9af41c04", new Class[0], Void.TYPE);
        } else {
            showProgress(false);
        }
    }

    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3897939edbd4ad57556f70877710ea89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3897939edbd4ad57556f70877710ea89", new Class[0], Void.TYPE);
            return;
        }
        // A hook returning true means it has dealt with the success, so the fragment neither
        // toasts nor finishes; nothing happens at all once the activity is finished.
        if (!LifecycleUtils.isActivityFinish(getActivity()) && !EpassportPlugins.getInstance().getEPassportModifyAccountHookV2().changeSuccess(getActivity())) {
            showToast(R.string.account_changed);
            getActivity().finish();
        }
    }

    @Override
    public void changeFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "14750d5f594fa8a03b7c17d761086fc7", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "14750d5f594fa8a03b7c17d761086fc7", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // The raw throwable is mapped by PassportErrorHandler into an EpassportException
            // before the hook and the toast see it.
            EpassportException e = PassportErrorHandler.singleInstance().caughtException(throwable);
            if (!EpassportPlugins.getInstance().getEPassportModifyAccountHookV2().changeFailed(getActivity(), e)) {
                // A null result, or one whose isShow is false, produces no message, so the failure
                // passes without any visible feedback.
                if (e != null && e.isShow()) {
                    showToast(e.getShowMessage());
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0465ff0bbd3c1af5714c44e91294e694", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0465ff0bbd3c1af5714c44e91294e694", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // The presenter is told after the superclass has handled the pause.
        mModifyAccountPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c75f6a068ecdab12d2f4e9759a7dadd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c75f6a068ecdab12d2f4e9759a7dadd9", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Forwarded after the superclass teardown so the presenter can release its own work when
        // the fragment goes away.
        mModifyAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the type array
        // still declares Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "39e24546124da78d21ed7491493130f3", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "39e24546124da78d21ed7491493130f3", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // The presenter receives every visibility change, for example true when another fragment
        // covers this one.
        mModifyAccountPresenter.onHiddenChanged(hidden);
    }
}
