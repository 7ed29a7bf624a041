/*
 * Registers the box expression component under the React name MRNBoxExpression, reusing the list
 * expression manager but binding setInversion to the prop key lifn.
 */
package com.meituan.android.mrn.component.boxview.component.expression;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.mrn.component.list.item.MListExpression;
import com.meituan.android.mrn.component.list.item.MListExpressionManager;

import javax.annotation.Nonnull;

/**
 * 列表渲染节点管理
 */
public class MRNBoxExpressionManager extends MListExpressionManager {
    public static final String COMPONENT_NAME = "MRNBoxExpression";

    @Nonnull
    @Override
    public String getName() {
        return COMPONENT_NAME;
    }

    /**
     * Rebinds the inherited setter to lifn and hands the raw Dynamic to the view unchanged.
     */
    @Override
    @ReactProp(name = "lifn")
    public void setInversion(MListExpression view, Dynamic dynamic) {
        view.setInversion(dynamic);
    }
}
