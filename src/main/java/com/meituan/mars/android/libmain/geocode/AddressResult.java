/*
 * Mutable holder filled through setters; only toString reads the fields back, joining them for
 * logs.
 */
package com.meituan.mars.android.libmain.geocode;

/**
 * The address that GeoCoderImpl resolved for a location, or the error code (3: bad or failed
 * reply, 4: the city is not served) and detail that it got instead.
 */
public class AddressResult {
    private int errorCode;
    private String detail;
    private String city;
    private String district;
    private int cityId;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        // Fields are joined with single spaces, and unset ones print as null or 0; errorCode 4
        // with detail "x" and nothing else set prints "4 null null 0 x".
        return errorCode + " " + city + " " + district + " " + cityId + " " + detail;
    }
}
