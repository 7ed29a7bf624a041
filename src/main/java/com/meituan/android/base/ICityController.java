/*
 * Contract for a component that keeps a current city, a chosen area and a separately located city,
 * and tells listeners when any of them changes. Callers read the current city through the getters
 * and switch it with setCityId, which also takes a Context. Location requests report their outcome
 * through OnRequestLocationFinishCallback or its sub-interfaces rather than through return values,
 * and removeRequestLocationFinishCallback detaches a callback.
 */
package com.meituan.android.base;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.LoadConfig;
import com.sankuai.meituan.model.LongStringRecord;
import com.sankuai.meituan.model.dao.City;

import java.util.List;

public interface ICityController {

    void addCity(City city);

    /**
     * Takes an id, while the overload below takes none.
     */
    City getCity(long cityId);

    City getCity();

    String getCityName();

    String getCityPinyin();

    long getCityId();

    boolean hasCity();

    void updateCities();

    List<City> getRecentCities();

    LongStringRecord getArea();

    void setArea(LongStringRecord area);

    void setCityId(long cityId, Context context);

    City findCityByAddress(AddressResult addressResult);

    boolean isLocalBrowse();

    void addOnCityChangedListener(OnCityChangedListener onCityChangedListener);

    boolean removeOnCityChangedListener(OnCityChangedListener onCityChangedListener);

    void removeRequestLocationFinishCallback(OnRequestLocationFinishCallback requestLocationFinishCallback);

    /**
     * The located city id and its time are kept apart from the current city id.
     */
    long getLocateCityId();

    long getLocateCityTime();

    void setLocateCityId(long cityId);

    /**
     * 知道定位到的城市
     *
     * @param context
     * @param requestLocationFinishCallback
     */
    void requestLocateCityId(Context context, OnRequestLocationFinishCallback requestLocationFinishCallback);

    /**
     * 可以自己制定定位策略
     *
     * @param context
     * @param loadConfig
     * @param requestLocationFinishCallback
     */
    void requestLocateCityId(Context context, LoadConfig loadConfig, OnRequestLocationFinishCallback requestLocationFinishCallback);

    interface OnRequestLocationFinishCallback {
        void onRequestLocationSucceeded(Location location);

        void onRequestLocationFailed();
    }

    /**
     * Adds an address result on top of the inherited location success and failure methods, so an
     * implementer must supply all three.
     */
    interface OnRequestAddressResultFinishCallback extends OnRequestLocationFinishCallback {
        void onRequestAddressResultFinish(AddressResult addressResult);
    }

    /**
     * Adds city-id success and failure to the two inherited location methods, so an implementer
     * handles four methods.
     */
    interface OnRequestLocateCityFinishCallback extends OnRequestLocationFinishCallback {
        void onRequestLocateCitySucceeded(long cityId);

        void onRequestLocateCityFailed();
    }

    /**
     * An implementer must handle all three kinds of change: current city, area and located city.
     */
    interface OnCityChangedListener {
        void onCityChanged(long cityId);

        void onAreaChanged(LongStringRecord area);

        void onLocateCityChanged(long cityId);
    }
}
