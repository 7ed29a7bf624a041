/*
 * City lookup contract: the located city id, the switched-to city id, and details for a given id.
 */
package com.meituan.hotel.android.compat.geo;

import com.meituan.hotel.android.compat.bean.CityInfo;

public interface CityInfoProvider {

    //定位城市id
    long getLocateCityId();

    //切换城市ID
    long getCityId();

    CityInfo getCityInfo(long cityId);
}
