/*
 * Keeps cities by id, the chosen city id and area, up to three recently chosen ids, and the
 * located city id with its time. Every setter updates state first and then notifies each
 * OnCityChangedListener from a snapshot taken under the lock, so a listener may add or remove
 * itself during the callback. Lookups by the chosen id find a city only once addCity has stored
 * it. requestLocateCityId answers synchronously from the last passive location, and the callback
 * registry decides whether that answer is still delivered.
 */
package com.meituan.android.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.LoadConfig;
import com.sankuai.meituan.model.LongStringRecord;
import com.sankuai.meituan.model.dao.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The process's city state: the cities it has been given, the chosen city and area, the recently
 * chosen cities and the located city, telling listeners of each change. CityControllerSingleton
 * hands it out.
 */
public class CityController implements ICityController {
    /**
     * setCityId trims the recent list to this many ids.
     */
    private static final int RECENT_CITY_COUNT = 3;

    /**
     * Insertion order is kept, so findCityByAddress tries cities in the order they were added and
     * the first match wins. Re-adding an id replaces its City but keeps its place.
     */
    private final Map<Long, City> cities = new LinkedHashMap<>();
    /**
     * Most recent first, with no duplicates and at most RECENT_CITY_COUNT ids.
     */
    private final List<Long> recentCityIds = new ArrayList<>();
    private final List<OnCityChangedListener> listeners = new ArrayList<>();
    private final List<OnRequestLocationFinishCallback> locationCallbacks = new ArrayList<>();
    /**
     * -1 means no city is chosen. getCity then returns null unless a city with id -1 was added.
     */
    private long cityId = -1;
    /**
     * -1 until setLocateCityId runs.
     */
    private long locateCityId = -1;
    private long locateCityTime;
    private LongStringRecord area;

    @Override
    public synchronized void addCity(City city) {
        cities.put(city.getId(), city);
    }

    @Override
    public synchronized City getCity(long cityId) {
        return cities.get(cityId);
    }

    @Override
    public City getCity() {
        return getCity(cityId);
    }

    @Override
    public String getCityName() {
        City city = getCity();
        // Null when no city is chosen or the chosen id was never added.
        return city != null ? city.getName() : null;
    }

    @Override
    public String getCityPinyin() {
        City city = getCity();
        return city != null ? city.getPinyin() : null;
    }

    @Override
    public long getCityId() {
        return cityId;
    }

    @Override
    public boolean hasCity() {
        return getCity() != null;
    }

    /**
     * The cities come only through addCity: this app has no city list of its own to reload.
     */
    @Override
    public void updateCities() {
    }

    @Override
    public synchronized List<City> getRecentCities() {
        List<City> recent = new ArrayList<>();
        // Ids whose city was never added are skipped, so the result can be shorter than the id
        // list.
        for (Long id : recentCityIds) {
            City city = cities.get(id);
            if (city != null) {
                recent.add(city);
            }
        }
        return recent;
    }

    @Override
    public LongStringRecord getArea() {
        return area;
    }

    @Override
    public void setArea(LongStringRecord area) {
        this.area = area;
        // Listeners hear of every set, even when the area is the same or null.
        for (OnCityChangedListener listener : listenersCopy()) {
            listener.onAreaChanged(area);
        }
    }

    /**
     * A new city drops the chosen area and goes first in the recent cities.
     */
    @Override
    public void setCityId(long cityId, Context context) {
        // Choosing the current city again returns early: the area and recent order are kept and no
        // one is notified.
        if (this.cityId == cityId) {
            return;
        }
        synchronized (this) {
            this.cityId = cityId;
            area = null;
            // The long is boxed, so remove(Object) removes the id itself, not an index; the id
            // then goes to the front. For example, [5,7,9] with 9 chosen becomes [9,5,7]. Choosing
            // 3 next gives [3,9,5,7], and index 3 (the oldest, 7) is dropped.
            recentCityIds.remove(cityId);
            recentCityIds.add(0, cityId);
            if (recentCityIds.size() > RECENT_CITY_COUNT) {
                recentCityIds.remove(RECENT_CITY_COUNT);
            }
        }
        // Notified outside the lock, after the new id, cleared area and recent list are in place.
        for (OnCityChangedListener listener : listenersCopy()) {
            listener.onCityChanged(cityId);
        }
    }

    @Override
    public synchronized City findCityByAddress(AddressResult addressResult) {
        if (addressResult == null || TextUtils.isEmpty(addressResult.getCity())) {
            return null;
        }
        for (City city : cities.values()) {
            // Matches by prefix: an address city of "Beijing City" matches a city named "Beijing".
            // Empty names are skipped because every string starts with an empty one.
            if (!TextUtils.isEmpty(city.getName()) && addressResult.getCity().startsWith(city.getName())) {
                return city;
            }
        }
        return null;
    }

    @Override
    public boolean isLocalBrowse() {
        // True only when a positive city id is chosen and equals the located one. With both still
        // at -1, the result is false.
        return cityId > 0 && cityId == locateCityId;
    }

    @Override
    public synchronized void addOnCityChangedListener(OnCityChangedListener onCityChangedListener) {
        // A second add of the same listener is ignored, so one remove detaches it.
        if (!listeners.contains(onCityChangedListener)) {
            listeners.add(onCityChangedListener);
        }
    }

    @Override
    public synchronized boolean removeOnCityChangedListener(OnCityChangedListener onCityChangedListener) {
        return listeners.remove(onCityChangedListener);
    }

    @Override
    public synchronized void removeRequestLocationFinishCallback(OnRequestLocationFinishCallback requestLocationFinishCallback) {
        locationCallbacks.remove(requestLocationFinishCallback);
    }

    @Override
    public long getLocateCityId() {
        return locateCityId;
    }

    @Override
    public long getLocateCityTime() {
        return locateCityTime;
    }

    @Override
    public void setLocateCityId(long cityId) {
        locateCityId = cityId;
        // Wall-clock milliseconds of the last set, returned by getLocateCityTime.
        locateCityTime = System.currentTimeMillis();
        // Notifies even when the id equals the previous one.
        for (OnCityChangedListener listener : listenersCopy()) {
            listener.onLocateCityChanged(cityId);
        }
    }

    @Override
    public void requestLocateCityId(Context context, OnRequestLocationFinishCallback requestLocationFinishCallback) {
        // Delegates with a null LoadConfig.
        requestLocateCityId(context, null, requestLocationFinishCallback);
    }

    /**
     * Answers with the system's last known location; a callback removed before then is not called.
     */
    @Override
    public void requestLocateCityId(Context context, LoadConfig loadConfig, OnRequestLocationFinishCallback requestLocationFinishCallback) {
        synchronized (this) {
            // Registered before the lookup, so a removeRequestLocationFinishCallback on another
            // thread while the lookup runs stops delivery.
            locationCallbacks.add(requestLocationFinishCallback);
        }
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The passive provider returns the last fix obtained on the device without starting a
            // new one. The result may be null.
            location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            // no location permission: the request fails
        }
        synchronized (this) {
            // The registration is removed here either way, so answered requests do not pile up. A
            // callback that was already removed gets no answer.
            if (!locationCallbacks.remove(requestLocationFinishCallback)) {
                return;
            }
        }
        if (location != null) {
            // Callbacks run on the calling thread, outside the lock.
            requestLocationFinishCallback.onRequestLocationSucceeded(location);
        } else {
            requestLocationFinishCallback.onRequestLocationFailed();
        }
    }

    private synchronized List<OnCityChangedListener> listenersCopy() {
        // Copied under the lock, so notification loops never see a concurrent add or remove.
        return new ArrayList<>(listeners);
    }
}
