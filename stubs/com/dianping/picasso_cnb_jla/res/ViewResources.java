/*
 * Stand-in for the CNB Picasso module's table of view ids: it names the app's own ids.
 */
package com.dianping.picasso_cnb_jla.res;

import com.meituan.tripBizApp.R;

public class ViewResources {
    public static final int picasso_view = R.id.picasso_view;
}
