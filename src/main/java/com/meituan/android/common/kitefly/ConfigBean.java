/*
 * Gson target for the pickup JSON: field names match its keys, and a key the JSON lacks leaves
 * that list or string null, not empty.
 */
package com.meituan.android.common.kitefly;

import java.util.List;

/**
 * The uploader's per-type settings, as the "pickup" config gives them: which category (and upload
 * path) each log type goes to, and the types that are not reported.
 */
public class ConfigBean {

    public List<Category> category_list;
    public List<String> black_list;

    /** A report category: the log types it takes and the path its batches are posted to. */
    public static class Category {
        public List<String> type;
        public String category;
        public String path;
    }
}
