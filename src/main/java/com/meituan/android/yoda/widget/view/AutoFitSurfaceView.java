/*
 * A plain SurfaceView built from a context alone; it adds no behaviour of its own.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface that the face camera preview draws on; CameraSurfacePreview paints its frame over it.
 */
public class AutoFitSurfaceView extends SurfaceView {

    public AutoFitSurfaceView(Context context) {
        super(context);
    }
}
