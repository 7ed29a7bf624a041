/*
 * Holds a script string and its argument array for a Lua call. The nested builder collects both
 * values, and build() substitutes an empty string for a null script and an empty array for null
 * args before passing itself to the private constructor.
 */
package com.meituan.android.common.moon;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LuaRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String luaScript;

    public Object[] args;

    /**
     * Leaves both fields null, unlike build(), which fills in empty defaults.
     */
    public LuaRequest() {
    }

    static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String luaScript;
        private Object[] args;

        public Builder() {
        }

        public Builder luaScript(String val) {
            luaScript = val;
            return this;
        }

        public Builder args(Object[] args) {
            this.args = args;
            return this;
        }

        public LuaRequest build() {
            // When the changeQuickRedirect hook reports support, its dispatched result is returned
            // and the defaults below are skipped.
            if (PatchProxy.isSupport(new Object[0], this, LuaRequest.Builder.changeQuickRedirect, false, "cb825b6113008275dc3cec5c04b9784c", 4611686018427387904L)) {
                return (LuaRequest) PatchProxy.accessDispatch(new Object[0], this, LuaRequest.Builder.changeQuickRedirect, false, "cb825b6113008275dc3cec5c04b9784c");
            }
            // Defaults are written into the builder's own fields, so a repeated build() finds them
            // already set.
            if (args == null) {
                args = new Object[0];
            }
            if (luaScript == null) {
                luaScript = "";
            }
            return new LuaRequest(this);
        }
    }

    /**
     * Fields are assigned by reference, so the request holds the same args array that was given to
     * the builder.
     */
    private LuaRequest(Builder builder) {
        luaScript = builder.luaScript;
        args = builder.args;
    }
}
