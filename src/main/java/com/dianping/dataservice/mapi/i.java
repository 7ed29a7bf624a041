package com.dianping.dataservice.mapi;

import com.dianping.apache.http.a;

import java.util.List;

/**
 * Supplies what every MAPI request carries: the user's token (a()), the device's id (a(boolean),
 * b()) and the headers to send (c()).
 */
public abstract class i {
    public abstract String a();

    public abstract String a(boolean create);

    /**
     * The device id as known now, without making one.
     */
    public String b() {
        return a(false);
    }

    public abstract List<a> c();
}
