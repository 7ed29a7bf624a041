/*
 * Stand-in for the Picasso controller's registry of live hosts by host id (models name their host
 * by id). Hosts add themselves when made and leave when destroyed.
 */
package com.dianping.picassocontroller.vc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostManager {
    private static final Map<String, PicassoHost> HOSTS = new ConcurrentHashMap<>();

    public static void register(PicassoHost host) {
        HOSTS.put(host.getHostId(), host);
    }

    public static void unregister(PicassoHost host) {
        HOSTS.remove(host.getHostId());
    }

    /** The live host with this id, or null. */
    public static PicassoHost getHost(String hostId) {
        return hostId == null ? null : HOSTS.get(hostId);
    }
}
