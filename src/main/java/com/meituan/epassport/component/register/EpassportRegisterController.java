/*
 * Drives phone sign-up for a screen that implements RegisterViewControllerOwner. The screen calls
 * sendSMS or registerAccount, the controller checks the inputs and forwards them to a
 * SignUpPresenter, and the presenter answers through the inner SignUpView. SignUpView turns those
 * answers into calls on the owner: onPostSuccess, onPostFailure, execCountDown, loading, toasts
 * and a captcha dialog. The owner is the shared state: it is stored at construction, SignUpView
 * checks isAlive before the owner is touched, and onDestroy sets it to null. Each method first
 * lets PatchProxy forward the call through accessDispatch when a redirect is registered on
 * changeQuickRedirect.
 */
package com.meituan.epassport.component.register;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class EpassportRegisterController extends BasicViewController {
    /**
     * Static redirect slot for the outer class's PatchProxy calls; SignUpView has its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Screen that receives the results. onDestroy sets it to null, so SignUpView checks isAlive
     * before it uses the screen.
     */
    private RegisterViewControllerOwner<User> controllerOwner;
    /**
     * Built in onCreate with signUpView as its view; all SMS and sign-up requests go through it.
     */
    private SignUpContract.Presenter signUpPresenter;
    /**
     * Must exist before createPresenter runs, because the presenter is constructed with this view.
     */
    private SignUpContract.View signUpView;

    public EpassportRegisterController(RegisterViewControllerOwner<User> controllerOwner) {
        if (!PatchProxy.isSupport(new Object[] { controllerOwner }, (Object)this, changeQuickRedirect, false, "fed5f37f69d9f08c9dea7c2dd54c2e32", 6917529027641081856L, new Class[]{RegisterViewControllerOwner.class}, Void.TYPE)) {
            // The owner is set before onCreate builds the view and presenter, so the controller
            // can be used as soon as the constructor returns.
            this.controllerOwner = controllerOwner;
            this.onCreate();
        } else {
            PatchProxy.accessDispatch(new Object[] { controllerOwner }, (Object)this, changeQuickRedirect, false, "fed5f37f69d9f08c9dea7c2dd54c2e32", new Class[]{RegisterViewControllerOwner.class}, Void.TYPE);
        }
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "5823636943d0cb07676811ce1fe2e6dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The view is created first because createPresenter passes signUpView to
            // SignUpPresenter; swapping these lines would give the presenter a null view.
            this.signUpView = new SignUpView();
            this.signUpPresenter = this.createPresenter();
        } else {
            PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "5823636943d0cb07676811ce1fe2e6dc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "74ca2e45e2676c953ad035fb471de064", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Passes the pause on to the presenter through unSubscribe. The presenter is not
            // rebuilt anywhere here, so later requests reuse this same instance.
            this.signUpPresenter.unSubscribe();
        } else {
            PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "74ca2e45e2676c953ad035fb471de064", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "7823dba9a0487be4922ae2fbcf76c471", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // After this, each SignUpView callback passes a null owner to Utils.isAlive before it
            // would reach the screen.
            this.controllerOwner = null;
        } else {
            PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "7823dba9a0487be4922ae2fbcf76c471", new Class[0], Void.TYPE);
        }
    }

    public void sendSMS(String phone) {
        if (!PatchProxy.isSupport(new Object[] { phone }, (Object)this, changeQuickRedirect, false, "d1549b8ad364bf490d66c178fc30d846", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // Fills the country with the fixed string "86". For example, sendSMS("123") becomes
            // sendSMS("123", "86").
            this.sendSMS(phone, "86");
        } else {
            PatchProxy.accessDispatch(new Object[] { phone }, (Object)this, changeQuickRedirect, false, "d1549b8ad364bf490d66c178fc30d846", new Class[]{String.class}, Void.TYPE);
        }
    }

    public void sendSMS(String phone, String country) {
        if (!PatchProxy.isSupport(new Object[] { phone, country }, (Object)this, changeQuickRedirect, false, "1dd21a90c893547b008288c4477113ab", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            // Both strings go to Utils.isEmpty as one array. When it reports empty, the request is
            // dropped without a toast and without a presenter call.
            if (!Utils.isEmpty(new String[] { phone, country })) {
                this.signUpPresenter.sendSmsCode(phone, country);
            }
        } else {
            PatchProxy.accessDispatch(new Object[] { phone, country }, (Object)this, changeQuickRedirect, false, "1dd21a90c893547b008288c4477113ab", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    public void registerAccount(String phone, String password, String smsCode) {
        if (!PatchProxy.isSupport(new Object[] { phone, password, smsCode }, (Object)this, changeQuickRedirect, false, "67fd23fb4360f11c556417448481701d", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            // Mind the argument order: "86" goes first here, matching the four-argument overload,
            // whereas sendSMS puts the country last.
            this.registerAccount("86", phone, password, smsCode);
        } else {
            PatchProxy.accessDispatch(new Object[] { phone, password, smsCode }, (Object)this, changeQuickRedirect, false, "67fd23fb4360f11c556417448481701d", new Class[]{String.class, String.class, String.class}, Void.TYPE);
        }
    }

    public void registerAccount(String country, String phone, String password, String smsCode) {
        if (!PatchProxy.isSupport(new Object[] { country, phone, password, smsCode }, (Object)this, changeQuickRedirect, false, "ee87de255a7ee313bd817f67d66b8c04", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            // All four strings are checked together. If Utils.isEmpty reports empty, signUp is not
            // called, so neither success nor failure ever reaches the owner.
            if (!Utils.isEmpty(new String[] { country, phone, password, smsCode })) {
                this.signUpPresenter.signUp(country, phone, password, smsCode);
            }
        } else {
            PatchProxy.accessDispatch(new Object[] { country, phone, password, smsCode }, (Object)this, changeQuickRedirect, false, "ee87de255a7ee313bd817f67d66b8c04", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        }
    }

    private SignUpContract.Presenter createPresenter() {
        // Binds the presenter to signUpView and the shared SchedulerProvider instance; it is
        // called only from onCreate.
        return !PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "ba84e941417d729a878563eb5e008714", 4611686018427387904L, new Class[0], SignUpContract.Presenter.class) ? (SignUpContract.Presenter)new SignUpPresenter(this.signUpView, SchedulerProvider.getInstance()) : (SignUpContract.Presenter)PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "ba84e941417d729a878563eb5e008714", new Class[0], SignUpContract.Presenter.class);
    }

    public boolean isAlive() {
        // Delegates to Utils.isAlive on the current owner, which is null once onDestroy has run.
        return PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "dd483f1f55cae5163e80b624831a0552", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean)PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "dd483f1f55cae5163e80b624831a0552", new Class[0], Boolean.TYPE)).booleanValue() : Utils.isAlive(this.controllerOwner);
    }

    /**
     * Presenter-facing view that forwards each result to the outer controller's owner after an
     * isAlive check. Methods with empty bodies ignore the presenter's request.
     */
    private class SignUpView implements SignUpContract.View {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Latest captcha dialog created; getCaptchaObservable reads it so the presenter can
         * subscribe to its captchaObservable.
         */
        private CaptchaDialogFragment mCaptchaFragment;

        public SignUpView() {
            // Apart from the redirect check the body is empty. The outer instance is the only
            // argument because an inner class constructor receives it implicitly.
            if (!PatchProxy.isSupport(new Object[] { EpassportRegisterController.this }, (Object)this, SignUpView.changeQuickRedirect, false, "f7a4ee3002f5221215249cbfc4219203", 6917529027641081856L, new Class[]{EpassportRegisterController.class}, Void.TYPE)) {
                return;
            }
            PatchProxy.accessDispatch(new Object[] { EpassportRegisterController.this }, (Object)this, SignUpView.changeQuickRedirect, false, "f7a4ee3002f5221215249cbfc4219203", new Class[]{EpassportRegisterController.class}, Void.TYPE);
        }

        @Override
        public void showNextPager() {
        }

        @Override
        public void signUpSuccess(User user) {
            if (!PatchProxy.isSupport(new Object[] { user }, (Object)this, SignUpView.changeQuickRedirect, false, "ab95ad3d3dc880a40592ec37365ae835", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                // Success reaches the owner only while it is alive; onPostSuccess gets the same
                // User the presenter produced.
                if (EpassportRegisterController.this.isAlive()) {
                    EpassportRegisterController.this.controllerOwner.onPostSuccess(user);
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { user }, (Object)this, SignUpView.changeQuickRedirect, false, "ab95ad3d3dc880a40592ec37365ae835", new Class[]{User.class}, Void.TYPE);
            }
        }

        @Override
        public void signUpFailure(Throwable e) {
            if (!PatchProxy.isSupport(new Object[] { e }, (Object)this, SignUpView.changeQuickRedirect, false, "8d5ed37e463d68c559e4000e2de70308", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                if (EpassportRegisterController.this.isAlive()) {
                    // The raw Throwable goes to ExceptionHandler.showUserError together with the
                    // owner. Its EpassportException result, not e itself, is what onPostFailure
                    // receives.
                    EpassportException epassportException = ExceptionHandler.showUserError(EpassportRegisterController.this.controllerOwner, e);
                    EpassportRegisterController.this.controllerOwner.onPostFailure(epassportException);
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { e }, (Object)this, SignUpView.changeQuickRedirect, false, "8d5ed37e463d68c559e4000e2de70308", new Class[]{Throwable.class}, Void.TYPE);
            }
        }

        @Override
        public void handleThrowable(Throwable throwable) {
            if (!PatchProxy.isSupport(new Object[] { throwable }, (Object)this, SignUpView.changeQuickRedirect, false, "e9db6c0ff813134cc43d79fafd7f6272", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                // Unlike signUpFailure, only showUserError runs here; onPostFailure is not called.
                if (EpassportRegisterController.this.isAlive()) {
                    ExceptionHandler.showUserError(EpassportRegisterController.this.controllerOwner, throwable);
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { throwable }, (Object)this, SignUpView.changeQuickRedirect, false, "e9db6c0ff813134cc43d79fafd7f6272", new Class[]{Throwable.class}, Void.TYPE);
            }
        }

        @Override
        public void countdownMsgCode() {
            if (!PatchProxy.isSupport(new Object[0], (Object)this, SignUpView.changeQuickRedirect, false, "cdde36b4d64aff999c4a5adc132acd75", 4611686018427387904L, new Class[0], Void.TYPE)) {
                if (EpassportRegisterController.this.isAlive()) {
                    // Calls execCountDown, the one method RegisterViewControllerOwner adds to its
                    // base interface.
                    EpassportRegisterController.this.controllerOwner.execCountDown();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], (Object)this, SignUpView.changeQuickRedirect, false, "cdde36b4d64aff999c4a5adc132acd75", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void showErrorDialog(String msg, int errorCode) {
        }

        @Override
        public void showToast(int id) {
            if (!PatchProxy.isSupport(new Object[] { new Integer(id) }, (Object)this, SignUpView.changeQuickRedirect, false, "3a237a77a209c8067aef6ddae5e1ceb6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                if (EpassportRegisterController.this.isAlive()) {
                    // Resolves the string resource through the owner's activity, then goes through
                    // showToast(String), which checks isAlive again.
                    this.showToast(EpassportRegisterController.this.controllerOwner.getActivity().getString(id));
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { new Integer(id) }, (Object)this, SignUpView.changeQuickRedirect, false, "3a237a77a209c8067aef6ddae5e1ceb6", new Class[]{Integer.TYPE}, Void.TYPE);
            }
        }

        @Override
        public void showToast(String msg) {
            if (!PatchProxy.isSupport(new Object[] { msg }, (Object)this, SignUpView.changeQuickRedirect, false, "ffa0c3584467fa2bc91463251a126fe5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                if (EpassportRegisterController.this.isAlive()) {
                    // Shows the toast with the application context from V2SdkDelegate rather than
                    // with the owner's activity.
                    ToastUtil.show(V2SdkDelegate.application, msg);
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { msg }, (Object)this, SignUpView.changeQuickRedirect, false, "ffa0c3584467fa2bc91463251a126fe5", new Class[]{String.class}, Void.TYPE);
            }
        }

        @Override
        public void showProgress(boolean show) {
            // The boolean is boxed as a Byte, 1 for true and 0 for false, to fill the Object array
            // for PatchProxy; the declared parameter type is still Boolean.TYPE.
            if (!PatchProxy.isSupport(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, (Object)this, SignUpView.changeQuickRedirect, false, "e6709f351c881c2aeeb3623db77bbed9", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                if (EpassportRegisterController.this.isAlive()) {
                    // true maps to showLoading on the owner and false to dismissLoading.
                    if (show) {
                        EpassportRegisterController.this.controllerOwner.showLoading();
                    } else {
                        EpassportRegisterController.this.controllerOwner.dismissLoading();
                    }
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, (Object)this, SignUpView.changeQuickRedirect, false, "e6709f351c881c2aeeb3623db77bbed9", new Class[]{Boolean.TYPE}, Void.TYPE);
            }
        }

        @Override
        public boolean isConnected() {
            // Reports false on every call.
            return false;
        }

        @Override
        public void showCaptchaDialogFragment(int platform, int errorCode, String msg) {
            if (!PatchProxy.isSupport(new Object[] { new Integer(platform), new Integer(errorCode), msg }, (Object)this, SignUpView.changeQuickRedirect, false, "e70da7a893426bd2682e37b1b83a17a2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
                if (EpassportRegisterController.this.isAlive()) {
                    // The new dialog replaces any earlier one in mCaptchaFragment, so
                    // getCaptchaObservable follows only the latest.
                    this.mCaptchaFragment = CaptchaDialogFragment.getInstance(platform, errorCode, msg);
                    // Added under the tag "captcha" with commitAllowingStateLoss. By the Android
                    // FragmentTransaction contract, this call does not throw if the owner's state
                    // has already been saved.
                    EpassportRegisterController.this.controllerOwner.getOwnerFragmentManager().beginTransaction().add(this.mCaptchaFragment, "captcha").commitAllowingStateLoss();
                }
            } else {
                PatchProxy.accessDispatch(new Object[] { new Integer(platform), new Integer(errorCode), msg }, (Object)this, SignUpView.changeQuickRedirect, false, "e70da7a893426bd2682e37b1b83a17a2", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            }
        }

        @Override
        public void showPhoneNoBindDialog() {
        }

        @Override
        public Observable<String> getCaptchaObservable() {
            // Until a captcha dialog has been created this returns Observable.empty(), which
            // completes without emitting. After that it returns the stored dialog's
            // captchaObservable.
            return (Observable<String>)(!PatchProxy.isSupport(new Object[0], (Object)this, SignUpView.changeQuickRedirect, false, "a2d758f8d23155779f5cbf6fe6204a51", 4611686018427387904L, new Class[0], Observable.class) ? ((this.mCaptchaFragment == null) ? Observable.empty() : this.mCaptchaFragment.captchaObservable()) : PatchProxy.accessDispatch(new Object[0], (Object)this, SignUpView.changeQuickRedirect, false, "a2d758f8d23155779f5cbf6fe6204a51", new Class[0], Observable.class));
        }
    }
}
