/*
 * Rebuilds a Bundle from bytes made by Parcel.marshall after writeBundle, and holds the two size
 * limits that BundleShare reads on each send.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Bundle;
import android.os.Parcel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleUnmarshaller {
    /**
     * 3145728 bytes is 3 × 1024 × 1024; it is enforced only when ProcessConfig.isBigDataLimited
     * returns true.
     */
    public static int MAX_TRANSFER_SIZE = 3145728;
    public static int SHARE_THRESHOLD = 500000;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bundle unmarshallBundle(byte[] bundleBytes) {
        if (PatchProxy.isSupport(new Object[]{bundleBytes}, null, changeQuickRedirect, true, "9a07f83fc54a066423822df52a2046cb", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{bundleBytes}, null, changeQuickRedirect, true, "9a07f83fc54a066423822df52a2046cb");
        }
        Bundle result = new Bundle();
        if (bundleBytes == null || bundleBytes.length == 0) {
            return result;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bundleBytes, 0, bundleBytes.length);
        // unmarshall leaves the position at the end of the data, so it must be rewound before
        // readBundle.
        parcel.setDataPosition(0);
        result = parcel.readBundle(result.getClass().getClassLoader());
        parcel.recycle();
        return result;
    }
}
