/*
 * Plain holder for one city's id, names, rank, coordinates and division; it has only getters, so
 * its fields are filled from outside, as by a JSON reader.
 */
package com.sankuai.meituan.model.dao;

/**
 * A city of the city list: its id, names, rank, position and division. The city controller keeps
 * these; the fields are filled from the city data (JSON).
 */
public class City {
    private long id;
    private String name;
    private String rank;
    private String pinyin;
    private String acronym;
    /**
     * lng and lat are primitives, so an absent value reads as 0.
     */
    private double lng;
    private double lat;
    private String divisionStr;
    /**
     * Boxed, so it stays null when the data gives no value, which is different from false.
     */
    private Boolean isForeign;
    private long originCityId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getAcronym() {
        return acronym;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getDivisionStr() {
        return divisionStr;
    }

    public Boolean getIsForeign() {
        return isForeign;
    }

    public long getOriginCityId() {
        return originCityId;
    }
}
