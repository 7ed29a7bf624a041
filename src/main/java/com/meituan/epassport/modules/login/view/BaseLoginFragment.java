/*
 * Provides shared login-result handling for login fragments: success or failure goes to the login
 * callback held by AccountGlobal.INSTANCE, with a failure toast shown when none is registered. For
 * weak passwords, redirectToChangePwd records a behavior code and starts ChangePwdActivity for a
 * result, and onActivityResult later reads that code to choose which callback or plugin hook
 * receives the persisted user. The code therefore has to be set by redirectToChangePwd before the
 * result comes back, and it starts at 0. Each method first lets PatchProxy redirect the call when
 * it reports support.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.Intent;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseLoginFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code that ties the ChangePwdActivity result back to this fragment; onActivityResult
     * ignores results carrying any other code.
     */
    private static final int REQUEST_WEAK_PASSWORD = 1000;
    /**
     * Behavior code saved by redirectToChangePwd and read when the password change returns: 0
     * finishes login, 1 reports account verification, 2 reports an added account, and any other
     * value triggers nothing.
     */
    private int mBehavior;
    /**
     * Protected so subclasses can use it; this class only stores it.
     */
    protected EPassportSDK.LoginBtnClickListener mLoginBtnClickListener;

    public BaseLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c192694e216e45b7352980c962411f62",
                6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c192694e216e45b7352980c962411f62",
                    new Class[0], Void.TYPE);
        } else {
            // Defaults to the finish-login path, so a result arriving without an earlier
            // redirectToChangePwd call is handled as behavior 0.
            mBehavior = 0;
        }
    }

    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        mLoginBtnClickListener = loginBtnClickListener;
    }

    public void loginSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "733780b522e80160b498dfbe061f3828",
                4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "733780b522e80160b498dfbe061f3828",
                    new Class[]{User.class}, Void.TYPE);
        } else {
            EPassportSDK.ILoginCallback iLoginCallback = AccountGlobal.INSTANCE.getLoginCallback();
            if (null != iLoginCallback) {
                iLoginCallback.onLoginSuccess(getActivity(), user);
            } else {
                // Without a registered callback, this shows the generic login-failure message and
                // goes no further.
                ToastUtil.show(getActivity(), "登录失败,请稍后重试");
            }
        }
    }

    public void loginFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "183409a98169f42f78381dcf99d276db",
                4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                    "183409a98169f42f78381dcf99d276db", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            EPassportSDK.ILoginCallback iLoginCallback = AccountGlobal.INSTANCE.getLoginCallback();
            if (null != iLoginCallback) {
                // The raw throwable is first passed through BizExceptionHandler.handleException,
                // and the callback receives that converted result.
                iLoginCallback.onLoginFailure(getActivity(), BizExceptionHandler.handleException(throwable));
            } else {
                ToastUtil.show(getActivity(), "登录失败,请稍后重试");
            }
        }
    }

    public void redirectToChangePwd(int behavior) {
        if (PatchProxy.isSupport(new Object[]{behavior}, this, changeQuickRedirect, false, "cbfa6ad8d7099bb8770522c907c0d22a",
                4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{behavior}, this, changeQuickRedirect, false, "cbfa6ad8d7099bb8770522c907c0d22a",
                    new Class[]{int.class}, Void.TYPE);
        } else {
            // Must be stored before the activity starts because onActivityResult reads it to
            // choose the follow-up; for example, behavior 1 leads to onAccountVerifySuccess.
            this.mBehavior = behavior;
            Intent intent = new Intent(getContext(), ChangePwdActivity.class);
            // Boolean extra from_weak_pw is set to true for ChangePwdActivity to read.
            intent.putExtra("from_weak_pw", true);
            startActivityForResult(intent, REQUEST_WEAK_PASSWORD);
        }
    }

    public void forgetAccOrPwd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d240c9d78949bc1e6694837b8fb68821",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d240c9d78949bc1e6694837b8fb68821",
                    new Class[0], Void.TYPE);
        } else {
            FindAccountChoiceDialog.showDialog(getFragmentManager());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                "d696c81e1fe9759914a906a8cb6478c3", 4611686018427387904L,
                new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                    "d696c81e1fe9759914a906a8cb6478c3", new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // All three conditions must hold: a non-OK result, another request code or a null data
            // intent leaves everything unchanged, even when the result is RESULT_OK.
            if (null != data && requestCode == REQUEST_WEAK_PASSWORD && resultCode == Activity.RESULT_OK) {
                if (mBehavior == 0) {
                    // Clears the persisted weak-password flag before reporting success, and the
                    // callback then gets the user read back from storage rather than one passed
                    // in.
                    BizPersistUtil.changeIsWeakPassword(getContext(), 0);
                    final EPassportSDK.ILoginCallback iLoginCallback = AccountGlobal.INSTANCE.getLoginCallback();
                    if (null != iLoginCallback) {
                        iLoginCallback.onLoginSuccess(getActivity(), BizPersistUtil.getUser(getContext()));
                    } else {
                        ToastUtil.show(getActivity(), "登录失败,请稍后重试");
                    }
                } else if (mBehavior == 1) {
                    // Behaviors 1 and 2 hand the same persisted user to plugin hooks instead of
                    // the login callback, and these paths have no toast fallback.
                    EpassportPlugins.getInstance().getEpassportVerifyUserHook()
                            .onAccountVerifySuccess(getActivity(), BizPersistUtil.getUser(getContext()));
                } else if (mBehavior == 2) {
                    EpassportPlugins.getInstance().getEpassportAccountaddHook()
                            .onSuccess(getActivity(), BizPersistUtil.getUser(getContext()));
                }
            }
        }
    }
}
