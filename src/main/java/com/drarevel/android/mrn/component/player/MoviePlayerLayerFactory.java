/*
 * Supplies the layer for each slot requested through LayerProvider and builds a new instance on
 * every call, so no layer object is shared. getLayer passes the requested index on to
 * ControlLayer.
 */
package com.drarevel.android.mrn.component.player;

import com.drarevel.android.video.layers.Layer;

public class MoviePlayerLayerFactory implements com.drarevel.android.video.LayerProvider {
    @Override
    public Layer getPrimaryLayer() {
        return new LoadingLayer();
    }

    @Override
    public Layer getLoadingLayer() {
        return new MoviePauseLayer();
    }

    @Override
    public Layer getErrorLayer() {
        return new ErrorLayer();
    }

    @Override
    public Layer getControlLayer() {
        return new CellularWarningLayer();
    }

    @Override
    public Layer getLayer(int layerIndex) {
        return new ControlLayer(layerIndex);
    }
}
