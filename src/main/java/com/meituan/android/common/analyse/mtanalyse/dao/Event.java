/*
 * Holds one analytics event as a mutable record of a Long id, a name, a location, a value string
 * and an Integer time, filled through either constructor or the setters. Each constructor first
 * asks PatchProxy.isSupport whether the static changeQuickRedirect takes the call; if it does,
 * PatchProxy.accessDispatch runs instead and the fields are left unset.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Event {
    /**
     * Read by both guarded constructors; the Object array passed along with it lists that
     * constructor's parameters in declaration order.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Long id;
    private String name;
    private String location;
    private String val;
    private Integer time;

    public Event() {
    }

    /**
     * Sets only id; name, location, val and time stay null until their setters are called.
     */
    public Event(Long id) {
        Object[] objArr = {id};
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b694a9334a26f98308b5a9934c994d1d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b694a9334a26f98308b5a9934c994d1d");
        } else {
            this.id = id;
        }

    }

    public Event(Long id, String name, String location, String val, Integer time) {
        Object[] objArr = {id, name, location, val, time};
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "407d365a51b8cc676dd86ae2cb94bad8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "407d365a51b8cc676dd86ae2cb94bad8");
        } else {
            this.id = id;
            this.name = name;
            this.location = location;
            this.val = val;
            this.time = time;
        }

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getNm, getLoc and getTm read the name, location and time fields under these short names, and
     * the matching setters write the same fields.
     */
    public String getNm() {
        return name;
    }

    public void setNm(String name) {
        this.name = name;
    }

    public String getLoc() {
        return location;
    }

    public void setLoc(String location) {
        this.location = location;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Integer getTm() {
        return time;
    }

    public void setTm(Integer time) {
        this.time = time;
    }

}
