/*
 * Abstract hooks an app implements to report which location sources are enabled and to supply a
 * MasterLocator.
 */
package com.sankuai.meituan.keepalive.wrapper;

import com.meituan.android.common.locate.MasterLocator;

public abstract class LocationProvider {
    abstract public boolean isNetworkLocationEnabled();
    abstract public boolean isGpsEnabled();
    abstract public boolean isPassiveLocationEnabled();
    abstract public MasterLocator getLocator();
}
