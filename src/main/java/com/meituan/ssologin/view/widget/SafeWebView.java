/*
 * Sets up a WebView with fixed settings at construction: file access off, password saving off, and
 * a fixed suffix added to the default user agent. Both the two- and three-argument constructors
 * call configureSettings, and the one-argument constructor goes through the two-argument one.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SafeWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeWebView(Context context) {
        // The delegated constructor has already run configureSettings before this patch check.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "809ae842e59225efbfa594cb49c1234e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "809ae842e59225efbfa594cb49c1234e");
            return;
        }
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "eb4af3ed3393b4b2b66389b26d99af0e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "eb4af3ed3393b4b2b66389b26d99af0e");
            return;
        }
        configureSettings();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "cf29c01f76189345fb1e61f421125464", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "cf29c01f76189345fb1e61f421125464");
            return;
        }
        configureSettings();
    }

    private void configureSettings() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9844c8ea35fc9c4580bf6ee8154b4c08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9844c8ea35fc9c4580bf6ee8154b4c08");
            return;
        }
        // Stops this view from reaching the file system through file URLs.
        getSettings().setAllowFileAccess(false);
        getSettings().setSavePassword(false);
        // The default agent is read from a separate new WebView and the suffix is appended, so
        // each construction also creates that second WebView.
        getSettings().setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString() + " com.meituan.sso");
        int sdkInt = Build.VERSION.SDK_INT;
    }
}
