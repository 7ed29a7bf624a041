/*
 * Supplies the player's built-in layers as a LayerProvider and builds a new layer object on every
 * call, so no layer instance is shared between player views.
 */
package com.drarevel.android.video;

import com.drarevel.android.video.layers.CellularWarnLayer;
import com.drarevel.android.video.layers.ErrorLayer;
import com.drarevel.android.video.layers.Layer;
import com.drarevel.android.video.layers.LoadingLayer;
import com.drarevel.android.video.layers.PauseLayer;

/**
 * The player's own layers, for a PlayerView whose layers are chosen in XML: a new layer per call,
 * in the slots that PlayerView gives each getter.
 */
class ControlLayer implements LayerProvider {

    @Override
    public Layer getPrimaryLayer() {
        return new LoadingLayer();
    }

    @Override
    public Layer getLayer(int autoHideTimeout) {
        // Needs the fully qualified name because this provider class is itself called
        // ControlLayer; the timeout is passed through unchanged.
        return new com.drarevel.android.video.layers.ControlLayer(autoHideTimeout);
    }

    @Override
    public Layer getLoadingLayer() {
        return new PauseLayer();
    }

    @Override
    public Layer getErrorLayer() {
        return new ErrorLayer();
    }

    @Override
    public Layer getControlLayer() {
        return new CellularWarnLayer();
    }
}
