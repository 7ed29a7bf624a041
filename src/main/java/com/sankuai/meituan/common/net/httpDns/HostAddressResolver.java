/*
 * Resolves a host name to its textual IP addresses through the system resolver.
 */
package com.sankuai.meituan.common.net.httpDns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HostAddressResolver {
    
    public static List<String> resolveHostAddresses(final String host) {
        // Null means an empty host or an unknown host. A host that resolves but gives no non-empty
        // address text yields an empty list, so callers must handle both cases.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            List<String> addresses = new ArrayList<>();
            // InetAddress.getAllByName may block on a network lookup.
            InetAddress[] addressArray = InetAddress.getAllByName(host);
            for (InetAddress inetAddress : addressArray) {
                String hostAddress = inetAddress.getHostAddress();
                if (!TextUtils.isEmpty(hostAddress)) {
                    addresses.add(hostAddress);
                }
            }
            return addresses;
        } catch (UnknownHostException ex) {
        return null;
        }
    }
}
