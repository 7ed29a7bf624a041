/*
 * Stand-in for the Picasso controller's base of bridge modules that live with one host: the bridge
 * makes one such module per host, sets its host, calls init before its first call and destroy
 * when the host ends.
 */
package com.dianping.picassocontroller.module;

import com.dianping.picassocontroller.vc.PicassoHost;

public class PicassoModule {
    public PicassoHost host;

    public void init() {
    }

    public void destroy() {
    }
}
