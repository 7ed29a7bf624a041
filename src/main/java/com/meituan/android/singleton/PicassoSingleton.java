/*
 * Returns the Picasso image loader built on the Context from ContextSingleton, unless PatchProxy
 * takes the call first.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class PicassoSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Picasso getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b9bb7480ccff2f06d55a66a32828bd14",
                4611686018427387904L)) {
            return (Picasso) PatchProxy.accessDispatch(args, null, redirect, true,
                    "b9bb7480ccff2f06d55a66a32828bd14");
        }
        // Picasso.with returns Picasso's global instance, so repeated calls share one loader.
        return Picasso.with(ContextSingleton.getInstance());
    }

}
