/*
 * Application base that holds back SDK setup until the user has agreed to the agreement, keeping
 * that answer in the default SharedPreferences. attachBaseContext loads the stored flag and, if it
 * is false, installs RedirectInstrumentation, so each activity launch is passed through
 * getActivityName and turned into the privacy activity. onCreate publishes the static instances,
 * always runs initSafeSDK, and runs initSDK only when the user has already agreed. agree stores
 * the consent, can restart at IndexActivity, and runs initSDK at most once. The class also creates
 * the MApiService and HttpService lazily and shares them.
 */
package com.meituan.tripBiz.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.h;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.http.HttpService;
import com.meituan.tripBiz.library.http.ServiceFactory;
import com.meituan.tripBiz.library.indexpage.IndexActivity;
import com.meituan.tripBiz.library.mapi.DevModeMApiFactory;
import com.meituan.tripBiz.library.mapi.MApiFactory;

public abstract class BaseApplication extends MultiDexApplication {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate, so it is null for any code that runs before that.
     */
    private static Application instance;
    /**
     * The preference key is derived from the class name, giving
     * "com.meituan.tripBiz.library.BaseApplication_key_user_agree".
     */
    private static final String KEY_USER_AGREE = BaseApplication.class.getName() + "_key_user_agree";
    private static final String PRIVACY_ACTIVITY_NAME = "com.meituan.tripBizApp.PrivacyActivity";


    public static Application getInstance() {
        return instance;
    }

    private MApiService mapiService;
    private com.dianping.dataservice.http.HttpService httpService;
    /**
     * The same object as instance but typed as BaseApplication; RedirectInstrumentation reads it
     * through getApp.
     */
    private static BaseApplication app;
    private boolean userAgree;
    private SharedPreferences sp;

    /**
     * Static guard that keeps initSDK() to a single run per process, whether agree or onCreate
     * reaches it first.
     */
    private static boolean initSDK = false;

    @Override
    public void attachBaseContext(Context base) {
        Object[] args = {base};
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e0b275c475c3262239e51d6712d1cc58",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e0b275c475c3262239e51d6712d1cc58");
            return;
        }
        super.attachBaseContext(base);
        // The preferences are loaded here because attachBaseContext runs before onCreate, and
        // onCreate needs userAgree already set.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        userAgree = sp.getBoolean(KEY_USER_AGREE, false);
        // 如果未同意协议，则启动劫持流程
        if (!userAgree) {
            try {
                // If installing fails, the error is printed and activities launch unredirected.
                InstrumentationInstaller.install();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the requested class name once the user has agreed; until then it returns the privacy
     * activity name for every request.
     */
    public String getActivityName(String className) {
        Object[] args = {className};
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dc3bdce4b8b2adb701c3f78e8e0aa816",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "dc3bdce4b8b2adb701c3f78e8e0aa816");
        }
        if (isUserAgree()) {
            return className;
        }
        return PRIVACY_ACTIVITY_NAME;
    }


    @Override
    public final void onCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "98808f6c893ef36b0c65f41a49fb179a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "98808f6c893ef36b0c65f41a49fb179a");
            return;
        }
        ContextSingleton.bindInstance(this);
        super.onCreate();
        instance = this;
        ContextSingleton.bindInstance(this);

        BaseApplication.app = this;
        initSafeSDK();
        // Without stored consent, initSDK waits until agree calls it.
        if (userAgree) {
            if (!initSDK) {
                initSDK = true;
                initSDK();
            }
        }
    }

    /**
     * 无论用户是否同意协议都会调用的初始化
     */
    public void initSafeSDK() {

    }

    /**
     * Subclasses put here the setup that may only run after consent; it is invoked through the
     * initSDK guard.
     */
    public abstract void initSDK(); //初始化其他要求用户同意协议才能初始化的api


    public static BaseApplication getApp() {
        return app;
    }

    /**
     * 用户是否同意协议
     */
    public boolean isUserAgree() {
        return userAgree;
    }

    public void agree(Activity activity, boolean isFinishActivity, Bundle keepExtra) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the argument array.
        Object[] args = {activity, new Byte(isFinishActivity ? (byte) 1 : (byte) 0), keepExtra};
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6759c308599fe6b0b7b5c8e06959450b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6759c308599fe6b0b7b5c8e06959450b");
            return;
        }
        if (sp == null)
            sp = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes to disk asynchronously, but userAgree is set at once, so getActivityName
        // passes names through from this point on.
        sp.edit().putBoolean(KEY_USER_AGREE, true).apply();
        userAgree = true;
        // With isFinishActivity false, only the flag is stored and initSDK is left for the next
        // onCreate, which will find consent saved.
        if (!isFinishActivity)
            return;
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK removes
        // the existing task so IndexActivity starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (keepExtra != null) {
            intent.putExtras(keepExtra);
        }
        getApplicationContext().startActivity(intent);
        // Setting both animations to 0 removes the transition when the consent screen closes.
        activity.overridePendingTransition(0, 0);
        activity.finish();

        if (!initSDK) {
            initSDK = true;
            initSDK();
        }

    }


    public MApiService mapiService() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c374df25cc7d20b81e064b2f3e40e425",
                4611686018427387904L)) {
            return (MApiService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c374df25cc7d20b81e064b2f3e40e425");
        }
        // Created on the first call. The factory's header provider goes to h.a before the service
        // is built, and later calls return the same instance.
        if (mapiService == null) {
            MApiFactory factory = new DevModeMApiFactory();
            h.a(factory.createHeaderProvider(this));
            mapiService = factory.createService(this);
        }
        return mapiService;
    }


    public com.dianping.dataservice.http.HttpService httpService() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "89e271b4c1d546a08f2b4aa43027a19d",
                4611686018427387904L)) {
            return (com.dianping.dataservice.http.HttpService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "89e271b4c1d546a08f2b4aa43027a19d");
        }
        // Built once from a fresh factory, then cached for every later call.
        if (httpService == null) {
            httpService = getIHttpServiceFactory().createHttpService(this);
        }
        return httpService;
    }


    public ServiceFactory getIHttpServiceFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c6988eab21428c246ea17dda8b004579",
                4611686018427387904L)) {
            return (ServiceFactory) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c6988eab21428c246ea17dda8b004579");
        }
        // Each call returns a new anonymous factory, and its createHttpService builds a new
        // HttpService for the given context.
        return new ServiceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public HttpService createHttpService(Context context) {
                Object[] args = {context};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "fb1f0e66a0a5e80c38db627362c7e9ba", 4611686018427387904L)) {
                    return (HttpService) PatchProxy.accessDispatch(args, this, redirect, false,
                            "fb1f0e66a0a5e80c38db627362c7e9ba");
                }
                return new HttpService(context);
            }
        };
    }
}
