/*
 * Plain data holders for clipboard settings, with no logic: a global enable flag, a list of model
 * and version pairs, and a list of regex strings, all in public fields.
 */
package com.meituan.android.clipboard.config;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ClipboardConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean allModelEnable;
    public List<VersionBean> beanList;
    public List<String> regexList;

    public static class VersionBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String model;
        public String version;
    }
}
