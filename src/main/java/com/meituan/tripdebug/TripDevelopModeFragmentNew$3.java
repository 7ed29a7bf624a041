/*
 * Opens a config row's redirect URL. A click turns the item's URL into a VIEW intent with the
 * DEFAULT category and starts it from the owning fragment, and Android then picks the activity
 * that handles the URI.
 */
package com.meituan.tripdebug;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.bean.PageConfig;

public final class TripDevelopModeFragmentNew$3 implements View.OnClickListener {
    public final TripDevelopModeFragmentNew fragment;
    public final PageConfig.ConfigItem item;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TripDevelopModeFragmentNew$3(TripDevelopModeFragmentNew fragment, PageConfig.ConfigItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "805c9512fac394cb0fa4cd127b272685", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "805c9512fac394cb0fa4cd127b272685", new Class[]{View.class}, Void.TYPE);
        } else {
            // The listener is attached only when getRedirectUrl is non-empty, so parse never
            // receives null or an empty string here.
            Uri uri = Uri.parse(this.item.getRedirectUrl());
            Intent it = new Intent("android.intent.action.VIEW", uri);
            it.addCategory("android.intent.category.DEFAULT");
            // The call goes through the fragment, so the fragment must still be attached when the
            // click arrives.
            this.fragment.startActivity(it);
        }

    }
}
