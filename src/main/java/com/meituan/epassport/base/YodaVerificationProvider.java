/*
 * Decides from a ServerException whether Yoda verification is needed, runs it, and points Yoda at
 * a network environment. isNeedYoda returns a YodaMessage.Builder holding the flag and request
 * code. The caller adds a Func2, builds, and passes the message to of, which starts the
 * confirmation and forwards a successful result to that Func2. setYodaEnv registers a hook that
 * reads its value from EnvInfoHelper.yodaEnvArr.
 */
package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.base.network.EnvInfoHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public class YodaVerificationProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * fun2 must be set before this is called, because a successful response calls it directly; the
     * throws clause lets a failure in starting the confirmation reach the caller.
     */
    public static void of(FragmentActivity activity, final YodaMessage yodaMessage) throws Exception {
        if (PatchProxy.isSupport(new Object[]{activity, yodaMessage}, null, changeQuickRedirect, true, "49e120391626c321fdeb56119ed1d4de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, yodaMessage}, null, changeQuickRedirect, true, "49e120391626c321fdeb56119ed1d4de");
            return;
        }
        YodaConfirm.getInstance(activity, new YodaResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "98c017e721d77898301b647b7daf1a4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "98c017e721d77898301b647b7daf1a4b");
                    return;
                }
                // requestCode and responseCode are passed to fun2 as received, and its Void result
                // is ignored.
                yodaMessage.fun2.call(requestCode, responseCode);
            }

            // Cancel and error end the flow here without calling fun2.
            @Override
            public void onCancel(String requestCode) {

            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {

            }
        }).startConfirm(yodaMessage.getRequestCode());
    }

    /**
     * Returns a builder so the caller can add fun2 before build. For example, code 2010 with an
     * empty request code and captcha token "t" gives needYoda true and requestCode "t". Code 2010
     * with both empty leaves needYoda at its default of false and requestCode null.
     */
    public static YodaMessage.Builder isNeedYoda(ServerException e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "b77963a7491fe7ebbaa29b8b9ff31c3f", 4611686018427387904L)) {
            return (YodaMessage.Builder) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "b77963a7491fe7ebbaa29b8b9ff31c3f");
        }
        YodaMessage.Builder builder = new YodaMessage.Builder();

        // Only these server codes ask for Yoda verification
        if (e.code == 2001 || e.code == 2010 || e.code == 2017 || e.code == 2019) {
            // The request code wins when both it and the captcha token are present.
            if (!TextUtils.isEmpty(e.getRequestCode())) {
                builder.needYoda(true);
                builder.requestCode(e.getRequestCode());
            } else if (!TextUtils.isEmpty(e.getCaptchaToken())) {
                builder.needYoda(true);
                builder.requestCode(e.getCaptchaToken());
            }
        } else {
            builder.needYoda(false);
        }
        return builder;
    }

    public static void setYodaEnv(int env) {
        if (PatchProxy.isSupport(new Object[]{env}, null, changeQuickRedirect, true, "0bec36cff1251ab94957a7d05da9355e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env}, null, changeQuickRedirect, true, "0bec36cff1251ab94957a7d05da9355e");
            return;
        }
        int yodaEnv;

        // Out-of-range values fall back to index 0. With an array of length 3, env 2 stays 2,
        // while env -1 or 3 becomes 0, so getNetEnv always reads within bounds.
        if (env < 0 || env >= EnvInfoHelper.yodaEnvArr.length)
            yodaEnv = 0;
        else
            yodaEnv = env;

        // Each call registers a new hook; the index is fixed now, but the array element is read
        // again each time Yoda asks.
        YodaPlugins.getInstance().registerNetEnvHook(new NetEnvHook() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getNetEnv() {
                return EnvInfoHelper.yodaEnvArr[yodaEnv];
            }
        });

    }

    /**
     * Fixed once built: the constructor copies all three fields from the builder, and only getters
     * are exposed.
     */
    public static final class YodaMessage {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Func2<String, String, Void> fun2;
        private String requestCode;
        private boolean needYoda;

        private YodaMessage(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "7ed88a922758e4fcc8b7f6485a294796", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "7ed88a922758e4fcc8b7f6485a294796");
                return;
            }
            fun2 = builder.fun2;
            requestCode = builder.requestCode;
            needYoda = builder.needYoda;
        }

        public boolean isNeedYoda() {
            return needYoda;
        }

        public Func2<String, String, Void> getFun2() {
            return fun2;
        }

        public String getRequestCode() {
            return requestCode;
        }

        /**
         * Setters return the same builder for chaining, and a repeated call keeps the last value.
         * Each build call copies the current values into a new YodaMessage.
         */
        public static final class Builder {

            public static ChangeQuickRedirect changeQuickRedirect;
            private Func2<String, String, Void> fun2;
            private String requestCode;
            private boolean needYoda;

            public boolean isNeedYoda() {
                return needYoda;
            }

            public Builder fun2(Func2<String, String, Void> fun2) {
                this.fun2 = fun2;
                return Builder.this;
            }

            public Builder requestCode(String requestCode) {
                this.requestCode = requestCode;
                return Builder.this;
            }

            public Builder needYoda(boolean needYoda) {
                this.needYoda = needYoda;
                return Builder.this;
            }

            public YodaMessage build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1023c805473386d1fd67cef4de624583", 4611686018427387904L)) {
                    return (YodaMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1023c805473386d1fd67cef4de624583");
                }
                return new YodaMessage(this);
            }
        }
    }
}
