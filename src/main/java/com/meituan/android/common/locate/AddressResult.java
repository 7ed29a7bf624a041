/*
 * Getters only: nothing in the class assigns city, district or detail, so each reads null unless
 * set by reflection.
 */
package com.meituan.android.common.locate;

/**
 * The address that the locator resolved for a location: city, district and the detail.
 */
public class AddressResult {
    private String city;
    private String district;
    private String detail;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }
}
