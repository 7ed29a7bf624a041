/*
 * Stand-in for the CNB Picasso module's table of layout ids: it names the app's own layouts.
 */
package com.dianping.picasso_cnb_jla.res;

import com.meituan.tripBizApp.R;

public class LayoutResources {
    public static final int layout_picasso_cnb = R.layout.layout_picasso_cnb;
}
