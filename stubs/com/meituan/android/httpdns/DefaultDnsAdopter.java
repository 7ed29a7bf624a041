/*
 * Stand-in for the HTTP DNS SDK's adopter: HTTP DNS is used only for the hosts in its list.
 */
package com.meituan.android.httpdns;

import java.util.ArrayList;
import java.util.List;

public class DefaultDnsAdopter {
    private final List<String> hostList;

    public DefaultDnsAdopter(List<String> hostList) {
        this.hostList = hostList == null ? new ArrayList<String>() : hostList;
    }

    public boolean useHttpDns(String host) {
        return host != null && hostList.contains(host);
    }
}
