/*
 * Shows or hides itself from one prop: setInversion turns a true boolean or the string "true" into
 * GONE and anything else into VISIBLE.
 */
package com.meituan.android.mrn.component.list.item;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * A template's expression node shown as a view: its children show unless its negated condition
 * ("lifn") holds, as the box DSL keeps an expression's children only when "lifn" is false.
 */
public class MListExpression extends ReactViewGroup {

    public MListExpression(Context context) {
        super(context);
    }

    /**
     * A true boolean, or the text "true" that a filled-in placeholder leaves, hides the children.
     */
    public void setInversion(Dynamic dynamic) {
        // The string check is case-sensitive, so "TRUE", "1" or a number leave the children shown,
        // as does a null Dynamic.
        boolean inverted = dynamic != null && (dynamic.getType() == ReadableType.Boolean
                ? dynamic.asBoolean()
                : dynamic.getType() == ReadableType.String && "true".equals(dynamic.asString()));
        // GONE rather than INVISIBLE, so the hidden children also take no layout space.
        setVisibility(inverted ? View.GONE : View.VISIBLE);
    }
}
