/*
 * Screen that asks for a business account, saves it on the hosting activity and asks a presenter
 * to send an SMS for that account; when the presenter reports success, it moves the host's step
 * flow forward through OnStepCallBack, and on failure it shows the error. The launch mode comes
 * from the "launch_type" argument, defaults to 1, and selects the page id and cid used for
 * statistics. Android calls the lifecycle in order: onAttach captures the host callback, onCreate
 * reads the mode and builds the presenter, onViewCreated wires the input and button, onStart and
 * onStop report the page, and onDestroy releases the presenter.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifyAccountContract;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifyAccountPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportVerifyAccountFragment extends BaseFragment implements VerifyAccountContract.View {

    /**
     * Consulted by every PatchProxy guard below; when isSupport reports a redirect for a call,
     * accessDispatch handles it and the rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportVerifyAccountPresenter mPresenter;

    private InputClearText mAccountIct;
    private Button mCommitButton;

    /**
     * Set only when the host activity implements OnStepCallBack; otherwise it stays null and a
     * successful verification does nothing.
     */
    private OnStepCallBack mOnStepCallBack;
    /**
     * Launch mode, 1 unless onCreate finds a "launch_type" argument; it is always passed with step
     * 0 to FindPasswordConst to get the page id and cid.
     */
    private int mMode;

    public EPassportVerifyAccountFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33e6b98108dcf8234544b3652286a0b1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33e6b98108dcf8234544b3652286a0b1");
            return;
        }
        // The default of 1 matches the fallback that getInt uses in onCreate, so a fragment built
        // without arguments behaves like mode 1.
        mMode = 1;
    }

    /**
     * Fragment arguments are restored when the fragment is recreated, so the mode survives. For
     * example, newInstance(2) stores 2 under "launch_type", and onCreate then sets mMode to 2.
     */
    public static EPassportVerifyAccountFragment newInstance(int mode) {

        if (PatchProxy.isSupport(new Object[]{mode}, null, changeQuickRedirect, true, "d64a42fe5a8f407e0693e2e69d85cb2c", 4611686018427387904L)) {
            return (EPassportVerifyAccountFragment) PatchProxy.accessDispatch(new Object[]{mode}, null, changeQuickRedirect, true, "d64a42fe5a8f407e0693e2e69d85cb2c");
        }
        EPassportVerifyAccountFragment fragment = new EPassportVerifyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "84e957dfc743b248a66308efa7616e6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "84e957dfc743b248a66308efa7616e6e");
            return;
        }
        super.onAttach(context);
        // The callback is taken from the Context passed here, so only an activity that implements
        // OnStepCallBack can receive onNext.
        if (context instanceof OnStepCallBack) {
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "26a0747a7b9fc08327ce1475a0fbce1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "26a0747a7b9fc08327ce1475a0fbce1f");
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are null when the public constructor is used directly, and then mMode keeps
        // its value of 1.
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        // The presenter is created before any view exists and reports back through the
        // VerifyAccountContract.View methods of this fragment.
        mPresenter = new EPassportVerifyAccountPresenter(this);
        // Automatic page tracking is switched off for this page id, and onStart and onStop report
        // the page start and end instead.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d63b5708195bb29143355c0766344ba2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d63b5708195bb29143355c0766344ba2");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_verfiy_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8ff888a5c31110b87999a292093632f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8ff888a5c31110b87999a292093632f1");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mAccountIct = (InputClearText) view.findViewById(R.id.account_ict);
        mCommitButton = (Button) view.findViewById(R.id.commit_btn);
        // The button background comes from the current business theme, not from the layout.
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());

        mCommitButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "17ede662efba1e8b3313b3c90749febc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "17ede662efba1e8b3313b3c90749febc");
                return;
            }
            // The text is not trimmed, so an input of only spaces passes the empty check below and
            // is sent as the account.
            String account = mAccountIct.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_please_input_bus_acc));
                return;
            }
            // The account is stored on the activity before the SMS request is made, so it is kept
            // even if the request then fails.
            EPassportFindPasswordActivity.setLogin(getActivity(), account);
            mPresenter.sendSmsByAccount(account);
        });
        // Links the account input's text state to the commit button through StateObservable.
        StateObservable.assemble().appendTextView(mAccountIct).subscribe(mCommitButton);
    }

    @Override
    public void onVerifySuccess() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc9cfb70113a37bac0a247f026389f53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc9cfb70113a37bac0a247f026389f53");
            return;
        }
        // Without a host callback, success leaves the user on this screen with nothing shown.
        if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public void onVerifyFail(Throwable error) {

        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "1e31325e28496bc6eedac9f2ff96820c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "1e31325e28496bc6eedac9f2ff96820c");
            return;
        }
        // The error is shown through the BaseFragment helper; the input keeps its text so the user
        // can retry.
        showErrorMsg(error);
    }

    @Override
    public FragmentActivity getFragmentActivity() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "333cac265db4b97c4b61ecf3d3b5f099", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "333cac265db4b97c4b61ecf3d3b5f099");
        }
        // This returns null once the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public void showLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa7c8307ca191f1ed1724bd73dc1d12c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa7c8307ca191f1ed1724bd73dc1d12c");
            return;
        }
        // Both loading calls go to BaseFragment's progress indicator, turning it on here and off
        // in hideLoading.
        showProgress(true);
    }

    @Override
    public void hideLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe9a9d34150181185e6e154d1c6f67f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe9a9d34150181185e6e154d1c6f67f4");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onStart() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40082b371bdfef3cd1cd00b766d56846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40082b371bdfef3cd1cd00b766d56846");
            return;
        }
        super.onStart();
        // Page start is reported with the same mode and step 0 values that onStop uses for the
        // page end.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6231bf64b8897fdadceb85e430f449f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6231bf64b8897fdadceb85e430f449f0");
            return;
        }
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "adaec92f754a76934a02b504c12e2718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "adaec92f754a76934a02b504c12e2718");
            return;
        }
        super.onDestroy();
        // mPresenter is null only when the guard in onCreate skipped the body, so the check avoids
        // a crash in that case.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
