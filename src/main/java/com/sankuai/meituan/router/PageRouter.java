/*
 * Base set of callbacks used by ArbiterLoadingActivity, each default meaning "do nothing special":
 * no custom loading view, no interception, finish on close, pass the result straight through, no
 * theme and no permissions. Subclasses override only what they need.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageRouter {
    public static ChangeQuickRedirect patchRedirect;

    public View createLoadingView(final Activity activity) {
        // Null makes the activity build its own centered spinner.
        return null;
    }

    public boolean shouldIntercept(final Context context, final Intent intent, final int requestCode, final Bundle options) {
        return false;
    }

    public void closeActivity(final Activity activity, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, PageRouter.patchRedirect, false, "c25c26d28de54f83953dd4538937afd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, PageRouter.patchRedirect, false, "c25c26d28de54f83953dd4538937afd0");
            return;
        }
        // Finishing here ends the loading page without launching anything else.
        activity.finish();
    }

    public void setActivityResult(final Activity activity, final Intent intent, final int requestCode, final int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, intent, new Integer(requestCode), new Integer(resultCode), data}, this, PageRouter.patchRedirect, false, "bb14784c6a69d0e988d7713170ba7640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent, new Integer(requestCode), new Integer(resultCode), data}, this, PageRouter.patchRedirect, false, "bb14784c6a69d0e988d7713170ba7640");
            return;
        }
        // requestCode is ignored; the activity finishes itself right after this returns.
        activity.setResult(resultCode, data);
    }

    public void onPageDestroy(final Activity activity, final Intent intent) {
    }

    public int getThemeResId() {
        // -1 is the sentinel the activity checks before applying a style.
        return -1;
    }

    public String[] getRequiredPermissions() {
        return null;
    }
}
