/*
 * Builds a title bar from a JSON description using a context and resource provider. It returns the
 * LineTitleLayout paired with its ZIndexFrameLayout layout parameters.
 */
package com.sankuai.meituan.android.knb.listener;

import android.content.Context;
import android.util.Pair;

import com.dianping.titans.widget.DynamicTitleParser;
import com.dianping.titans.widget.LineTitleLayout;
import com.dianping.titans.widget.ZIndexFrameLayout;

import org.json.JSONObject;

public interface OnInflateTitleBarListener {

    public Pair<LineTitleLayout, ZIndexFrameLayout.LayoutParams> onInflateDynamicTitleBar(Context context, JSONObject jsonObject, DynamicTitleParser.ResourceProvider provider);
}
