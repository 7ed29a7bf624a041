/*
 * Stand-in for the XPBinder agent's provider of the inner scrolling view that it binds to. The
 * binding engine is not in this build.
 */
package com.dianping.xpbinderagent;

import android.view.View;

import java.lang.ref.WeakReference;

public interface XPBinderInnerViewProvider {
    WeakReference<View> getXpbInnerView();
}
