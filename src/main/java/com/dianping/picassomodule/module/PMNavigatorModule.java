/*
 * Provides the "moduleNavigator" bridge methods. navigateTo opens a URL as an ACTION_VIEW intent
 * limited to this app's package, and pop hands off to the host. Both cast the host to
 * PicassoVCHost, so a host of any other type throws ClassCastException.
 */
package com.dianping.picassomodule.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;

import org.json.JSONObject;

/**
 * Picasso Module的Navigator模块
 * pop  navigateTo
 */
@PCSBModule(name = "moduleNavigator", stringify = true)
public class PMNavigatorModule {

    @PCSBMethod
    public void navigateTo(final PicassoHost vc, final JSONObject params, BridgeCallback callback) {
        ((PicassoVCHost) vc).postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A missing or empty "url" does nothing.
                if (!TextUtils.isEmpty(params.optString("url"))) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(params.optString("url")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Limiting the intent to this app's package means a URL that only another app
                    // handles will not resolve.
                    intent.setPackage(vc.getContext().getPackageName());
                    // Wrapper hosts start the activity from the chassis fragment, and other hosts
                    // start it from their context.
                    if (vc instanceof PicassoHostWrapper) {
                        ((PicassoHostWrapper) vc).getDynamicChassis().getFragment().startActivity(intent);
                    } else {
                        vc.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @PCSBMethod
    public void pop(PicassoHost vc, JSONObject params, BridgeCallback callback) {
        ((PicassoVCHost) vc).pop();
    }
}
