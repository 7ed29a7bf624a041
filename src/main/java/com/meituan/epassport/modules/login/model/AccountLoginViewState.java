/*
 * Holds four read-only flags, keepPassword, keepTenantInput, keepWarnHint and keepWaimaiHint,
 * which are filled through the nested Builder. Each Builder setter returns the Builder for
 * chaining. build() copies the flags into a new state through the two-argument constructor, which
 * delegates to the one-argument one. The state has only getters, so a different set of flags needs
 * a new build.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 页面状态信息
 */
public class AccountLoginViewState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean keepWaimaiHint;
    private boolean keepPassword;
    private boolean keepTenantInput;
    private boolean keepWarnHint;

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean keepPassword;
        private boolean keepTenantInput;
        private boolean keepWarnHint;
        private boolean keepWaimaiHint;

        public Builder() {
            // If a redirect is registered, the constructor returns right after the dispatch, but
            // the flags still start false through the Java default, so a new Builder is all-false
            // in either case.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8123cbc58973ae8de7cdcaca582f5a7b", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8123cbc58973ae8de7cdcaca582f5a7b", new Class[0], Void.TYPE);
                return;
            }
            keepPassword = false;
            keepTenantInput = false;
            keepWarnHint = false;
            keepWaimaiHint = false;
        }

        /**
         * The setters can be chained in any order; calling one twice keeps the last value.
         */
        public final Builder keepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
            return this;
        }

        public final Builder keepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
            return this;
        }

        public final Builder keepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
            return this;
        }

        public final Builder keepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
            return this;
        }

        public final AccountLoginViewState build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d92189e2f4f2288883bb54f59b1e8df", 4611686018427387904L, new Class[0], AccountLoginViewState.class)) {
                return (AccountLoginViewState) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d92189e2f4f2288883bb54f59b1e8df", new Class[0], AccountLoginViewState.class);
            }
            // Passes null as the marker, which selects the two-argument constructor; the marker is
            // otherwise only forwarded to PatchProxy.
            return new AccountLoginViewState(this, null);
        }
    }

    public AccountLoginViewState(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "ca761769e167533c04968102f3e7f565", 6917529027641081856L, new Class[]{Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "ca761769e167533c04968102f3e7f565", new Class[]{Builder.class}, Void.TYPE);
            return;
        }
        // Copies the Builder's current values, so later changes to the same Builder do not reach
        // this state.
        this.keepPassword = builder.keepPassword;
        this.keepTenantInput = builder.keepTenantInput;
        this.keepWarnHint = builder.keepWarnHint;
        this.keepWaimaiHint = builder.keepWaimaiHint;
    }

    public AccountLoginViewState(Builder builder, Object marker) {
        // Java requires this(builder) to come first, so the flags are copied before the PatchProxy
        // check runs and they stay set even when the call is dispatched.
        this(builder);
        if (PatchProxy.isSupport(new Object[]{builder, marker}, this, changeQuickRedirect, false, "a63e7a41478b0fd606daf3fe41d49926", 6917529027641081856L, new Class[]{Builder.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, marker}, this, changeQuickRedirect, false, "a63e7a41478b0fd606daf3fe41d49926", new Class[]{Builder.class, Object.class}, Void.TYPE);
        }
    }

    public boolean isKeepWaimaiHint() {
        return keepWaimaiHint;
    }

    public boolean isKeepPassword() {
        return keepPassword;
    }


    public boolean isKeepTenantInput() {
        return keepTenantInput;
    }


    public boolean isKeepWarnHint() {
        return keepWarnHint;
    }
}
