/*
 * Serializable description of a page link: its URLs, names, required and optional query
 * parameters, and package info. UriBean groups a list of these, and all fields are public with no
 * logic.
 */
package com.meituan.tripdebug.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class TravelUri implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> urls;
    public String name;
    public String pageName;

    public List<TravelUriParam> necessaryQuerys;
    public List<TravelUriParam> selectableQuerys;
    public String packageInfo;

    /**
     * Non-static inner class holding one query parameter as a name, value and desc triple.
     */
    @Keep
    public class TravelUriParam implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public String value;
        public String desc;
    }
}
