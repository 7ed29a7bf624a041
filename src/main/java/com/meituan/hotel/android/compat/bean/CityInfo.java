/*
 * Plain holder of a city's id, names, rank, coordinates and division text, with whether it is
 * foreign and its originCityId.
 */
package com.meituan.hotel.android.compat.bean;

/**
 * A city as the city providers hand it out: its id, names and position.
 */
public class CityInfo {
    public long id;
    public String name;
    public String cityName;
    public String rank;
    public String pinyin;
    public String acronym;
    public double lng;
    public double lat;
    public String divisionStr;
    public boolean isForeign;
    public long originCityId;
}
