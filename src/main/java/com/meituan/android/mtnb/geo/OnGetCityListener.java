package com.meituan.android.mtnb.geo;

/**
 * Gives the page the chosen city and the located city.
 */
public interface OnGetCityListener {
    int getCurCityId();

    String getCurCityName();

    int getLocCityId();

    String getLocCityName();
}
