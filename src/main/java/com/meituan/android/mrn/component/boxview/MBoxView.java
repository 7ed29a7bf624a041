/*
 * Abstract box view whose getTransformer override returns null; both constructors pass the
 * context, and optionally the useLocalMRN flag, straight to MBoxViewBase.
 */
package com.meituan.android.mrn.component.boxview;

import android.content.Context;

import com.meituan.android.mrn.component.boxview.transformer.IBoxTransformer;

public abstract class MBoxView extends MBoxViewBase {

    @Override
    public IBoxTransformer getTransformer() {
        return null;
    }

    public MBoxView(Context context) {
        super(context);
    }

    public MBoxView(Context context, boolean useLocalMRN) {
        super(context, useLocalMRN);
    }
}
