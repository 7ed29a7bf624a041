/*
 * Acts as the host app's single entry point into the account SDK. It configures the SDK once
 * through install, launches account screens, runs login and logout requests, and reads or
 * refreshes the saved session. Screen launchers build an Intent for a fixed activity class. A
 * flags value of -1 means no flags, and some launchers add extras such as launch_type. Callbacks
 * are stored in AccountGlobal before the screen starts, so the screen can reach them later.
 * Network flows wrap ApiHelper calls in RxJava Observables that run on the io scheduler and
 * deliver to an RxSubscriber on the Android main thread, and results are persisted through
 * BizPersistUtil. Token reads start a background refresh inside a time window, and a lock plus a
 * shared timestamp stop overlapping refreshes.
 */
package com.meituan.epassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.libcore.modules.modifyaccount.EPassportModifyAccountActivity;
import com.meituan.epassport.libcore.modules.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.epassport.libcore.modules.modifysubaccount.EPassportModifySubAccountActivity;
import com.meituan.epassport.libcore.modules.register.EPassportRegisterActivity;
import com.meituan.epassport.libcore.modules.registersubaccount.EPassportRegisterSubAccountActivity;
import com.meituan.epassport.libcore.modules.waimaiverify.EPassportWaiMaiVerifyActivity;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.modules.password.view.V2FindPasswordActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportAccountAddHook;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.plugins.callbacks.EpassportVerifyUserHook;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.base.track.TrackAdapter;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;

/**
 * Instance fields hold host configuration (context, tracking adapter, layout id, keep-password
 * flag) and the two request maps that the login flows reuse between the first attempt and a
 * captcha retry. The refresh timestamp is static, so it is shared by every instance, while the
 * lock guarding it belongs to each instance.
 */
public class EPassportSDK {
    public static final String TAG = "EPassportSDK";
    /**
     * Passed to every PatchProxy.isSupport check in this class. When that check reports true, the
     * call is forwarded through PatchProxy.accessDispatch and the normal body is skipped, so
     * behaviour described below holds only on the non-forwarded path. Each anonymous inner class
     * declares its own field of this name, so forwarding is decided per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length in seconds of the refresh throttle window; asyncRefreshToken compares against the
     * same value written inline.
     */
    private static final int MIN_INTERVAL = 5;
    /**
     * Epoch seconds at which the current background token refresh started, or 0 when none is
     * pending. It is written under the lock by the caller of asyncRefreshToken and reset to 0 by
     * that refresh's success or failure callback on the main thread, which is why it is volatile.
     */
    private static volatile int lastRefreshTime;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static EPassportSDK mInstance;
    /**
     * Application context saved by install, or whatever setContext last stored. The background
     * cleanup in loginInterval and the logout filter use this field rather than the context passed
     * to them, so it must be set before those run.
     */
    private Context mContext;
    private TrackAdapter mTrackAdapter;
    /**
     * Parameters for account login. Each accountLogin call clears the map before filling it, and a
     * captcha retry adds two fields to the same map, so the retry resends the original credentials
     * along with the captcha values.
     */
    private Map<String, String> mAccountLoginMap;
    /**
     * Parameters for mobile login, cleared, filled and extended for captcha in the same way as the
     * account map, but only by mobileLogin.
     */
    private Map<String, String> mMobileLoginMap;
    /**
     * When true, a successful account login also writes the login name and the entered credentials
     * to history. showKeepPassword sets it together with the theme's flag.
     */
    private boolean isShowKeepPassword;
    @LayoutRes
    private int mAccountLoginLayoutId;
    /**
     * Makes the check and the update of lastRefreshTime one atomic step, so two callers arriving
     * together cannot both start a refresh.
     */
    private Object lock;
    /**
     * Only stored by setTestTracker and read back by isTestTracker within this class.
     */
    private boolean isTestTracker;

    static {
        // Uses the same forwarding check as the methods. On the normal path the refresh timestamp
        // starts at 0, which asyncRefreshToken reads as "no refresh in flight".
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4a86a7aa4e81f84ff593e26a3f4ea311", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4a86a7aa4e81f84ff593e26a3f4ea311", new Class[0], Void.TYPE);
        } else {
            lastRefreshTime = 0;
        }
    }

    /**
     * Receives the details entered for an account-name login or for a mobile login.
     */
    public interface LoginBtnClickListener {
        void onAccountLoginClick(AccountLoginInfo accountLoginInfo);

        void onMobileLoginClick(MobileLoginInfo mobileLoginInfo);
    }

    /**
     * Stored in AccountGlobal.mIForgotCallback by setForgotCallback before any find-password
     * screen starts.
     */
    public interface IForgotCallback {
        void onResetPasswordSuccess(FragmentActivity activity);
    }

    /**
     * Registered by the three-argument bindPhone, and only when AccountGlobal holds no
     * back-pressed callback yet.
     */
    public interface IBackPressedCallback {
        void onBackPressed(FragmentActivity activity, BizInfoResult bizInfoResult);
    }

    /**
     * Registered by the three-argument bindPhone with first-one-wins rules. The string in
     * onBindPhoneSuccess comes from the bind screens, not from this class.
     */
    public interface IBindPhoneCallback {
        void onBindPhoneSuccess(FragmentActivity param0, BizInfoResult param1, String param2);

        void onBindPhoneFailure(FragmentActivity activity, Throwable throwable);
    }

    /**
     * signUp stores this only when no sign-up callback is registered yet, so a later call with a
     * different callback leaves the first one in place.
     */
    public interface ISignUpCallback {
        void onSignUpSuccess(FragmentActivity activity, User user);

        void onSignUpFailure(FragmentActivity activity, Throwable throwable);
    }

    /**
     * logout reports both a missing local token and a server failure through onLogoutFailure with
     * a readable reason string, and calls onLogoutSuccess only after the server confirms.
     */
    public interface ILogoutCallback {
        void onLogoutSuccess();

        void onLogoutFailure(String reason);
    }

    /**
     * accountLogin and mobileLogin store this in AccountGlobal and also call it directly from
     * their subscribers, with the BizApiException produced by RxSubscriber on failure.
     */
    public interface ILoginCallback {
        void onLoginSuccess(FragmentActivity activity, User user);

        void onLoginFailure(FragmentActivity activity, BizApiException exception);
    }

    /**
     * Host-supplied configuration that install hands to AsyncFetchParam. getLogDebug is read once
     * during install, so a later change in the returned value has no effect on logging.
     */
    public interface IRequiredParams {
        String getUUID() throws IOException;

        String getFingerPrint() throws IOException;

        String getAppVersion();

        int getBgSource();

        String getAppKey();

        String getAppSecret();

        int getPartType();

        boolean getLogDebug();

        String getBizServicePhone();

        String getSubBrandWaimaiAppKey();

        String getSubBrandWaimaiAppSecret();
    }

    /**
     * Builds empty login maps and the refresh lock. Context, theme and parameters stay unset until
     * install runs.
     */
    public EPassportSDK() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90f1ed4f5ae4539184c33484c3a9ab3b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90f1ed4f5ae4539184c33484c3a9ab3b", new Class[0], Void.TYPE);
            return;
        }
        this.mAccountLoginMap = new HashMap();
        this.mMobileLoginMap = new HashMap();
        this.isShowKeepPassword = false;
        this.mAccountLoginLayoutId = 0;
        this.lock = new Object();
    }

    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both saw null from each creating an
     * instance.
     */
    public static EPassportSDK getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d0c6cda54e7e7493761f5bc75051544", 4611686018427387904L, new Class[0], EPassportSDK.class)) {
            return (EPassportSDK) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d0c6cda54e7e7493761f5bc75051544", new Class[0], EPassportSDK.class);
        }
        if (mInstance == null) {
            synchronized (EPassportSDK.class) {
                if (mInstance == null) {
                    mInstance = new EPassportSDK();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Overwrites the context install saved. install stores the application context, but this
     * stores exactly the object passed, so passing an Activity here keeps that Activity
     * referenced.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public boolean isShowKeepPassword() {
        return this.isShowKeepPassword;
    }

    public void setTrackAdapter(TrackAdapter trackAdapter) {
        this.mTrackAdapter = trackAdapter;
    }

    public TrackAdapter getTrackAdapter() {
        return this.mTrackAdapter;
    }

    public void setTestTracker(boolean testTracker) {
        this.isTestTracker = testTracker;
    }

    public boolean isTestTracker() {
        return this.isTestTracker;
    }

    /**
     * Sets the flag on both this object and the current theme. accountLogin reads the field while
     * screens reading the theme see the same value, so call this after install, or install's theme
     * replacement will carry whatever flag the new theme already had.
     */
    public void showKeepPassword(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0216b8bd509e83d44d9db7e8a7e01846", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0216b8bd509e83d44d9db7e8a7e01846", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.isShowKeepPassword = show;
        BizThemeManager.THEME.setShowKeepPwd(this.isShowKeepPassword);
    }

    /**
     * Call this before the other entry points. Login, logout and the background cleanup read the
     * context, theme and parameter provider it installs.
     */
    public void install(@NonNull Context context, @NonNull EPassportTheme theme, @NonNull IRequiredParams iRequiredParams) {
        if (PatchProxy.isSupport(new Object[]{context, theme, iRequiredParams}, this, changeQuickRedirect, false, "598eec5d6cc5074328c50da9d8d6d7c5", 4611686018427387904L, new Class[]{Context.class, EPassportTheme.class, IRequiredParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, theme, iRequiredParams}, this, changeQuickRedirect, false, "598eec5d6cc5074328c50da9d8d6d7c5", new Class[]{Context.class, EPassportTheme.class, IRequiredParams.class}, Void.TYPE);
            return;
        }
        // Both V2SdkDelegate and this object keep the application context rather than the
        // argument, so an Activity passed here is not retained.
        V2SdkDelegate.application = context.getApplicationContext();
        // Debug logging is fixed at install time from the host's parameters.
        EpassportPrint.LOG_DEBUG = iRequiredParams.getLogDebug();
        this.mContext = context.getApplicationContext();
        // Replaces the global theme object. Flags set earlier through showKeepPassword or
        // showTenantInput lived on the previous theme and are not copied.
        BizThemeManager.THEME = theme;
        // Later code obtains host values such as the fingerprint and uuid through AsyncFetchParam,
        // so the provider must be registered before any login or refresh request.
        AsyncFetchParam.getInstance().setParamInterface(iRequiredParams);
        // Runs last, after V2SdkDelegate.application has been assigned at the top of this method.
        V2SdkDelegate.getInstance().registerYodaPlugins();
    }

    /**
     * Opens LoginActivity as the root of a fresh task. NEW_TASK combined with CLEAR_TASK removes
     * the existing back stack, and no callback is registered.
     */
    @Deprecated
    public void login(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "058574063cf1f9e2b21b74aca60ffa8a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "058574063cf1f9e2b21b74aca60ffa8a", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
        }
    }

    /**
     * Same fresh-task launch as the one-argument form, but registers the callback first so the
     * login screen can report its result.
     */
    @Deprecated
    public void login(@NonNull Context context, @NonNull ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iLoginCallback}, this, changeQuickRedirect, false, "07824c26be38bb8912f87686b53ff00e", 4611686018427387904L, new Class[]{Context.class, ILoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iLoginCallback}, this, changeQuickRedirect, false, "07824c26be38bb8912f87686b53ff00e", new Class[]{Context.class, ILoginCallback.class}, Void.TYPE);
        } else {
            this.loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, iLoginCallback);
        }
    }

    /**
     * Passes the caller's flags; -1 adds none, which requires an Activity context for the launch
     * to succeed.
     */
    @Deprecated
    public void login(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c51f1dfbab985becd3b14c0c45578820", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c51f1dfbab985becd3b14c0c45578820", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.loginInterval(context, LoginActivity.class, flags, null);
        }
    }

    /**
     * Caller-chosen flags plus a login callback, both forwarded unchanged to loginInterval.
     */
    @Deprecated
    public void login(@NonNull Context context, int flags, @NonNull ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags), iLoginCallback}, this, changeQuickRedirect, false, "c1da89b2ea972824b6dac2d71b159051", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, ILoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags), iLoginCallback}, this, changeQuickRedirect, false, "c1da89b2ea972824b6dac2d71b159051", new Class[]{Context.class, Integer.TYPE, ILoginCallback.class}, Void.TYPE);
        } else {
            this.loginInterval(context, LoginActivity.class, flags, iLoginCallback);
        }
    }

    /**
     * Lets the host supply its own login activity class. The same user-clearing and Behavior extra
     * are applied to it.
     */
    @Deprecated
    public void customLogin(@NonNull Context context, @NonNull Class<? extends FragmentActivity> cls, int flags, @NonNull ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{context, cls, new Integer(flags), iLoginCallback}, this, changeQuickRedirect, false, "9c5564c1839f462e345e08346a232cba", 4611686018427387904L, new Class[]{Context.class, Class.class, Integer.TYPE, ILoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cls, new Integer(flags), iLoginCallback}, this, changeQuickRedirect, false, "9c5564c1839f462e345e08346a232cba", new Class[]{Context.class, Class.class, Integer.TYPE, ILoginCallback.class}, Void.TYPE);
        } else {
            this.loginInterval(context, cls, flags, iLoginCallback);
        }
    }

    /**
     * Custom login activity without a callback. Any callback registered earlier in AccountGlobal
     * stays in place.
     */
    @Deprecated
    public void customLogin(@NonNull Context context, @NonNull Class<? extends FragmentActivity> cls, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, cls, new Integer(flags)}, this, changeQuickRedirect, false, "014561a6f17ceac4e7b60a002c3684f0", 4611686018427387904L, new Class[]{Context.class, Class.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cls, new Integer(flags)}, this, changeQuickRedirect, false, "014561a6f17ceac4e7b60a002c3684f0", new Class[]{Context.class, Class.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.loginInterval(context, cls, flags, null);
        }
    }

    /**
     * Shared body of the deprecated login entry points. It registers the callback, wipes the saved
     * user, starts a background cleanup of added accounts, and launches cls with a Behavior extra
     * of 0.
     */
    @Deprecated
    private void loginInterval(Context context, @NonNull Class<? extends Activity> cls, int flags, ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{context, cls, new Integer(flags), iLoginCallback}, this, changeQuickRedirect, false, "ee7b08ca60234f5f4bc6575763f506ef", 4611686018427387904L, new Class[]{Context.class, Class.class, Integer.TYPE, ILoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cls, new Integer(flags), iLoginCallback}, this, changeQuickRedirect, false, "ee7b08ca60234f5f4bc6575763f506ef", new Class[]{Context.class, Class.class, Integer.TYPE, ILoginCallback.class}, Void.TYPE);
            return;
        }
        // A null callback leaves whatever callback AccountGlobal already holds.
        if (iLoginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(iLoginCallback);
        }
        // The saved user is cleared synchronously before the screen starts, so the screen opens
        // with no stored session.
        BizPersistUtil.clearUser(context);
        // The cleanup runs on a separate new thread because clearAddAccount is worker-thread work.
        // Its boolean result is ignored, and nothing orders it against the activity launch below.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47f8b6ce4ac1d7cea673ccfdf757c785", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47f8b6ce4ac1d7cea673ccfdf757c785", new Class[0], Void.TYPE);
                    return;
                }
                // Uses the context saved by install or setContext, not the context argument of
                // loginInterval.
                DataSourcePlugins.getInstance().clearAddAccount(mContext);
            }
        }).start();
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        // Behavior 0 is the only value this class sends, and the launched screen reads it.
        bundle.putInt("Behavior", 0);
        intent.putExtras(bundle);
        // -1 means no extra flags. addFlags combines with any flags already on the intent, whereas
        // createIntent replaces them.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        // From a non-Activity context the platform requires FLAG_ACTIVITY_NEW_TASK, which the
        // no-flag deprecated overloads supply and the flags overloads leave to the caller.
        context.startActivity(intent);
    }

    /**
     * Builds the intent for every startXxxActivity launcher. setFlags replaces all flags, so flags
     * = FLAG_ACTIVITY_NEW_TASK yields exactly that flag, and -1 leaves the intent with none.
     */
    @NonNull
    private Intent createIntent(@NonNull Context context, Class<? extends Activity> cls, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, cls, new Integer(flags)}, this, changeQuickRedirect, false, "4e2f815a69fdbf921221f53988902571", 4611686018427387904L, new Class[]{Context.class, Class.class, Integer.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, cls, new Integer(flags)}, this, changeQuickRedirect, false, "4e2f815a69fdbf921221f53988902571", new Class[]{Context.class, Class.class, Integer.TYPE}, Intent.class);
        }
        Intent intent = new Intent(context, cls);
        if (flags != -1) {
            intent.setFlags(flags);
        }
        return intent;
    }

    /**
     * Uses -1, so the intent carries no flags. Callers holding only an application context should
     * use the flags overload with NEW_TASK.
     */
    public void startLoginActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ee0bc1db61a9e01bb5b7cf3ebaebf769", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ee0bc1db61a9e01bb5b7cf3ebaebf769", new Class[]{Context.class}, Void.TYPE);
        } else {
            startLoginActivity(context, -1);
        }
    }

    /**
     * Launches EPassportLoginActivity. Unlike the deprecated login methods, it neither clears the
     * saved user nor registers a callback.
     */
    public void startLoginActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c1e178f1fb04b3ec211b3fb915e5fbcb", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c1e178f1fb04b3ec211b3fb915e5fbcb", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, EPassportLoginActivity.class, flags));
        }
    }

    /**
     * Flag-free launch of the register screen; needs an Activity context.
     */
    public void startRegisterActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2d3527880a04a358ed9f9dfdae78d662", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2d3527880a04a358ed9f9dfdae78d662", new Class[]{Context.class}, Void.TYPE);
        } else {
            startRegisterActivity(context, -1);
        }
    }

    /**
     * Starts EPassportRegisterActivity with the caller's flags set by createIntent.
     */
    public void startRegisterActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "fbd1865cad83c82349b6454c0a77c288", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "fbd1865cad83c82349b6454c0a77c288", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, EPassportRegisterActivity.class, flags));
        }
    }

    /**
     * Flag-free launch of the sub-account registration screen.
     */
    public void startRegisterSubAccActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a6ebb27335f4506630575faa141bd290", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a6ebb27335f4506630575faa141bd290", new Class[]{Context.class}, Void.TYPE);
        } else {
            startRegisterSubAccActivity(context, -1);
        }
    }

    /**
     * Starts EPassportRegisterSubAccountActivity; flags of -1 leave the intent unflagged.
     */
    public void startRegisterSubAccActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "4778f51964e1bf57b1f6e6746e5e6c72", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "4778f51964e1bf57b1f6e6746e5e6c72", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, EPassportRegisterSubAccountActivity.class, flags));
        }
    }

    /**
     * Forwards the sub-account id with -1, so the screen opens without flags.
     */
    public void startModifySubAccActivity(@NonNull Context context, String subAccountId) {
        if (PatchProxy.isSupport(new Object[]{context, subAccountId}, this, changeQuickRedirect, false, "c3f890d697946eb3918240022d23f9e0", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, subAccountId}, this, changeQuickRedirect, false, "c3f890d697946eb3918240022d23f9e0", new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            startModifySubAccActivity(context, -1, subAccountId);
        }
    }

    /**
     * Opens the sub-account editor for the given id, with flags set as createIntent does.
     */
    public void startModifySubAccActivity(@NonNull Context context, int flags, String subAccountId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags), subAccountId}, this, changeQuickRedirect, false, "887bcface6cb1e05612bbb615b02b392", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags), subAccountId}, this, changeQuickRedirect, false, "887bcface6cb1e05612bbb615b02b392", new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent createIntent = createIntent(context, EPassportModifySubAccountActivity.class, flags);
        // The id is attached unchecked under BizConstants.SUBACC_ID, so a null or empty id reaches
        // the screen as is.
        createIntent.putExtra(BizConstants.SUBACC_ID, subAccountId);
        context.startActivity(createIntent);
    }

    /**
     * Flag-free entry to EPassportModifyPasswordActivity, which differs from the ChangePwdActivity
     * used by modifyPassword.
     */
    public void startModifyPasswordActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b9a6e320d8caa797d43a2f7e5103eccf", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b9a6e320d8caa797d43a2f7e5103eccf", new Class[]{Context.class}, Void.TYPE);
        } else {
            startModifyPasswordActivity(context, -1);
        }
    }

    /**
     * Launches EPassportModifyPasswordActivity through createIntent with the caller's flags.
     */
    public void startModifyPasswordActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "60f5b0fa236a0c3f69762ebf73d6f008", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "60f5b0fa236a0c3f69762ebf73d6f008", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, EPassportModifyPasswordActivity.class, flags));
        }
    }

    /**
     * Flag-free entry to the same activity that modifyAccount opens.
     */
    public void startModifyAccountActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "28b898356b8e3b7d6b1a1bc20dda27ba", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "28b898356b8e3b7d6b1a1bc20dda27ba", new Class[]{Context.class}, Void.TYPE);
        } else {
            startModifyAccountActivity(context, -1);
        }
    }

    /**
     * Launches EPassportModifyAccountActivity with flags set by createIntent.
     */
    public void startModifyAccountActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c75e4ca25e6fc988901401cc22d38b58", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c75e4ca25e6fc988901401cc22d38b58", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, EPassportModifyAccountActivity.class, flags));
        }
    }

    /**
     * Flag-free launch of EPassportWaiMaiVerifyActivity.
     */
    public void startWaiMaiVerifyActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "487209b95f24422093bdd72f742b21ff", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "487209b95f24422093bdd72f742b21ff", new Class[]{Context.class}, Void.TYPE);
        } else {
            startWaiMaiVerifyActivity(context, -1);
        }
    }

    /**
     * Launches EPassportWaiMaiVerifyActivity with the caller's flags.
     */
    public void startWaiMaiVerifyActivity(@NonNull Context context, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c0c856669a92b5d9a8b69ef679972552", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, this, changeQuickRedirect, false, "c0c856669a92b5d9a8b69ef679972552", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, EPassportWaiMaiVerifyActivity.class, flags));
        }
    }

    /**
     * Server-side logout. The stored session is cleared only after the server accepts, and the
     * returned subscription is not exposed, so the caller cannot cancel the request.
     */
    public void logout(@NonNull Context context, @NonNull ILogoutCallback iLogoutCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iLogoutCallback}, this, changeQuickRedirect, false, "76c4ed07b5759feb07cac9fd8cbcd368", 4611686018427387904L, new Class[]{Context.class, ILogoutCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iLogoutCallback}, this, changeQuickRedirect, false, "76c4ed07b5759feb07cac9fd8cbcd368", new Class[]{Context.class, ILogoutCallback.class}, Void.TYPE);
            return;
        }
        // With no stored token, no request is sent. The callback gets a fixed "not logged in"
        // message at once, and onLogoutSuccess is never called.
        if (TextUtils.isEmpty(BizPersistUtil.getToken(context))) {
            iLogoutCallback.onLogoutFailure("您尚未登录");
            return;
        }
        // handleResult unwraps the API response into a LogoutResult. The filter runs on the io
        // thread, before observeOn moves delivery to the main thread, which lets it do the
        // worker-thread cleanup of added accounts.
        Observable observable = ApiHelper.getInstance().logout().compose(RxTransformer.handleResult()).subscribeOn(rx.schedulers.Schedulers.io()).filter(new Func1<LogoutResult, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Boolean call(LogoutResult logoutResult) {
                if (PatchProxy.isSupport(new Object[]{logoutResult}, this, changeQuickRedirect, false, "40e95ee31ef2853b3baa00ac7af847ce", 4611686018427387904L, new Class[]{LogoutResult.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{logoutResult}, this, changeQuickRedirect, false, "40e95ee31ef2853b3baa00ac7af847ce", new Class[]{LogoutResult.class}, Boolean.class);
                }
                if (BizThemeManager.THEME.isDatabaseOpened()) {
                    // Added-account data is cleared only when the theme reports the database open,
                    // using the saved context rather than the caller's.
                    EPassportSDK.this.clearAddAccount(EPassportSDK.this.mContext);
                }
                // Always passes the result on, so the filter exists only for the cleanup side
                // effect above.
                return true;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new RxSubscriber<LogoutResult>(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(LogoutResult logoutResult) {
                if (PatchProxy.isSupport(new Object[]{logoutResult}, this, changeQuickRedirect, false, "2d49d85d47c124e53152acb0fd6130c6", 4611686018427387904L, new Class[]{LogoutResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{logoutResult}, this, changeQuickRedirect, false, "2d49d85d47c124e53152acb0fd6130c6", new Class[]{LogoutResult.class}, Void.TYPE);
                    return;
                }
                // Local user data is removed only on success. After a failed logout the user stays
                // logged in locally.
                BizPersistUtil.clearUser(context);
                iLogoutCallback.onLogoutSuccess();
            }

            public void onFailure(BizApiException bizApiException) {
                if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "8c2b2b0943f5f1f48b7e33c866445809", 4611686018427387904L, new Class[]{BizApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "8c2b2b0943f5f1f48b7e33c866445809", new Class[]{BizApiException.class}, Void.TYPE);
                } else {
                    // Uses the exception's display message, falling back to a fixed "logout
                    // failed" text when it has none.
                    iLogoutCallback.onLogoutFailure(bizApiException.getShowMessage("登出失败"));
                }
            }
        });
    }

    /**
     * Opens the sign-up screen only when AccountGlobal already holds account params. Otherwise the
     * call does nothing and reports nothing.
     */
    public void signUp(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c16ad976b033eea53f119c779ef39db4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c16ad976b033eea53f119c779ef39db4", new Class[]{Context.class}, Void.TYPE);
        } else if (AccountGlobal.INSTANCE.getAccountParams() != null) {
            context.startActivity(new Intent(context, SignUpActivity.class));
        }
    }

    public void signUp(@NonNull Context context, ISignUpCallback iSignUpCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iSignUpCallback}, this, changeQuickRedirect, false, "1c0dda3c9bcef8efade43c4d72f38473", 4611686018427387904L, new Class[]{Context.class, ISignUpCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iSignUpCallback}, this, changeQuickRedirect, false, "1c0dda3c9bcef8efade43c4d72f38473", new Class[]{Context.class, ISignUpCallback.class}, Void.TYPE);
            return;
        }
        // First registration wins: a callback is stored only when none is registered, so later
        // calls cannot replace it through this path.
        if (iSignUpCallback != null && AccountGlobal.INSTANCE.getSignUpCallback() == null) {
            AccountGlobal.INSTANCE.initSignUpCallback(iSignUpCallback);
        }
        // The launch still depends on the account-params check in the one-argument overload, so
        // the callback may be registered while no screen opens.
        signUp(context);
    }

    public void signUp(@NonNull Context context, EpassportSignUpHook epassportSignUpHook) {
        if (PatchProxy.isSupport(new Object[]{context, epassportSignUpHook}, this, changeQuickRedirect, false, "8ac4ffa5be058f7da714681e5b6b6958", 4611686018427387904L, new Class[]{Context.class, EpassportSignUpHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, epassportSignUpHook}, this, changeQuickRedirect, false, "8ac4ffa5be058f7da714681e5b6b6958", new Class[]{Context.class, EpassportSignUpHook.class}, Void.TYPE);
            return;
        }
        // The hook is registered on every call, unlike the callback overload's first-one-wins
        // rule, and before the account-params check can skip the launch.
        EpassportPlugins.getInstance().registerEpassportSignUpHook(epassportSignUpHook);
        signUp(context);
    }

    /**
     * Opens EPassportModifyAccountActivity with no flags; needs an Activity context.
     */
    public void modifyAccount(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4caae20cf778b423eccded7d4e7ad833", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4caae20cf778b423eccded7d4e7ad833", new Class[]{Context.class}, Void.TYPE);
        } else {
            context.startActivity(new Intent(context, EPassportModifyAccountActivity.class));
        }
    }

    /**
     * Opens ChangePwdActivity, a different screen from the one startModifyPasswordActivity opens.
     */
    public void modifyPassword(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5d2b9648b2b55ff992739afaeb15b3eb", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5d2b9648b2b55ff992739afaeb15b3eb", new Class[]{Context.class}, Void.TYPE);
        } else {
            context.startActivity(new Intent(context, ChangePwdActivity.class));
        }
    }

    /**
     * Opens FindPassWordActivity with launch_type 1. The type selects the screen's mode: 1 here, 2
     * in forgetAccAndPwd, and 3 in forgetTenant.
     */
    public void forgetAccount(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3ab1dff0d705d110bb636fa9f2d5b2dd", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3ab1dff0d705d110bb636fa9f2d5b2dd", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 1);
        context.startActivity(intent);
    }

    /**
     * Stores the callback, if not null, before launching, so the screen can report a reset.
     */
    public void forgetAccount(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "3256de9fef85f47dfd1cddc7e5516b62", 4611686018427387904L, new Class[]{Context.class, IForgotCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "3256de9fef85f47dfd1cddc7e5516b62", new Class[]{Context.class, IForgotCallback.class}, Void.TYPE);
            return;
        }
        setForgotCallback(iForgotCallback);
        forgetAccount(context);
    }

    /**
     * Same screen as forgetAccount but with launch_type 2.
     */
    public void forgetAccAndPwd(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ffaa7016965d1512f7054763ccc59b45", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ffaa7016965d1512f7054763ccc59b45", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 2);
        context.startActivity(intent);
    }

    /**
     * Stores the callback, then launches with launch_type 2.
     */
    public void forgetAccAndPwd(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "eb10405c7bd648a214a99578d250cb36", 4611686018427387904L, new Class[]{Context.class, IForgotCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "eb10405c7bd648a214a99578d250cb36", new Class[]{Context.class, IForgotCallback.class}, Void.TYPE);
        } else {
            setForgotCallback(iForgotCallback);
            forgetAccAndPwd(context);
        }
    }

    /**
     * Null is ignored, so a previously stored forgot callback stays in effect.
     */
    public void setForgotCallback(IForgotCallback iForgotCallback) {
        if (iForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback = iForgotCallback;
        }
    }

    /**
     * Opens FindPassWordActivity with launch_type 3 and, when possible, asks for a result.
     */
    public void forgetTenant(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "64ecb02b3a22f7b2643457324178b4e4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "64ecb02b3a22f7b2643457324178b4e4", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 3);
        // A FragmentActivity caller receives the result under request code 1. Any other context
        // starts the screen without a result.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Delegates with launch type 2 to the V2 find-password screen.
     */
    public void v2ForgetAccountAndPassword(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "041d2f5568c64b6858feca7b9611efa8", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "041d2f5568c64b6858feca7b9611efa8", new Class[]{Context.class}, Void.TYPE);
        } else {
            v2ForgetPassword(context, 2);
        }
    }

    /**
     * Stores the callback, then launches the V2 screen with type 2.
     */
    public void v2ForgetAccountAndPassword(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "10e88f23ee791ef4f18964d16168973f", 4611686018427387904L, new Class[]{Context.class, IForgotCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "10e88f23ee791ef4f18964d16168973f", new Class[]{Context.class, IForgotCallback.class}, Void.TYPE);
        } else {
            setForgotCallback(iForgotCallback);
            v2ForgetPassword(context, 2);
        }
    }

    /**
     * Delegates with launch type 1.
     */
    public void v2ForgetAccount(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bd28d37b30a44a975dc3bda62da196cf", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bd28d37b30a44a975dc3bda62da196cf", new Class[]{Context.class}, Void.TYPE);
        } else {
            v2ForgetPassword(context, 1);
        }
    }

    /**
     * Stores the callback, then launches the V2 screen with type 1.
     */
    public void v2ForgetAccount(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "8606dca94bec5169aee4f9bae0cd605f", 4611686018427387904L, new Class[]{Context.class, IForgotCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "8606dca94bec5169aee4f9bae0cd605f", new Class[]{Context.class, IForgotCallback.class}, Void.TYPE);
        } else {
            setForgotCallback(iForgotCallback);
            v2ForgetPassword(context, 1);
        }
    }

    /**
     * Delegates with launch type 3.
     */
    public void v2ForgetTenant(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f11fdae7c030af2a41f5fe8e2ab6aebe", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f11fdae7c030af2a41f5fe8e2ab6aebe", new Class[]{Context.class}, Void.TYPE);
        } else {
            v2ForgetPassword(context, 3);
        }
    }

    /**
     * Stores the callback, then launches the V2 screen with type 3.
     */
    public void v2ForgetTenant(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "6eb406cc3b9d788cb3f8ad29909f0bc9", 4611686018427387904L, new Class[]{Context.class, IForgotCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "6eb406cc3b9d788cb3f8ad29909f0bc9", new Class[]{Context.class, IForgotCallback.class}, Void.TYPE);
        } else {
            setForgotCallback(iForgotCallback);
            v2ForgetPassword(context, 3);
        }
    }

    /**
     * Opens V2FindPasswordActivity for a result under request code 100, passing launchType as the
     * launch_type extra.
     */
    public void v2ForgetPassword(@NonNull Context context, int launchType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType)}, this, changeQuickRedirect, false, "71b9c12b1e0abd609bc6a422651771ef", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType)}, this, changeQuickRedirect, false, "71b9c12b1e0abd609bc6a422651771ef", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, V2FindPasswordActivity.class);
        intent.putExtra("launch_type", launchType);
        // Only a FragmentActivity can start the V2 screen. For any other context the intent is
        // built and then dropped, and nothing opens.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 100);
        }
    }

    /**
     * Registers an add-account hook and opens AddAccountActivity.
     */
    public void addAccount(@NonNull Context context, EpassportAccountAddHook epassportAccountAddHook) {
        if (PatchProxy.isSupport(new Object[]{context, epassportAccountAddHook}, this, changeQuickRedirect, false, "7038f284457942c2c1e5033781988ca9", 4611686018427387904L, new Class[]{Context.class, EpassportAccountAddHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, epassportAccountAddHook}, this, changeQuickRedirect, false, "7038f284457942c2c1e5033781988ca9", new Class[]{Context.class, EpassportAccountAddHook.class}, Void.TYPE);
            return;
        }
        // A null hook is replaced by a default EpassportAccountAddHook, so the plugins always
        // receive a non-null hook before the screen opens.
        if (epassportAccountAddHook == null) {
            epassportAccountAddHook = new EpassportAccountAddHook();
        }
        // getInstance returns the singleton, which is this object when callers use the singleton.
        getInstance().registerEpassportAccountaddHook(epassportAccountAddHook);
        context.startActivity(new Intent(context, AddAccountActivity.class));
    }

    /**
     * Fetches the current account's info, stores it in AccountGlobal, then picks the bind or
     * rebind screen. The returned subscription lets the caller cancel before a screen opens.
     */
    public Subscription bindPhone(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d5988583254605219d57ec2fdb932a64", 4611686018427387904L, new Class[]{Context.class}, Subscription.class)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d5988583254605219d57ec2fdb932a64", new Class[]{Context.class}, Subscription.class);
        }
        Observable observable = ApiHelper.getInstance().getCurrentAccountInfo().compose(RxTransformer.handleResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return observable.subscribe(new RxSubscriber<BizInfoResult>(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(BizInfoResult bizInfoResult) {
                if (PatchProxy.isSupport(new Object[]{bizInfoResult}, this, changeQuickRedirect, false, "5a6e9f81a20f14d7fbffa545dbf73ca0", 4611686018427387904L, new Class[]{BizInfoResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizInfoResult}, this, changeQuickRedirect, false, "5a6e9f81a20f14d7fbffa545dbf73ca0", new Class[]{BizInfoResult.class}, Void.TYPE);
                    return;
                }
                // Stored before either screen starts, so both screens can read the fetched info
                // from AccountGlobal.
                AccountGlobal.INSTANCE.setBindPhoneData(bizInfoResult);
                // bindMobile equal to 1 opens the rebind screen, with the current intercode and
                // phone number as extras. Any other value opens the first-time bind screen with no
                // extras.
                if (bizInfoResult.getBindMobile() == 1) {
                    Intent intent = new Intent(context, RebindPhoneActivity.class);
                    intent.putExtra(BizConstants.INTER_CODE, bizInfoResult.getIntercode());
                    intent.putExtra(BizConstants.PHONE_NUM, bizInfoResult.getPhone());
                    context.startActivity(intent);
                    return;
                }
                context.startActivity(new Intent(context, BindPhoneActivity.class));
            }

            // On failure no screen opens and no bind callback is invoked from here.
            public void onFailure(BizApiException bizApiException) {
            }
        });
    }

    /**
     * Registers the bind and back-pressed callbacks with first-one-wins rules, then runs the
     * one-argument flow and returns its subscription.
     */
    public Subscription bindPhone(@NonNull Context context, IBindPhoneCallback iBindPhoneCallback, IBackPressedCallback iBackPressedCallback) {
        if (PatchProxy.isSupport(new Object[]{context, iBindPhoneCallback, iBackPressedCallback}, this, changeQuickRedirect, false, "9ecbebfbdaedf7d4dad77383dbf8d6bf", 4611686018427387904L, new Class[]{Context.class, IBindPhoneCallback.class, IBackPressedCallback.class}, Subscription.class)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{context, iBindPhoneCallback, iBackPressedCallback}, this, changeQuickRedirect, false, "9ecbebfbdaedf7d4dad77383dbf8d6bf", new Class[]{Context.class, IBindPhoneCallback.class, IBackPressedCallback.class}, Subscription.class);
        }
        if (iBindPhoneCallback != null && AccountGlobal.INSTANCE.getBindPhoneCallback() == null) {
            AccountGlobal.INSTANCE.initBindPhoneCallback(iBindPhoneCallback);
        }
        if (iBackPressedCallback != null && AccountGlobal.INSTANCE.getBackPressedCallback() == null) {
            AccountGlobal.INSTANCE.initBackPressedCallback(iBackPressedCallback);
        }
        return bindPhone(context);
    }

    /**
     * Account-name login. It gathers device parameters, sends credentials, retries once through
     * the captcha flow on a captcha error, then saves the user and reports to the callback on the
     * main thread.
     */
    public Subscription accountLogin(final FragmentActivity fragmentActivity, final AccountLoginInfo accountLoginInfo, final ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, accountLoginInfo, iLoginCallback}, this, changeQuickRedirect, false, "f4c993a43274a6cb1115673ae2d6a168", 4611686018427387904L, new Class[]{FragmentActivity.class, AccountLoginInfo.class, ILoginCallback.class}, Subscription.class)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{fragmentActivity, accountLoginInfo, iLoginCallback}, this, changeQuickRedirect, false, "f4c993a43274a6cb1115673ae2d6a168", new Class[]{FragmentActivity.class, AccountLoginInfo.class, ILoginCallback.class}, Subscription.class);
        }
        // Clearing first matters because the map is reused. Captcha fields from an earlier attempt
        // would otherwise be sent with fresh credentials.
        this.mAccountLoginMap.clear();
        if (iLoginCallback != null) {
            // A null callback leaves the one already registered in AccountGlobal. The direct calls
            // below are skipped when it is null.
            AccountGlobal.INSTANCE.initLoginCallback(iLoginCallback);
        }
        // ObservableUtil.appendParams supplies the fingerprint and uuid to this function, which
        // builds the login request.
        Observable observable = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<BizApiResponse<User>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "752b0ebe793a78d251d252b00a28a5f4", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "752b0ebe793a78d251d252b00a28a5f4", new Class[]{String.class, String.class}, Observable.class);
                }
                // Writes the fingerprint and uuid into the shared BizInitParams before the request
                // is built. The three other request builders here write the same fields.
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // Login and password are converted with toString, so they must be non-null.
                EPassportSDK.this.mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
                EPassportSDK.this.mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
                // The "" + value form turns a null part key or type into the text "null" instead
                // of failing.
                EPassportSDK.this.mAccountLoginMap.put("part_type", "" + accountLoginInfo.getPartType());
                EPassportSDK.this.mAccountLoginMap.put("part_key", "" + accountLoginInfo.getPartKey());
                EPassportSDK.this.mAccountLoginMap.put("remember_password", "" + accountLoginInfo.getRememberPwd());
                // Sends the map object itself, which the captcha retry below extends in place.
                return ApiHelper.getInstance().loginWithAccount(EPassportSDK.this.mAccountLoginMap);
            }
        }).compose(RxTransformer.handleResumeResult()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1a584020a04d158aad73005146a22600", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1a584020a04d158aad73005146a22600", new Class[]{Throwable.class}, Observable.class);
                }
                return BizErrorHelper.captchaErrorResume(throwable, fragmentActivity, 1, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Observable<BizApiResponse<User>> call(String captchaCode, String captchaToken) {
                        if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "6f043ac1f07d0b3e0827a73372d64f73", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "6f043ac1f07d0b3e0827a73372d64f73", new Class[]{String.class, String.class}, Observable.class);
                        }
                        // The captcha token and code are added to the map the first attempt used,
                        // so the retry resends the same credentials plus these two fields.
                        EPassportSDK.this.mAccountLoginMap.put("captcha_v_token", captchaToken);
                        EPassportSDK.this.mAccountLoginMap.put("captcha_code", captchaCode);
                        // The retry is unwrapped with the same handleResumeResult and moved to io,
                        // so its success and failure reach the subscriber exactly like those of a
                        // first attempt.
                        return ApiHelper.getInstance().loginWithAccount(EPassportSDK.this.mAccountLoginMap).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io());
                    }
                });
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // Delivery happens on the main thread because of the final observeOn. The callbacks run
        // after a retry resolves as well as after a first-try result.
        return observable.subscribe(new RxSubscriber<BizApiResponse<User>>(fragmentActivity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(BizApiResponse<User> bizApiResponse) {
                if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "c078b9cd907385441ba6a607b7af082f", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "c078b9cd907385441ba6a607b7af082f", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                // The user is saved before the callback runs, so the callback can read the session
                // through getUser or getToken.
                User data = bizApiResponse.getData();
                BizPersistUtil.saveAccountInfo(fragmentActivity, data);
                // History is written only when keep-password is on, in two steps: the login name,
                // then the entered credentials.
                if (EPassportSDK.this.isShowKeepPassword) {
                    BizPersistUtil.saveAccountToHistory(fragmentActivity, data.getLogin());
                    BizPersistUtil.saveAccountAndPwdToHistory(fragmentActivity, accountLoginInfo);
                }
                if (iLoginCallback != null) {
                    iLoginCallback.onLoginSuccess(fragmentActivity, data);
                }
            }

            // Failures from both the first attempt and the captcha retry arrive here as
            // BizApiException.
            public void onFailure(BizApiException bizApiException) {
                if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "79e0f9028560f40ea29edd33a666e3e3", 4611686018427387904L, new Class[]{BizApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "79e0f9028560f40ea29edd33a666e3e3", new Class[]{BizApiException.class}, Void.TYPE);
                } else if (iLoginCallback != null) {
                    iLoginCallback.onLoginFailure(fragmentActivity, bizApiException);
                }
            }
        });
    }

    /**
     * Mobile login by SMS code. It follows the same shape as accountLogin, with its own map and
     * different history handling on success.
     */
    public Subscription mobileLogin(final FragmentActivity fragmentActivity, final MobileLoginInfo mobileLoginInfo, final ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, mobileLoginInfo, iLoginCallback}, this, changeQuickRedirect, false, "b606c8dc2dfd2a2e9aebc77cfb9e2962", 4611686018427387904L, new Class[]{FragmentActivity.class, MobileLoginInfo.class, ILoginCallback.class}, Subscription.class)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{fragmentActivity, mobileLoginInfo, iLoginCallback}, this, changeQuickRedirect, false, "b606c8dc2dfd2a2e9aebc77cfb9e2962", new Class[]{FragmentActivity.class, MobileLoginInfo.class, ILoginCallback.class}, Subscription.class);
        }
        // Cleared for the same reason as the account map: captcha fields from an earlier attempt
        // must not carry over.
        this.mMobileLoginMap.clear();
        if (iLoginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(iLoginCallback);
        }
        Observable observable = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<BizApiResponse<User>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "9fc4ea4a0c73369eb4c8912913945ad4", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "9fc4ea4a0c73369eb4c8912913945ad4", new Class[]{String.class, String.class}, Observable.class);
                }
                // Stores the fingerprint and uuid on the shared params before building the mobile
                // request.
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // Mobile and SMS code are converted with toString and must be non-null. The
                // intercode and part type go through "" + value, so null becomes "null".
                EPassportSDK.this.mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
                EPassportSDK.this.mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
                EPassportSDK.this.mMobileLoginMap.put("intercode", "" + mobileLoginInfo.getInterCode());
                EPassportSDK.this.mMobileLoginMap.put("part_type", "" + mobileLoginInfo.getPartType());
                return ApiHelper.getInstance().loginWithMobile(EPassportSDK.this.mMobileLoginMap);
            }
        }).compose(RxTransformer.handleResumeResult()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f24c8fb96e3323882206af88aa983285", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f24c8fb96e3323882206af88aa983285", new Class[]{Throwable.class}, Observable.class);
                }
                // On a captcha error, BizErrorHelper.captchaErrorResume can call back with a code
                // and token for one more attempt.
                return BizErrorHelper.captchaErrorResume(throwable, fragmentActivity, 1, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Observable<BizApiResponse<User>> call(String captchaCode, String captchaToken) {
                        if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "d9de4cf927e515e291d2047f0e2e6ead", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "d9de4cf927e515e291d2047f0e2e6ead", new Class[]{String.class, String.class}, Observable.class);
                        }
                        // Adds the captcha values to the reused mobile map before resending.
                        EPassportSDK.this.mMobileLoginMap.put("captcha_v_token", captchaToken);
                        EPassportSDK.this.mMobileLoginMap.put("captcha_code", captchaCode);
                        return ApiHelper.getInstance().loginWithMobile(EPassportSDK.this.mMobileLoginMap).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io());
                    }
                });
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return observable.subscribe(new RxSubscriber<BizApiResponse<User>>(fragmentActivity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(BizApiResponse<User> bizApiResponse) {
                if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "73e13e228b8292be012cf5780fa0e5c5", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "73e13e228b8292be012cf5780fa0e5c5", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                // The session is saved before the callback, as in accountLogin.
                User data = bizApiResponse.getData();
                BizPersistUtil.saveAccountInfo(fragmentActivity, data);
                // Unlike accountLogin, the login name is added to history regardless of
                // isShowKeepPassword, and no credentials are stored.
                BizPersistUtil.saveAccountToHistory(fragmentActivity, data.getLogin());
                if (iLoginCallback != null) {
                    iLoginCallback.onLoginSuccess(fragmentActivity, data);
                }
            }

            // Reached for failures of both the first attempt and the captcha retry.
            public void onFailure(BizApiException bizApiException) {
                if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "57a0ff5b8645f84553aea386e835d783", 4611686018427387904L, new Class[]{BizApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "57a0ff5b8645f84553aea386e835d783", new Class[]{BizApiException.class}, Void.TYPE);
                } else if (iLoginCallback != null) {
                    iLoginCallback.onLoginFailure(fragmentActivity, bizApiException);
                }
            }
        });
    }

    /**
     * Reads the saved user from local storage without any network call.
     */
    public User getUser(@NonNull Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0ebbe3d0b6955022f59d50dd4d2fc998", 4611686018427387904L, new Class[]{Context.class}, User.class) ? (User) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0ebbe3d0b6955022f59d50dd4d2fc998", new Class[]{Context.class}, User.class) : BizPersistUtil.getUser(context);
    }

    /**
     * Returns the stored token at once and may start a refresh in the background. The value
     * returned is the stored one even when a refresh has just begun.
     */
    public String getToken(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dda6dfd86a58a14046335322531326ba", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dda6dfd86a58a14046335322531326ba", new Class[]{Context.class}, String.class);
        }
        // Uses seconds, matching the refresh and expiry times read from storage.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // A refresh starts only strictly inside the window. Example: refreshIn 1000, expireIn
        // 2000, now 1500 refreshes; now 2500 does not, and the stored token is returned unchanged.
        if (currentTimeMillis > BizPersistUtil.getRefreshIn(context) && currentTimeMillis < BizPersistUtil.getExpireIn(context)) {
            asyncRefreshToken(context);
        }
        return BizPersistUtil.getToken(context);
    }

    /**
     * Blocking refresh. It waits for the server and returns either the new token or a fallback
     * marked as an error, and it does not write the result to storage.
     */
    private RefreshToken syncRefreshToken(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cf817a57172ce12b0030a616a5d6d2a0", 4611686018427387904L, new Class[]{Context.class}, RefreshToken.class)) {
            return (RefreshToken) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cf817a57172ce12b0030a616a5d6d2a0", new Class[]{Context.class}, RefreshToken.class);
        }
        // The fallback is built before the request, so it carries the access token stored at call
        // time.
        RefreshToken generateDefaultErrorToken = generateDefaultErrorToken(context);
        // BlockingObservable.from plus firstOrDefault blocks the calling thread until the first
        // item arrives. That makes this unsuitable for the main thread.
        return (RefreshToken) rx.observables.BlockingObservable.from(ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<BizApiResponse<RefreshToken>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1c15239efdb3c282de1d8ec948a1a322", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1c15239efdb3c282de1d8ec948a1a322", new Class[]{String.class, String.class}, Observable.class);
                }
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                Map hashMap = new HashMap();
                hashMap.put("access_token", BizPersistUtil.getToken(context));
                hashMap.put("refresh_token", BizPersistUtil.getRefreshToken(context));
                return ApiHelper.getInstance().refreshToken(hashMap);
            }
        }).compose(RxTransformer.handleResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.immediate()).onErrorReturn(new Func1<Throwable, RefreshToken>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public RefreshToken call(Throwable throwable) {
                // Every failure returns the same fallback object built at the start.
                return generateDefaultErrorToken;
            }
        })).firstOrDefault(generateDefaultErrorToken);
    }

    /**
     * Builds the token used when a synchronous refresh fails: it is marked as an error return and
     * carries the stored access token.
     */
    private RefreshToken generateDefaultErrorToken(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1cf40ecf2f3d198a8f9c5f76f3909b6b", 4611686018427387904L, new Class[]{Context.class}, RefreshToken.class)) {
            return (RefreshToken) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1cf40ecf2f3d198a8f9c5f76f3909b6b", new Class[]{Context.class}, RefreshToken.class);
        }
        RefreshToken refreshToken = new RefreshToken();
        refreshToken.setErrorReturn(true);
        refreshToken.setAccessToken(BizPersistUtil.getToken(context));
        return refreshToken;
    }

    /**
     * Non-blocking refresh started by getToken. It is skipped without both tokens, and it is
     * throttled so overlapping callers start at most one request per window.
     */
    private void asyncRefreshToken(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d5d1e6b173a7a553b95ea2de8655bca2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d5d1e6b173a7a553b95ea2de8655bca2", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Both the access token and the refresh token are required. If either is empty, nothing
        // happens and lastRefreshTime is untouched.
        if (!TextUtils.isEmpty(BizPersistUtil.getToken(context)) && !TextUtils.isEmpty(BizPersistUtil.getRefreshToken(context))) {
            int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
            // The lock makes the gap test and the timestamp write one step, so two threads
            // arriving together cannot both pass the check.
            synchronized (this.lock) {
                // Skip when a refresh started less than five seconds ago and is still pending
                if (lastRefreshTime != 0 && currentTimeMillis - lastRefreshTime < 5) {
                    return;
                }
                // Example: a refresh starts at t=1000. A call at t=1003 returns early, while one
                // at t=1005 starts another, since 1005 minus 1000 is not below 5.
                lastRefreshTime = currentTimeMillis;
            }
            // Builds the same request as syncRefreshToken from the stored access and refresh
            // tokens, but delivers on the main thread.
            Observable observable = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<BizApiResponse<RefreshToken>> call(String fingerPrint, String uuid) {
                    if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "d4c548766b15be2e4edd8a990fbb15cf", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "d4c548766b15be2e4edd8a990fbb15cf", new Class[]{String.class, String.class}, Observable.class);
                    }
                    BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                    accountParams.setFingerPrint(fingerPrint);
                    accountParams.setUuid(uuid);
                    Map hashMap = new HashMap();
                    hashMap.put("access_token", BizPersistUtil.getToken(context));
                    hashMap.put("refresh_token", BizPersistUtil.getRefreshToken(context));
                    return ApiHelper.getInstance().refreshToken(hashMap);
                }
            }).compose(RxTransformer.handleResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            observable.subscribe(new RxSubscriber<RefreshToken>(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(RefreshToken refreshToken) {
                    if (PatchProxy.isSupport(new Object[]{refreshToken}, this, changeQuickRedirect, false, "acb6e26eeaba75490b38e78379444f12", 4611686018427387904L, new Class[]{RefreshToken.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshToken}, this, changeQuickRedirect, false, "acb6e26eeaba75490b38e78379444f12", new Class[]{RefreshToken.class}, Void.TYPE);
                        return;
                    }
                    // Writes the new tokens to storage. Later getToken calls return them and read
                    // the new refresh and expiry times.
                    BizPersistUtil.refreshToken(context, refreshToken);
                    // Resetting to 0 lets the next call that falls inside the refresh window
                    // refresh immediately instead of waiting out the five seconds.
                    EPassportSDK.lastRefreshTime = 0;
                }

                public void onFailure(BizApiException bizApiException) {
                    if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "bf13d3e7d4d8dd83f72c469f4943072a", 4611686018427387904L, new Class[]{BizApiException.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "bf13d3e7d4d8dd83f72c469f4943072a", new Class[]{BizApiException.class}, Void.TYPE);
                        return;
                    }
                    // Logs the failure and also resets the timestamp, so the next getToken inside
                    // the window retries at once.
                    EpassportPrint.e(EPassportSDK.TAG, "asyncRefreshToken fail,exception=" + bizApiException.getShowMessage());
                    EPassportSDK.lastRefreshTime = 0;
                }
            });
        }
    }

    /**
     * Reads the saved login name from local storage.
     */
    public String getLogin(@NonNull Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "853e3431f4e4ec2db0bd18702a6315ae", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "853e3431f4e4ec2db0bd18702a6315ae", new Class[]{Context.class}, String.class) : BizPersistUtil.getLogin(context);
    }

    /**
     * Returns the stored weak-password indicator as saved, without a server check.
     */
    public int isWeakPassword(@NonNull Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "51ef3ba759cc85ab874ad8f9bd02fb6b", 4611686018427387904L, new Class[]{Context.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "51ef3ba759cc85ab874ad8f9bd02fb6b", new Class[]{Context.class}, Integer.TYPE)).intValue() : BizPersistUtil.isWeakPassword(context);
    }

    /**
     * Clears only local user data. Unlike logout, it sends nothing to the server.
     */
    public void clearUser(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7c9b8991397a462f06202bde23532160", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7c9b8991397a462f06202bde23532160", new Class[]{Context.class}, Void.TYPE);
        } else {
            BizPersistUtil.clearUser(context);
        }
    }

    /**
     * Switches between beta and production. The beta setting uses a separate host over http, and
     * production uses https.
     */
    public void setBetaEnv(boolean beta) {
        if (PatchProxy.isSupport(new Object[]{new Byte(beta ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b5e0cddffd30b7d70df7deafc4b31fea", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(beta ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b5e0cddffd30b7d70df7deafc4b31fea", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        EPassportEnv.INSTANCE.setHost(beta ? "auth.beta.example" : "auth.example");
        EPassportEnv.INSTANCE.setScheme(beta ? "http" : "https");
        // The verification provider is switched too, so verification requests follow the same
        // environment as the API host.
        YodaVerificationProvider.switchBetaEnv(beta);
    }

    /**
     * Stored until read back through getAccountLoginLayoutId.
     */
    public void setAccountLoginLayout(@LayoutRes int layoutId) {
        this.mAccountLoginLayoutId = layoutId;
    }

    @LayoutRes
    public int getAccountLoginLayoutId() {
        return this.mAccountLoginLayoutId;
    }

    /**
     * Registers the login callback in AccountGlobal. Null is ignored, so an existing callback
     * stays.
     */
    public void setLoginCallback(ILoginCallback iLoginCallback) {
        if (PatchProxy.isSupport(new Object[]{iLoginCallback}, this, changeQuickRedirect, false, "8db4c3f5e6a20d24e9573d4774133eaa", 4611686018427387904L, new Class[]{ILoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iLoginCallback}, this, changeQuickRedirect, false, "8db4c3f5e6a20d24e9573d4774133eaa", new Class[]{ILoginCallback.class}, Void.TYPE);
        } else if (iLoginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(iLoginCallback);
        }
    }

    /**
     * Writes the flag onto the current theme, so a later install that replaces the theme discards
     * it.
     */
    public void showTenantInput(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d20b9ed1d30af1cded98a9411aa2c324", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d20b9ed1d30af1cded98a9411aa2c324", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            BizThemeManager.THEME.setShowTenant(show);
        }
    }

    /**
     * Delegates to BizPersistUtil.bindTenantId with the given context.
     */
    public void bindTenantId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e3f312d151b36d538cc691e96dbe2a08", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e3f312d151b36d538cc691e96dbe2a08", new Class[]{Context.class}, Void.TYPE);
        } else {
            BizPersistUtil.bindTenantId(context);
        }
    }

    /**
     * Delegates to BizPersistUtil.unbindTenantId with the given context.
     */
    public void unbindTenantId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cfcfe8017c8d8333846262d8e6d9a312", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cfcfe8017c8d8333846262d8e6d9a312", new Class[]{Context.class}, Void.TYPE);
        } else {
            BizPersistUtil.unbindTenantId(context);
        }
    }

    /**
     * Passes the hook to EpassportPlugins.registerEpassportLoginHook.
     */
    public void registerEpassportAccountLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountLoginHook}, this, changeQuickRedirect, false, "112b21902b3c73a5fdffdb7a2d981b6c", 4611686018427387904L, new Class[]{EpassportAccountLoginHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountLoginHook}, this, changeQuickRedirect, false, "112b21902b3c73a5fdffdb7a2d981b6c", new Class[]{EpassportAccountLoginHook.class}, Void.TYPE);
        } else {
            EpassportPlugins.getInstance().registerEpassportLoginHook(epassportAccountLoginHook);
        }
    }

    /**
     * Calls EpassportPlugins.unregisterEpassportLoginHook.
     */
    public void unregisterEpassportAccountLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e11a9349c03ceca39e4ce5e120d7776e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e11a9349c03ceca39e4ce5e120d7776e", new Class[0], Void.TYPE);
        } else {
            EpassportPlugins.getInstance().unregisterEpassportLoginHook();
        }
    }

    /**
     * Registers the add-account hook. addAccount reaches this through getInstance after replacing
     * a null hook with a default one.
     */
    public void registerEpassportAccountaddHook(EpassportAccountAddHook epassportAccountAddHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountAddHook}, this, changeQuickRedirect, false, "505e554a8b886bcaa605625793b1a7ac", 4611686018427387904L, new Class[]{EpassportAccountAddHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountAddHook}, this, changeQuickRedirect, false, "505e554a8b886bcaa605625793b1a7ac", new Class[]{EpassportAccountAddHook.class}, Void.TYPE);
        } else {
            EpassportPlugins.getInstance().registerEpassportAccountaddHook(epassportAccountAddHook);
        }
    }

    /**
     * Passes the hook to EpassportPlugins.registerEpassportVerifyUserHook.
     */
    public void registerEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        if (PatchProxy.isSupport(new Object[]{epassportVerifyUserHook}, this, changeQuickRedirect, false, "019ddd6a74b4dae0ae0311e0e92b9c90", 4611686018427387904L, new Class[]{EpassportVerifyUserHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportVerifyUserHook}, this, changeQuickRedirect, false, "019ddd6a74b4dae0ae0311e0e92b9c90", new Class[]{EpassportVerifyUserHook.class}, Void.TYPE);
        } else {
            EpassportPlugins.getInstance().registerEpassportVerifyUserHook(epassportVerifyUserHook);
        }
    }

    public void unregisterEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        if (PatchProxy.isSupport(new Object[]{epassportVerifyUserHook}, this, changeQuickRedirect, false, "f7228e60e621acec95a156c92902877b", 4611686018427387904L, new Class[]{EpassportVerifyUserHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportVerifyUserHook}, this, changeQuickRedirect, false, "f7228e60e621acec95a156c92902877b", new Class[]{EpassportVerifyUserHook.class}, Void.TYPE);
        } else {
            EpassportPlugins.getInstance().unregisterEpassportVerifyUserHook();
        }
    }

    /**
     * Worker-thread operation. logout calls it from the io-thread filter, and loginInterval
     * reaches the same DataSourcePlugins method on its own thread.
     */
    @WorkerThread
    public boolean clearAddAccount(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4a7696d30166c9a6f0bf85d6fa7a114c", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4a7696d30166c9a6f0bf85d6fa7a114c", new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : DataSourcePlugins.getInstance().clearAddAccount(context);
    }

    /**
     * Worker-thread read of all saved users from DataSourcePlugins.
     */
    @WorkerThread
    public List<User> getAllUsers(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e02977f48b231cb1fe2a44e82f2824af", 4611686018427387904L, new Class[]{Context.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e02977f48b231cb1fe2a44e82f2824af", new Class[]{Context.class}, List.class) : DataSourcePlugins.getInstance().getAllUsers();
    }

    /**
     * Returns the boolean from DataSourcePlugins.changeAddAccountData for the given user.
     */
    public boolean changeUserName(Context context, User user) {
        return PatchProxy.isSupport(new Object[]{context, user}, this, changeQuickRedirect, false, "e00c1099cdff599cbd6888dfd508d4ec", 4611686018427387904L, new Class[]{Context.class, User.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context, user}, this, changeQuickRedirect, false, "e00c1099cdff599cbd6888dfd508d4ec", new Class[]{Context.class, User.class}, Boolean.TYPE)).booleanValue() : DataSourcePlugins.getInstance().changeAddAccountData(user);
    }

    /**
     * Selects an environment by index into EnvInfoHelper.hostArr and sets the scheme, host and
     * verification environment together.
     */
    public void setEnv(int env) {
        if (PatchProxy.isSupport(new Object[]{new Integer(env)}, this, changeQuickRedirect, false, "63680c314aeb65bf0a219406dc954ada", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(env)}, this, changeQuickRedirect, false, "63680c314aeb65bf0a219406dc954ada", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Out-of-range indexes fall back to 0. Example: env -3 or env equal to hostArr.length both
        // become 0 before use.
        if (env < 0 || env >= EnvInfoHelper.hostArr.length) {
            env = 0;
        }
        // Index 4 gets https and every other index gets http.
        EPassportEnv.INSTANCE.setScheme(env == 4 ? "https" : "http");
        EPassportEnv.INSTANCE.setHost(EnvInfoHelper.hostArr[env]);
        // The verification provider receives the same index after any fallback to 0.
        YodaVerificationProvider.setYodaEnv(env);
    }

    /**
     * Delegates to ApiHelper.disableShark.
     */
    public void disableShark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc4afb84a13a7441e3a36c77cdfc8d0d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc4afb84a13a7441e3a36c77cdfc8d0d", new Class[0], Void.TYPE);
        } else {
            ApiHelper.getInstance().disableShark();
        }
    }

    /**
     * Delegates to ApiHelper.enableShark.
     */
    public void enableShark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4cd3e07c0b05815ede13416eef3c07e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4cd3e07c0b05815ede13416eef3c07e", new Class[0], Void.TYPE);
        } else {
            ApiHelper.getInstance().enableShark();
        }
    }
}
