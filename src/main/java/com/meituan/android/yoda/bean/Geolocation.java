/*
 * Plain holder with no checks: an absent items list stays null and selectcnt stays 0.
 */
package com.meituan.android.yoda.bean;

import java.util.List;

/**
 * The history address verification's prompt: the places to choose from, the hint and how many
 * of them are the user's.
 */
public class Geolocation {

    public String hint;
    public int selectcnt;
    public List<Item> items;
}
