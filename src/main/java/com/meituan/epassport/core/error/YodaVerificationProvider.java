/*
 * Sends server risk errors to the Yoda verification flow and sets which network environment Yoda
 * uses. isNeedYoda inspects a ServerException and returns a YodaMessage.Builder holding the
 * needYoda flag and the request code to verify. The caller adds a two-argument callback and builds
 * the message. of then starts the confirm flow on the activity and forwards the response code and
 * message to that callback. switchBetaEnv and setYodaEnv each register a NetEnvHook with
 * YodaPlugins that answers the environment value.
 */
package com.meituan.epassport.core.error;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

/**
 * Describe: Yoda 验证，滑动验证，短信验证等
 */
public class YodaVerificationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every other member is static, so the instance holds no state.
     */
    public YodaVerificationProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da6e419fe5d337a77afd3b4a37638c7a",
                6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da6e419fe5d337a77afd3b4a37638c7a",
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Starts verification for message.getRequestCode() in the given activity. onError and onCancel
     * do nothing, so fun2 runs only when Yoda delivers a response.
     */
    public static void of(FragmentActivity activity, final YodaMessage message) throws Exception {
        if (PatchProxy.isSupport(new Object[]{activity, message}, null, changeQuickRedirect, true, "14fa3c078474afdd2482333aa7ce85fa",
                4611686018427387904L, new Class[]{FragmentActivity.class, YodaMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, message}, null, changeQuickRedirect, true, "14fa3c078474afdd2482333aa7ce85fa",
                    new Class[]{FragmentActivity.class, YodaMessage.class}, Void.TYPE);
            return;
        }
        YodaConfirm confirm = YodaConfirm.getInstance(activity, new YodaResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onYodaResponse(final String responseCode, final String responseMsg) {
                if (PatchProxy.isSupport(new Object[]{responseCode, responseMsg}, this, changeQuickRedirect, false, "a63334a0a577be1a1d961b47b557b581",
                        4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{responseCode, responseMsg}, this, changeQuickRedirect, false, "a63334a0a577be1a1d961b47b557b581",
                            new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // fun2 is read at response time and called without a null check, so it must be set
                // before build().
                message.fun2.call(responseCode, responseMsg);
            }

            @Override
            public final void onError(final String requestCode, final com.meituan.android.yoda.retrofit.Error error) {
            }

            @Override
            public final void onCancel(final String requestCode) {

            }
        });
        confirm.startConfirm(message.getRequestCode());
    }

    /**
     * Picks the Yoda request code for verification errors. The exception's request code is used
     * when it is non-empty, otherwise its captcha token. For example, code 2017 with an empty
     * request code and token "abc" gives needYoda true and requestCode "abc". When both are empty,
     * needYoda stays false and requestCode stays null.
     */
    public static YodaMessage.Builder isNeedYoda(ServerException throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "66f63209d0033ba5d5d41a1bfa8ee158",
                4611686018427387904L, new Class[]{ServerException.class}, YodaMessage.Builder.class)) {
            return (YodaMessage.Builder) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "66f63209d0033ba5d5d41a1bfa8ee158",
                    new Class[]{ServerException.class}, YodaMessage.Builder.class);
        }
        final YodaMessage.Builder builder = new YodaMessage.Builder();
        switch (throwable.code) {
            // 2001, 2003 and 2004 also make PicCaptchaProvider.isNeeded report true.
            case RiskCode.NEED_CAPTCHA_VERIFY:
            case RiskCode.CAPTCHA_NOT_VALID:
            case RiskCode.CAPTCHA_NOT_CORRECT:
            case RiskCode.VERIFY_EXPIRED:
            case RiskCode.NEED_SLIDER_VERIFY:
            case RiskCode.NEED_VERIFY:
                // TextUtils.isEmpty treats null and "" alike, so a missing request code falls
                // through to the token.
                if (!TextUtils.isEmpty(throwable.getRequestCode())) {
                    builder.needYoda(true);
                    builder.requestCode(throwable.getRequestCode());
                } else if (!TextUtils.isEmpty(throwable.getCaptchaToken())) {
                    builder.needYoda(true);
                    builder.requestCode(throwable.getCaptchaToken());
                }
                break;
            default:
                builder.needYoda(false);
                break;
        }
        return builder;
    }

    /**
     * The registered hook answers 4 when beta is true and 1 otherwise. beta is captured when the
     * hook is created, so changing it takes another call.
     */
    public static void switchBetaEnv(final boolean beta) {
        if (PatchProxy.isSupport(new Object[]{new Byte(beta ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "145e7b9cbeb648628af4062ab5b85981", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(beta ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                    "145e7b9cbeb648628af4062ab5b85981", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            YodaPlugins.getInstance().registerNetEnvHook(new NetEnvHook() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final int getNetEnv() {
                    return beta ? 4 : 1;
                }
            });
        }
    }

    /**
     * Clamps the index once at registration. For example, with a three-element yodaEnvArr, env 2
     * answers yodaEnvArr[2], while env 3 or -1 uses index 0.
     */
    public static void setYodaEnv(final int env) {
        if (PatchProxy.isSupport(new Object[]{new Integer(env)}, null, changeQuickRedirect, true,
                "c1a12bd8674a7d41cf5bf3bf2a0be2cf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(env)}, null, changeQuickRedirect, true,
                    "c1a12bd8674a7d41cf5bf3bf2a0be2cf", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // out-of-range values fall back to the first environment
            final int yodaEnv = env < 0 || env >= EnvInfoHelper.yodaEnvArr.length ? 0 : env;
            YodaPlugins.getInstance().registerNetEnvHook(new NetEnvHook() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final int getNetEnv() {
                    // The array element is read each time getNetEnv is called, so only the index
                    // is fixed at registration.
                    return EnvInfoHelper.yodaEnvArr[yodaEnv];
                }
            });
        }
    }

    /**
     * 消息对象
     */
    public static final class YodaMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Copied once from the Builder; the class has only getters, so a message does not change
         * after build().
         */
        private boolean needYoda;
        /**
         * Receives (responseCode, responseMsg) from the listener registered in of.
         */
        private Func2<String, String, Void> fun2;
        /**
         * Passed to startConfirm: the exception's request code or, failing that, its captcha
         * token.
         */
        private String requestCode;


        /**
         * When PatchProxy takes the call, nothing is copied and the fields stay false and null.
         */
        public YodaMessage(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "82fcea778f736232568d8157fd3bc6ee",
                    6917529027641081856L, new Class[]{Builder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "82fcea778f736232568d8157fd3bc6ee",
                        new Class[]{Builder.class}, Void.TYPE);
            } else {
                this.needYoda = builder.needYoda;
                this.fun2 = builder.fun2;
                this.requestCode = builder.requestCode;
            }
        }

        /**
         * Builder
         */
        public static final class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Defaults to false, which is what isNeedYoda leaves when a matching code has neither
             * a request code nor a captcha token.
             */
            private boolean needYoda;
            private Func2<String, String, Void> fun2;
            private String requestCode;


            public Builder() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d53ec50fc9ef297bc0ffd6602d963815",
                        6917529027641081856L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d53ec50fc9ef297bc0ffd6602d963815",
                            new Class[0], Void.TYPE);
                }
            }

            /**
             * Lets callers check the flag before they add fun2 and build.
             */
            public final boolean isNeedYoda() {
                return this.needYoda;
            }

            public final Builder fun2(final Func2<String, String, Void> fun2) {
                this.fun2 = fun2;
                return this;
            }

            public final Builder requestCode(final String requestCode) {
                this.requestCode = requestCode;
                return this;
            }

            public final Builder needYoda(final boolean needYoda) {
                this.needYoda = needYoda;
                return this;
            }

            /**
             * Each call builds a new YodaMessage from the builder's current values.
             */
            public final YodaMessage build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a49e97cc8a0ecd8ffb60f7f6288bddf",
                        4611686018427387904L, new Class[0], YodaMessage.class)) {
                    return (YodaMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a49e97cc8a0ecd8ffb60f7f6288bddf",
                            new Class[0], YodaMessage.class);
                }
                return new YodaMessage(this);
            }
        }

        public final boolean isNeedYoda() {
            return this.needYoda;
        }

        public final Func2<String, String, Void> getFun2() {
            return this.fun2;
        }

        public final String getRequestCode() {
            return this.requestCode;
        }

    }
}
