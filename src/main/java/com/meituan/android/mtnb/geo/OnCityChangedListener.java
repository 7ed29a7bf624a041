package com.meituan.android.mtnb.geo;

/**
 * Told when the app's current city changes (MTNB.setCityChanged).
 */
public interface OnCityChangedListener {
    void onCityChanged(long cityId);
}
