/*
 * Contract through which a host activity pushes page state down to a verify page.
 * SimpleWebViewFragment calls setTitle and the JSON form of setCountryCode.
 */
package com.meituan.android.yoda.interfaces;

import org.json.JSONObject;

/**
 * A page that hears from its activity: the back key, the title, the background and the country
 * code that the country picker chose.
 */
public interface IActivityMessenger {

    void pageBackTrack();

    void setTitle(String title);

    void setBackground(int background);

    void setCountryCode(JSONObject country);

    void setCountryCode(String[] country);
}
