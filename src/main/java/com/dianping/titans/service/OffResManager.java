/*
 * Keeps two deprecated entry points for triggering offline bundle updates, one taking a single
 * OffBundleRequest and one taking a list. Apart from forwarding to a Robust patch when PatchProxy
 * reports one, neither overload reads its context or its requests, and both return false.
 */
package com.dianping.titans.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class OffResManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OffResManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edca48f43eb8142860032f1872ab866a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edca48f43eb8142860032f1872ab866a", new Class[0], Void.TYPE);
        }
    }

    /**
     * On the unpatched path the result is false for any arguments, null included, so a caller that
     * checks the return value sees no update triggered.
     */
    @Deprecated
    public static boolean triggerOffBundleUpdate(Context context, OffBundleRequest offBundleRequest) {
        if (PatchProxy.isSupport(new Object[]{context, offBundleRequest}, null, changeQuickRedirect, true, "9ac3b5034ec02e619dd44abac22268fd", 4611686018427387904L, new Class[]{Context.class, OffBundleRequest.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, offBundleRequest}, null, changeQuickRedirect, true, "9ac3b5034ec02e619dd44abac22268fd", new Class[]{Context.class, OffBundleRequest.class}, Boolean.TYPE)).booleanValue();
        }
        return false;
    }

    /**
     * Gives the same unpatched result as the single-request overload; an empty or null list makes
     * no difference.
     */
    @Deprecated
    public static boolean triggerOffBundleUpdate(Context context, List<OffBundleRequest> offBundleRequests) {
        if (PatchProxy.isSupport(new Object[]{context, offBundleRequests}, null, changeQuickRedirect, true, "b179b75af1792e948822dc5a8837e882", 4611686018427387904L, new Class[]{Context.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, offBundleRequests}, null, changeQuickRedirect, true, "b179b75af1792e948822dc5a8837e882", new Class[]{Context.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        return false;
    }
}
