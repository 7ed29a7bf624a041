/*
 * Creates MListExpression views and forwards the expression prop to them. Each subclass supplies
 * the component name that RN registers it under.
 */
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.mrn.component.list.common.MListConstant;

/**
 * Manager of a template's expression views; each kind of list names its own component.
 */
public abstract class MListExpressionManager extends ViewGroupManager<MListExpression> {

    @Override
    protected MListExpression createViewInstance(ThemedReactContext reactContext) {
        return new MListExpression(reactContext);
    }

    /**
     * Each update of the prop sets the view's visibility outright; nothing is remembered between
     * calls.
     */
    @ReactProp(name = MListConstant.LIFN)
    public void setInversion(MListExpression view, Dynamic dynamic) {
        view.setInversion(dynamic);
    }
}
