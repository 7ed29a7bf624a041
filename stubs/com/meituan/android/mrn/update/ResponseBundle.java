// Part of the stand-in for MRN's bundle updater (BundleInstaller), which is not rebuilt: a bundle as an
// update server describes it.
package com.meituan.android.mrn.update;

import java.util.List;

/**
 * Name, version and download address of a bundle, with the bundles it needs (meta).
 */
public class ResponseBundle {
    public String id;
    public String name;
    public String version;
    public String url;
    public String md5;
    public String zipMd5;
    public String tags;
    public String diff;
    public List<ResponseBundle> meta;
}
