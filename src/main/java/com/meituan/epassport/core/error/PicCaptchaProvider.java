/*
 * Turns server risk errors into a picture-captcha dialog. isNeeded reads a ServerException code
 * and returns a CaptchaMessage.Builder that already carries the prompt string resource and a
 * needed flag. The caller adds token, event and callback, builds the message and passes it to one
 * of the of overloads. Each overload creates a PicCaptchaDialogFragment from the message fields
 * and adds it under the tag "pic" to an activity, to a fragment's child manager or to a given
 * FragmentManager, or returns null when that host is unavailable. The constructors, the of
 * overloads, isNeeded and build first offer the call to PatchProxy, and when it takes the call the
 * body is skipped.
 */
package com.meituan.epassport.core.error;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Describe: 图片验证码的使用
 */
public class PicCaptchaProvider {
    /**
     * Static hook passed to each PatchProxy.isSupport call in this class; every nested class keeps
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All useful members are static, so the constructor sets nothing.
     */
    public PicCaptchaProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef41ed5859df4ba0a4ef46929dbbc1c7",
                6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef41ed5859df4ba0a4ef46929dbbc1c7",
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Shows the captcha dialog inside the activity. It returns null without adding anything when
     * activity.getApplication() is null, so callers must check the result. captchaMessage must not
     * be null because its fields are read directly.
     */
    @MainThread
    public static PicCaptchaDialogFragment of(@NonNull FragmentActivity activity, CaptchaMessage captchaMessage) {
        if (PatchProxy.isSupport(new Object[]{activity, captchaMessage}, null, changeQuickRedirect, true, "186c61de3fb16623cadb749c57ba9d37",
                4611686018427387904L, new Class[]{FragmentActivity.class, CaptchaMessage.class}, PicCaptchaDialogFragment.class)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{activity, captchaMessage}, null, changeQuickRedirect, true, "186c61de3fb16623cadb749c57ba9d37",
                    new Class[]{FragmentActivity.class, CaptchaMessage.class}, PicCaptchaDialogFragment.class);
        }
        PicCaptchaDialogFragment captchaDialogFragment;
        if (activity.getApplication() == null) {
            captchaDialogFragment = null;
        } else {
            captchaDialogFragment =
                    PicCaptchaDialogFragment.getInstance(captchaMessage.message, captchaMessage.event, captchaMessage.token).withFunc(captchaMessage.function);
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state, where commit would throw IllegalStateException; the dialog may then be lost
            // on restore. The transaction runs later, so the returned fragment is not yet
            // attached.
            activity.getSupportFragmentManager().beginTransaction().add(captchaDialogFragment, "pic").commitAllowingStateLoss();
        }
        return captchaDialogFragment;
    }

    /**
     * Same as the activity overload, but the dialog goes into the fragment's child FragmentManager
     * and so follows that fragment's lifecycle. It returns null when the fragment has no activity
     * or that activity has no Application.
     */
    @MainThread
    public static PicCaptchaDialogFragment of(@NonNull Fragment fragment, CaptchaMessage captchaMessage) {
        if (PatchProxy.isSupport(new Object[]{fragment, captchaMessage}, null, changeQuickRedirect, true, "c868391b761bb256c570c78e37c1c210",
                4611686018427387904L, new Class[]{Fragment.class, CaptchaMessage.class}, PicCaptchaDialogFragment.class)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{fragment, captchaMessage}, null, changeQuickRedirect, true, "c868391b761bb256c570c78e37c1c210",
                    new Class[]{Fragment.class, CaptchaMessage.class}, PicCaptchaDialogFragment.class);
        }
        if (fragment.getActivity() == null || fragment.getActivity().getApplication() == null) {
            return null;
        }
        PicCaptchaDialogFragment captchaDialogFragment =
                PicCaptchaDialogFragment.getInstance(captchaMessage.message, captchaMessage.event, captchaMessage.token).withFunc(captchaMessage.function);
        fragment.getChildFragmentManager().beginTransaction().add(captchaDialogFragment, "pic").commitAllowingStateLoss();
        return captchaDialogFragment;
    }

    /**
     * For callers that already hold a FragmentManager. A null or destroyed manager gives null, and
     * no transaction is started.
     */
    @MainThread
    public static PicCaptchaDialogFragment of(FragmentManager localFragmentManager, CaptchaMessage captchaMessage) {
        if (PatchProxy.isSupport(new Object[]{localFragmentManager, captchaMessage}, null, changeQuickRedirect, true, "034e5bdd7d112f5dea8fbcee7bdd9b7e",
                4611686018427387904L, new Class[]{FragmentManager.class, CaptchaMessage.class}, PicCaptchaDialogFragment.class)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{localFragmentManager, captchaMessage}, null, changeQuickRedirect, true, "034e5bdd7d112f5dea8fbcee7bdd9b7e",
                    new Class[]{FragmentManager.class, CaptchaMessage.class}, PicCaptchaDialogFragment.class);
        }
        PicCaptchaDialogFragment captchaDialogFragment;
        if (localFragmentManager == null || localFragmentManager.isDestroyed()) {
            captchaDialogFragment = null;
        } else {
            captchaDialogFragment =
                    PicCaptchaDialogFragment.getInstance(captchaMessage.message, captchaMessage.event, captchaMessage.token).withFunc(captchaMessage.function);
            localFragmentManager.beginTransaction().add(captchaDialogFragment, "pic").commitAllowingStateLoss();
        }
        return captchaDialogFragment;
    }


    /**
     * Classifies a server error for the picture captcha. For example, code 2004 sets the
     * captcha-error prompt and needed true, and 2001 sets the click-to-verify prompt. Any other
     * code, such as 2017, leaves message at 0 and needed false. The builder comes back unbuilt so
     * the caller can check isNeeded() and add token, event and function before build().
     */
    public static CaptchaMessage.Builder isNeeded(ServerException throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "f530be0c6e1b14d8fbaf1212de8ae060", 4611686018427387904L,
                new Class[]{ServerException.class}, CaptchaMessage.Builder.class)) {
            return (CaptchaMessage.Builder) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "f530be0c6e1b14d8fbaf1212de8ae060",
                    new Class[]{ServerException.class}, CaptchaMessage.Builder.class);
        }
        final CaptchaMessage.Builder builder = new CaptchaMessage.Builder();
        // Starts true so that only the default branch has to clear it.
        boolean isNeeded = true;
        switch (throwable.code) {
            case RiskCode.NEED_CAPTCHA_VERIFY:
                builder.message(R.string.biz_account_safety_verify_click);
                break;
            case RiskCode.CAPTCHA_NOT_VALID:
            case RiskCode.CAPTCHA_NOT_CORRECT:
                builder.message(R.string.biz_passport_captcha_error);
                break;
            default:
                isNeeded = false;
                break;
        }
        return builder.needed(isNeeded);
    }

    /**
     * 1. 点击是生成图片验证码
     * 2. 授权码过期和错误通知
     */
    public static class CaptchaMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * token is public, while message, event and function are private; the of overloads read
         * them directly, which Java allows from the enclosing class.
         */
        public String token;
        /**
         * String resource id from the builder; it is 0 when the builder's message was never set.
         */
        private int message;
        private int event;
        /**
         * Passed to the dialog unchanged through withFunc, and null when the builder never got
         * one.
         */
        private Func1<String, Void> function;


        /**
         * Copies token, message, event and function. The builder's needed flag is not carried
         * over, so it must be read before build(). When PatchProxy takes the call, nothing is
         * copied and the fields keep their defaults.
         */
        public CaptchaMessage(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "d09588669aaf66033a143e053bb61c29",
                    6917529027641081856L, new Class[]{Builder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "d09588669aaf66033a143e053bb61c29",
                        new Class[]{Builder.class}, Void.TYPE);
            } else {
                this.token = builder.token;
                this.message = builder.message;
                this.event = builder.event;
                this.function = builder.function;
            }
        }

        public static final class Builder {
            //token
            private String token;
            public static ChangeQuickRedirect changeQuickRedirect;
            private int event;
            @StringRes
            private int message;
            private Func1<String, Void> function;
            /**
             * Public and also readable through isNeeded(); PicCaptchaProvider.isNeeded sets it
             * from the error code.
             */
            public boolean needed;

            public Builder() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36a5df64a179006edd6d0be5e145daf9",
                        6917529027641081856L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36a5df64a179006edd6d0be5e145daf9",
                            new Class[0], Void.TYPE);
                }
            }

            public final boolean isNeeded() {
                return this.needed;
            }

            public final String getToken() {
                return this.token;
            }

            public final Builder token(String token) {
                this.token = token;
                return this;
            }

            public final Builder needed(boolean needed) {
                this.needed = needed;
                return this;
            }

            public final Builder message(@StringRes int message) {
                this.message = message;
                return this;
            }

            public final Builder event(int event) {
                this.event = event;
                return this;
            }

            public final Builder function(Func1<String, Void> function) {
                this.function = function;
                return this;
            }

            /**
             * Each call makes a new CaptchaMessage from the builder's current values.
             */
            public final CaptchaMessage build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27496ff649cd662b9d9b0c893119459d", 4611686018427387904L,
                        new Class[0], CaptchaMessage.class)) {
                    return (CaptchaMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27496ff649cd662b9d9b0c893119459d",
                            new Class[0], CaptchaMessage.class);
                }
                return new CaptchaMessage(this);
            }
        }
    }
}
