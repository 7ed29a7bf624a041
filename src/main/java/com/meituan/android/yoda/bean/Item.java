/*
 * One class serves both histories, so an item fills only its own kind's fields and the rest stay
 * null.
 */
package com.meituan.android.yoda.bean;

/**
 * One choice of a history verification: a place the user has been (geohash, description) or a
 * deal the user bought (deal id, title, picture).
 */
public class Item {

    public String geohash;
    public String locationDesc;
    public String dealid;
    public String couponTitle;
    public String imageUrl;
}
