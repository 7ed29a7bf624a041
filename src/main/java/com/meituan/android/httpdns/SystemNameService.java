/*
 * Resolves a host through the platform resolver, InetAddress.getAllByName, and returns every
 * address it reports.
 */
package com.meituan.android.httpdns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class SystemNameService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<InetAddress> lookup(String host) throws UnknownHostException {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20c5cc0f8db22df60a119e8f4d891ef0", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20c5cc0f8db22df60a119e8f4d891ef0");
        }
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries; an
        // unresolvable host throws UnknownHostException.
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
