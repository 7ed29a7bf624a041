/*
 * Defines a yes/no check plus a builder whose filters answer it from the builder's enabled flag;
 * set the flag with the chainable setEnabled, then call build.
 */
package com.dianping.shield.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface Filter {
    boolean check();

    final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Defaults to false, so a filter built without calling setEnabled fails its check.
         */
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Filter build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "526fece386e628c9711ce0fd5841c412", 4611686018427387904L)) {
                return (Filter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "526fece386e628c9711ce0fd5841c412");
            }

            return new Filter() {
                // the anonymous filter has its own patch redirect, separate from the builder's
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean check() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c8d25ff51c711a58afaba4705f8a019", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c8d25ff51c711a58afaba4705f8a019");
                    }

                    // Reads the enclosing builder's field at call time rather than a copy, so
                    // calling setEnabled(true) on the builder after build makes filters already
                    // built from it return true too.
                    return enabled;
                }
            };
        }
    }
}
