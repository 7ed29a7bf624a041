/*
 * Holds the SSO login SDK's process-wide state: a static shared instance keeps the Config2 that a
 * host builds fluently and starts with start2. start2 hands off to init3, which stores the config
 * and environment, initialises networking and preferences, registers a connectivity receiver,
 * fetches a device id in the background, and installs RxJava and Yoda hooks. login then clears
 * stored ticket data and opens JTLoginActivity, first waiting for a device id if none is cached.
 * init3 must have run, or login stops after clearing and getNativeClientId returns an empty
 * string.
 */
package com.meituan.ssologin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.receiver.NetworkReceiver;
import com.meituan.ssologin.retrofit.RetrofitManager;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.StatisticsUtils2;
import com.meituan.ssologin.view.activity.JTLoginActivity;

import java.util.Map;

public class SsoManager {
    /**
     * Shared instance that Config2.start2 initialises and getInstance returns; the field is public
     * and non-final, so anything assigning it changes what both return.
     */
    public static SsoManager instance = new SsoManager();
    /**
     * Set only by init3 and null until then; login and getNativeClientId both check it for null.
     */
    public Config2 config = null;

    public Config2 getConfig() {
        return config;
    }

    /**
     * Kept so that a repeated init3 can unregister the earlier receiver before registering a new
     * one, rather than leaving two listening.
     */
    private NetworkReceiver networkReceiver;

    /**
     * Fluent settings holder: each setter returns this so calls chain and end in start2. Defaults
     * are an empty client id and secret, enabled, and the PPE environment.
     */
    public static class Config2 {
        private String clientId = "";
        private String appSecret = "";
        private Boolean enabled = true;
        private EnvironmentType env = EnvironmentType.PPE;

        public Config2 setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public String getClientId() {
            return clientId;
        }

        public Config2 setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public Config2 setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * The login page's title: the host hands it in through setAppSecret (see SSOFragment).
         */
        public String getTitle() {
            return appSecret;
        }

        /**
         * The login page is opened from a host page, so it always offers a way back.
         */
        public boolean isShowBackButton() {
            return true;
        }

        public Config2 setEnv(EnvironmentType env) {
            this.env = env;
            return this;
        }

        /**
         * Returns null without initialising anything when clientId is null or empty, so callers
         * must check the result; otherwise it initialises the shared instance with this config and
         * its env.
         */
        public SsoManager start2(Context context) {
            if (TextUtils.isEmpty(clientId)) return null;
            return SsoManager.instance.init3(context, env, this);
        }
    }

    public SsoManager() {
    }

    public static SsoManager getInstance() {
        return instance;
    }

    /**
     * The host app's client id, sent with every request of the login pages.
     */
    public String getNativeClientId() {
        return config == null ? "" : config.getClientId();
    }

    /**
     * Every call overwrites config and the environment and re-registers the receiver, so a second
     * start2 replaces the first rather than adding to it. The context is only used through
     * getApplicationContext, so the singletons it feeds hold no reference to an Activity.
     */
    public final SsoManager init3(final Context context, EnvironmentType env, Config2 config) {
        DeviceUiUtils.logWithClassTag(this, "初始化sso sdk");
        Map<String, Object> param = StatisticsUtils2.newParams();
        param.put("clientid", config.getClientId());
        // Records a statistics click event carrying the client id before any other setup.
        StatisticsUtils2.recordClick(context, "b_oa_869hzay2_mc", param);
        this.config = config;
        EnvironmentManager.setEnvironment(env);
        RetrofitManager.getInstance().init(context.getApplicationContext());
        SsoPreferences.getInstance().init(context.getApplicationContext());
        registerNetworkReceiver(context.getApplicationContext());

        // 在后台线程初始化OneId，设备id为空时获取并保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                OneIdHandler handler = OneIdHandler.getInstance(context.getApplicationContext());
                handler.init();
                String deviceId = AppInfo.getInstance().getDeviceId();
                // When a device id is already present, no OneId request is made. The callback
                // stores the id asynchronously, so login can run before it arrives; in that case
                // login sees the empty id and requests one itself.
                if (TextUtils.isEmpty(deviceId))
                    handler.getOneId(new IOneIdCallback() {
                        @Override
                        public void call(String oneid) {
                            AppInfo.getInstance().setDeviceId(oneid);
                        }
                    });
            }
        }).start();

        // Replaces RxJava's global error handler for the whole process, so undeliverable errors
        // are printed and logged instead of going to RxJava's default, which passes them to the
        // thread's uncaught exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                throwable.printStackTrace();
                DeviceUiUtils.logWithClassTag(SsoManager.this, throwable.getMessage());
            }
        });

        YodaPlugins.getInstance().registerFingerPrintHook(new FingerPrintHook() {
            @Override
            public String requestfingerPrint() {
                return "";
            }
        });

        // Reads EnvironmentManager.getConfig() on each call, so later environment changes are
        // reported too. Mapping: Prod 1, Staging 2, Dev 3, ItTestEnvConfigCopy 4, ItTestEnvConfig
        // 5, and any other config also 5.
        YodaPlugins.getInstance().registerNetEnvHook(new NetEnvHook() {
            @Override
            public int getNetEnv() {
                EnvironmentManager.EnvConfig appEnv = EnvironmentManager.getConfig();
                if (appEnv instanceof EnvironmentManager.ProdEnvConfig) {
                    return 1;
                } else if (appEnv instanceof EnvironmentManager.StagingEnvConfig) {
                    return 2;
                } else if (appEnv instanceof EnvironmentManager.ItTestEnvConfig) {
                    return 5;
                }else if (appEnv instanceof EnvironmentManager.ItTestEnvConfigCopy) {
                    return 4;
                } else if (appEnv instanceof EnvironmentManager.DevEnvConfig) {
                    return 3;
                } else {
                    return 5;
                }
            }
        });

        return this;
    }

    /**
     * Any exception, for example unregisterReceiver throwing because the receiver was registered
     * with a different context, is printed and swallowed. When that happens before reassignment,
     * the old receiver stays in the field and no new one is registered.
     */
    private final void registerNetworkReceiver(Context context) {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
            networkReceiver = new NetworkReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除旧的tgc后启动登录页面
     */
    public final void login(final Activity activity, final String mode, final String cookie, final int requestCode) {
        //每次启动前，都将旧的tgc失效
        LoginInfo.getInstance().setTgc("");
        // Removes the persisted ticket, its cookie and the device-management key as well, so a new
        // login starts with no stored session.
        SsoPreferences.getInstance().remove2("key_tgc");
        SsoPreferences.getInstance().remove2("key_tgc_cookie");
        SsoPreferences.getInstance().remove2("device_management_key_sso");

        // The clearing above runs even if the SDK was never started; without config, nothing
        // further happens and the page is not opened.
        if (config == null) return;

        String deviceId = AppInfo.getInstance().getDeviceId();
        // With no cached device id, the page opens only inside the OneId callback, after the id is
        // stored. If OneId never calls back, the page never opens. With an id present, the page
        // opens at once.
        if (TextUtils.isEmpty(deviceId)) {
            OneIdHandler handler = OneIdHandler.getInstance(activity.getApplicationContext());
            handler.init();

            handler.getOneId(new IOneIdCallback() {
                @Override
                public void call(String oneid) {
                    AppInfo.getInstance().setDeviceId(oneid);
                    JTLoginActivity.startLoginActivity(activity, 1, mode, cookie, requestCode);
                }
            });
        } else {
            JTLoginActivity.startLoginActivity(activity, 1, mode, cookie, requestCode);
        }
    }
}
