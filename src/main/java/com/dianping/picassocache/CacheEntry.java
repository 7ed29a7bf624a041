/*
 * Plain record for one cached Picasso script or group: name, source URL, storage path, local flag
 * and group.
 */
package com.dianping.picassocache;

public class CacheEntry {
    public String name;
    public String url;
    public String path;
    public boolean local;
    public String group;
}
