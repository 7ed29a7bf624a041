/*
 * Box expression view that adds nothing to MListExpression beyond forwarding its context.
 */
package com.meituan.android.mrn.component.boxview.component.expression;

import android.content.Context;

import com.meituan.android.mrn.component.list.item.MListExpression;

/**
 * 列表渲染节点
 */
public class MRNBoxExpression extends MListExpression {
    public MRNBoxExpression(Context context) {
        super(context);
    }
}
