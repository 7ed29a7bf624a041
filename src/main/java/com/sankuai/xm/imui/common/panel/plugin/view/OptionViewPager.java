/*
 * A ViewPager subclass that adds no behavior and offers only the constructor used for XML
 * inflation.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class OptionViewPager extends ViewPager {
    public OptionViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
