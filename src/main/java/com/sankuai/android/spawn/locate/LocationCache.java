/*
 * Keeps the most recent location delivered by a MasterLocator. The constructor registers this
 * object as a listener, and each onLocationGot callback overwrites the stored Location.
 * getCachedLocation returns whatever was last stored, or null before the first callback.
 */
package com.sankuai.android.spawn.locate;

import android.location.Location;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationCache implements LocationInfo.LocationInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Location          location;

    public LocationCache(MasterLocator masterLocator) {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = masterLocator;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "221546f88df1afa01671c430619f7592", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "221546f88df1afa01671c430619f7592");
            return;
        }
        masterLocator.addListener(this, true);
    }

    @Override
    public boolean onLocationGot(LocationInfo locationInfo) {
        // Overwritten on every callback, so a null location in a later update replaces an earlier
        // one.
        this.location = locationInfo.location;
        return true;
    }

    public Location getCachedLocation() {
        return this.location;
    }
}
