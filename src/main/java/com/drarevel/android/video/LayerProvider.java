/*
 * Declares how display layers are obtained: by index, or by role as primary, loading, error or
 * control.
 */
package com.drarevel.android.video;

import com.drarevel.android.video.layers.Layer;

public interface LayerProvider {
    Layer getPrimaryLayer();
    Layer getLayer(int index);

    Layer getLoadingLayer();
    Layer getErrorLayer();
    Layer getControlLayer();
}
