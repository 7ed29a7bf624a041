/*
 * Exposes two bridge calls that pass share requests from script to ShareHelper. Each call casts
 * the host to PicassoVCHost, so any other host fails with a ClassCastException, and posts the
 * share through the host instead of running it inline. share and directShare read the same params
 * fields and differ in the flag passed before animate (false versus true) and in how animate is
 * chosen.
 */
package com.dianping.picassomodule.module;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.picassomodule.utils.ShareListener;
import com.dianping.picassomodule.utils.ShareHelper;

import org.json.JSONObject;

@PCSBModule(name = "moduleShare",stringify = true)
public class PMShareModule {

    @PCSBMethod
    public void share(PicassoHost pcsbVC, JSONObject params, com.dianping.picassocontroller.bridge.BridgeCallback pcsbCallback) {
        final PicassoVCHost controller = (PicassoVCHost) pcsbVC;
        controller.post(new Runnable() {
            @Override
            public void run() {
                // Starts false so a non-module host, or a missing animated key (optBoolean yields
                // false), shares without animation.
                boolean animate = false;
                // Only module hosts support the animated share; they get prepared before sharing.
                if (pcsbVC instanceof PicassoModuleProtocol) {
                    animate = params.optBoolean("animated");
                    if (animate) {
                        ((PicassoModuleProtocol) pcsbVC).getModuleContainer().prepareForAnimatedShare();
                    }
                }
                // Missing keys fall back to org.json defaults: type becomes 0 and the text, url
                // and image fields become empty strings.
                ShareHelper.getInstance().share(pcsbVC.getContext(), params.optInt("type"), params.optString("title"), params.optString("desc"),
                        params.optString("url"), params.optString("image"), false, animate, new ShareListener() {

                        });
            }
        });
    }

    @PCSBMethod
    public void directShare(PicassoHost pcsbVC, JSONObject params, com.dianping.picassocontroller.bridge.BridgeCallback pcsbCallback) {
        final PicassoVCHost controller = (PicassoVCHost) pcsbVC;
        controller.post(new Runnable() {
            @Override
            public void run() {
                // Unlike share, animated is passed straight through, with no host type check and
                // no container preparation.
                ShareHelper.getInstance().share(pcsbVC.getContext(), params.optInt("type"), params.optString("title"), params.optString("desc"),
                        params.optString("url"), params.optString("image"), true, params.optBoolean("animated"), new ShareListener() {

                        });
            }
        });
    }
}
