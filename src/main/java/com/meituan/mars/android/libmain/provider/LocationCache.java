/*
 * Passes each non-null MtLocation to registered listeners. One shared instance from getInstance
 * holds the list; addListener and removeListener edit it, and notifyLocation walks it in the order
 * the listeners were added.
 */
package com.meituan.mars.android.libmain.provider;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LocationCache {
    public static ChangeQuickRedirect patchRedirect;
    private static LocationCache instance;
    /**
     * Plain ArrayList with no locking: add, remove and notify belong on one thread, and a listener
     * must not add or remove listeners inside onLocation, since the loop's iterator would then
     * throw.
     */
    private ArrayList<LocationListener> listeners;

    public interface LocationListener {
        void onLocation(MtLocation location);
    }

    public LocationCache() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2faacb41fa29f89875f423f459fdce7c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2faacb41fa29f89875f423f459fdce7c");
        } else {
            listeners = new ArrayList<>();
        }
    }

    /**
     * Created on first call under the class lock; later calls return the same object.
     */
    public static synchronized LocationCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "13b16feee905ebcc0ccd9a6cf8fed1fa", 4611686018427387904L)) {
            return (LocationCache) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "13b16feee905ebcc0ccd9a6cf8fed1fa");
        } else {
            if (instance == null) {
                instance = new LocationCache();
            }
            return instance;
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per location.
     */
    public void addListener(LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "59846c40bf13a50fc5f55af869c191e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "59846c40bf13a50fc5f55af869c191e0");
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "27bd021196e24628f704c21869f7a722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "27bd021196e24628f704c21869f7a722");
            return;
        }
        // ArrayList.remove drops only the first equal entry; removing an unknown listener does
        // nothing.
        listeners.remove(listener);
    }

    public void notifyLocation(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, patchRedirect, false, "8de1827dea6af5dc2f0f3189f3fe9ce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, patchRedirect, false, "8de1827dea6af5dc2f0f3189f3fe9ce9");
            return;
        }
        // A null location is logged and dropped, so listeners never receive null.
        if (mtLocation == null) {
            LogUtils.d("InnerLocationProvider notifyLocation null");
            return;
        }
        for (LocationListener listener : listeners) {
            // Each call is wrapped so a Throwable from one listener is logged and the remaining
            // listeners still run.
            try {
                listener.onLocation(mtLocation);
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }
    }

}
