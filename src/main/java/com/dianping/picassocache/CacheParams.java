/*
 * A plain holder of a cache query's fields, each null until set. The names array is stored and
 * returned as the same object, so changes made to it after setNames show through getNames.
 */
package com.dianping.picassocache;

/**
 * What a Picasso cache lookup asks for: a group, one script name, or a list of names.
 */
public class CacheParams {
    private String group;
    private String name;
    private String[] names;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }
}
