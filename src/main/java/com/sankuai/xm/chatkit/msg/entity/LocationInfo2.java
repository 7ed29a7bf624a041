/*
 * Plain holder for a location: longitude, latitude, place name and address.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class LocationInfo2 {
    public double longitude;
    public double latitude;
    public String placeName;
    public String address;
}
