package com.sankuai.android.share.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setTextOrHide(TextView view, String text) {
        if (PatchProxy.isSupport(new Object[] {view, text}, null, changeQuickRedirect, true,
                "97440f2fd55630c98e55945f53e01001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {view, text}, null, changeQuickRedirect, true,
                    "97440f2fd55630c98e55945f53e01001");
            return;
        }
        // A null view is ignored, so callers need no check.
        if (view == null) {
            return;
        }
        // Non-empty text makes the view visible again, so a view hidden by an earlier empty call
        // is shown. Empty text leaves the old text in place.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
