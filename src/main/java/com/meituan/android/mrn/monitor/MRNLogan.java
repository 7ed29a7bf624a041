/*
 * Static logging facade: each method packs its arguments, offers them to the Robust patch hook,
 * and otherwise forwards them unchanged to LoganUtil or BabelUtil. The class keeps no state of its
 * own besides the shared redirect field, and calls need no order.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public final class MRNLogan {
    /**
     * Shared by every method here; as a static reference it starts as null and is read into a
     * local on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public static void i(String tag, Object... messages) {
        // Parameters go in declared order, and the varargs array stays one element, so i("T", "a",
        // "b") yields a two-entry array: "T" and the array of "a" and "b".
        Object[] args = {tag, messages};
        ChangeQuickRedirect redirect = MRNLogan.changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, null, redirect, true, "b8a4a2f277d993b88f9e9caaa91af8eb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b8a4a2f277d993b88f9e9caaa91af8eb");
            // Returning here skips the original body once the patch has handled the call.
            return;
        }
        LoganUtil.i(tag, messages);
    }

    @Deprecated
    public static void e(String tag, Throwable e, Object... messages) {
        // Three entries: the throwable sits between the tag and the message array, matching the
        // parameter order.
        Object[] args = {tag, e, messages};
        ChangeQuickRedirect redirect = MRNLogan.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "517be1295ffd89f246c6d06ca5029727",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "517be1295ffd89f246c6d06ca5029727");
            return;
        }
        // The same throwable and message array reach LoganUtil.e unchanged.
        LoganUtil.e(tag, e, messages);
    }

    @Deprecated
    public static void babel(String tag, Throwable throwable) {
        Object[] args = {tag, throwable};
        ChangeQuickRedirect redirect = MRNLogan.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6cf4964c6643ff7665253fe0bb63d74c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6cf4964c6643ff7665253fe0bb63d74c");
            return;
        }
        // Forwards the throwable itself; babelLog below uses the String overload of the same
        // method.
        BabelUtil.babel(tag, throwable);
    }

    @Deprecated
    public static void babelLog(String tag, String errorLog) {
        Object[] args = {tag, errorLog};
        ChangeQuickRedirect redirect = MRNLogan.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e91c3d2270f82faa37586971da9b4ecd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "e91c3d2270f82faa37586971da9b4ecd");
            return;
        }
        BabelUtil.babel(tag, errorLog);
    }

    @Deprecated
    public static void println(String tag, Object... messages) {
        Object[] args = {tag, messages};
        ChangeQuickRedirect redirect = MRNLogan.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7cf2d57b0ac8135ffc6b8a9896648c2e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7cf2d57b0ac8135ffc6b8a9896648c2e");
            return;
        }
        // Same target and arguments as i, so println output matches i.
        LoganUtil.i(tag, messages);
    }

    @Deprecated
    public static void logan(String tag, Object... messages) {
        Object[] args = {tag, messages};
        ChangeQuickRedirect redirect = MRNLogan.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b5348541581c26b317d40e3b03cff463",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b5348541581c26b317d40e3b03cff463");
            return;
        }
        // Also forwards to LoganUtil.i, identical to i and println apart from its own patch key.
        LoganUtil.i(tag, messages);
    }
}
