/*
 * Map view contract: exposes its delegate and an integer map type.
 */
package com.meituan.android.mrn.component.map.view.map;

public interface IMRNMapView {
    MRNMapViewDelegate getMapViewDelegate();

    int getMapType();
}
