/*
 * Takes the current and new password, checks them locally, and passes them to a presenter, which
 * reports back through the IEPassportModifyPasswordView callbacks. onCreate builds the presenter
 * with this fragment as its view, and onPause, onDestroy and onHiddenChanged forward to it after
 * the superclass call. A throttled click on the complete button runs doChangePassword, then
 * checkParams, then presenter.changePassword. Success and failure are first offered to a plugin
 * hook; if the hook does not handle them, the fragment shows a toast, and on success it also
 * finishes the activity.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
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

public class EPassportModifyPasswordFragment extends BaseFragment implements IEPassportModifyPasswordView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view references are assigned in onViewCreated and stay null before that, so anything
     * that reads them must run after the view exists.
     */
    private TextView mOriginalPasswordTv;
    private TextView mNewPasswordTv;
    private Button mCompleteBtn;
    private SimpleActionBar mSimpleActionBar;
    /**
     * Created in onCreate, which runs before onPause, onDestroy and onHiddenChanged, so the
     * forwards in those methods find it set.
     */
    private IEPassportModifyPasswordPresenter mModifyPasswordPresenter;

    public EPassportModifyPasswordFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cff26c620d9d67bac3c06fc3392a6015", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cff26c620d9d67bac3c06fc3392a6015", new Class[0], Void.TYPE);
        }
    }

    /**
     * Factory with no arguments that returns a plain new instance unless PatchProxy dispatches.
     * Because the method is static, it passes null as the target and true as the static flag.
     */
    public static EPassportModifyPasswordFragment instance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "52c2b9923d86df663668ed2db15a3f83", 4611686018427387904L, new Class[0], EPassportModifyPasswordFragment.class) ? (EPassportModifyPasswordFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "52c2b9923d86df663668ed2db15a3f83", new Class[0], EPassportModifyPasswordFragment.class) : new EPassportModifyPasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d0c9cf7edf8a8dfd12975a66f6e38f05", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d0c9cf7edf8a8dfd12975a66f6e38f05", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Giving the presenter this fragment as its view is how results come back through
        // onModifyPasswordSuccess, onModifyPasswordFailed, showLoading and hideLoading.
        mModifyPasswordPresenter = new EPassportModifyPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; passing container still lets the layout params resolve.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "dd172c1bbbbeba9489a51064e897cdf4", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "dd172c1bbbbeba9489a51064e897cdf4", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.epassport_fragment_change_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "feb93fe781890f50f023ac20a9df0f9a", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "feb93fe781890f50f023ac20a9df0f9a", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        mOriginalPasswordTv = (TextView) view.findViewById(R.id.origin_pwd);
        mNewPasswordTv = (TextView) view.findViewById(R.id.new_pwd);
        mCompleteBtn = (Button) view.findViewById(R.id.complete_button);
        // throttleFirst lets the first click in each one-second window through and drops the rest.
        // For example, clicks at 0 ms, 400 ms and 1100 ms start doChangePassword at 0 and 1100
        // only, so double taps do not send duplicate requests.
        RxView.clicks(mCompleteBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "9016a1ad5fe757e4031701fd96246035", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "9016a1ad5fe757e4031701fd96246035", new Class[]{Void.class}, Void.TYPE);
            } else {
                doChangePassword();
            }
        });

        mSimpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // The back arrow finishes the host activity only when LifecycleUtils reports that it is
        // not already finishing.
        mSimpleActionBar.setLeftImage(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "76750e8dea271315c385c280a98db074", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "76750e8dea271315c385c280a98db074", new Class[]{View.class}, Void.TYPE);
            } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
                getActivity().finish();
            }
        });

    }

    /**
     * Reads both fields again through ViewUtils.getText when submitting, and calls the presenter
     * only when checkParams returns true.
     */
    private void doChangePassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72b866a099f26d702a55c892a0151931", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72b866a099f26d702a55c892a0151931", new Class[0], Void.TYPE);
        } else if (checkParams()) {
            mModifyPasswordPresenter.changePassword(ViewUtils.getText(mOriginalPasswordTv), ViewUtils.getText(mNewPasswordTv));
        }
    }

    /**
     * Stops at the first failed check and shows one toast: empty original password, then empty new
     * password, then a new password that RegularUtils.isPassword rejects. The original password is
     * checked only for emptiness. For example, original "abc" with an empty new field returns
     * false with the new-password prompt.
     */
    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e34ca33be00433c0f43134fcb266e96a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e34ca33be00433c0f43134fcb266e96a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(ViewUtils.getText(mOriginalPasswordTv))) {
            showToast("请输入原密码");
            return false;
        }
        if (TextUtils.isEmpty(ViewUtils.getText(mNewPasswordTv))) {
            showToast("请输入新密码");
            return false;
        }
        if (!RegularUtils.isPassword(ViewUtils.getText(mNewPasswordTv))) {
            showToast(R.string.epassport_password_rule);
            return false;
        }
        return true;
    }

    /**
     * If the activity is still alive, the plugin hook is asked first; a true result means the hook
     * handled it, so the fragment shows no toast and does not finish. Otherwise it shows the
     * success toast and closes the activity.
     */
    @Override
    public void onModifyPasswordSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f1fc62c1c78cedc58121dc17a4b743d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f1fc62c1c78cedc58121dc17a4b743d", new Class[0], Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity()) && !EpassportPlugins.getInstance().getEPassportModifyPasswordHookV2().onModifyPasswordSuccess(getActivity())) {
            showToast("修改成功");
            getActivity().finish();
        }
    }

    @Override
    public void onModifyPasswordFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "859b8e05bcd4a5fd7dc4ee8c7f81d06e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "859b8e05bcd4a5fd7dc4ee8c7f81d06e", new Class[]{Throwable.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // Turns the raw throwable into an EpassportException; the result can be null, which
            // the next condition checks.
            EpassportException error = PassportErrorHandler.singleInstance().caughtException(throwable);
            // The hook is called even when error is null. A toast appears only when the hook
            // returns false and the error is non-null and marked to be shown.
            if (!EpassportPlugins.getInstance().getEPassportModifyPasswordHookV2().onModifyPasswordFailed(getActivity(), error) && (error != null && error.isShow())) {
                showToast(error.getShowMessage());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Gives the presenter the host activity; getActivity returns null while the fragment is
        // detached.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac5b098b3fff2aa303a8f63eac2f20b9", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac5b098b3fff2aa303a8f63eac2f20b9", new Class[0], FragmentActivity.class) : getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e83ccac0d4e04bcda0e51886db8026d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e83ccac0d4e04bcda0e51886db8026d", new Class[0], Void.TYPE);
        } else {
            // Loading state maps to BaseFragment.showProgress(true), and hideLoading maps to
            // showProgress(false).
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4129d4a84446345f52da10aa44a2e87", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4129d4a84446345f52da10aa44a2e87", new Class[0], Void.TYPE);
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aaa0767141eb40ee599eb35a0e8ce10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aaa0767141eb40ee599eb35a0e8ce10", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // The pause is forwarded to the presenter after the superclass call, so the presenter sees
        // it after the fragment itself has paused.
        mModifyPasswordPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe5af115e0411894a1c2dba3b9e75bb4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe5af115e0411894a1c2dba3b9e75bb4", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The presenter is told of destruction after the fragment's own teardown, and this is the
        // last lifecycle forward it receives here.
        mModifyPasswordPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean argument goes into the PatchProxy argument array boxed as a Byte of 1 or 0,
        // while the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bac625549c9bde696c33bcb39231dabe", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bac625549c9bde696c33bcb39231dabe", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Forwards visibility changes so the presenter can react when this fragment is shown or
        // hidden without being destroyed.
        mModifyPasswordPresenter.onHiddenChanged(hidden);
    }
}
