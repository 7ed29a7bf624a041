/*
 * Declares one reporting callback, report, along with string constants for event types and for the
 * keys of the tag map passed with each event. The TAG_ constants are grouped under the TYPE_
 * constant their name refers to. Several groups reuse the same key strings, such as category,
 * path, size and window, so a key is distinct only within one event type's map.
 */
package com.meituan.android.cipstorage;

import java.util.Map;

public interface ICIPReporter {
    String TYPE_TIMING = "cips.timing";

    String TYPE_ZOMBIE = "cips.zombie";
    String TYPE_CLEAN = "cips.clean";
    String TYPE_IDLE = "cips.idle";
    String TYPE_ZOMBIE_STATUS = "cips.zombie-status";
    String TYPE_FREQUENCY = "cips.frequency";
    String TYPE_BIG_FILE = "cips.bigfile";
    /**
     * Of the types declared here, only this one lacks the cips. prefix.
     */
    String TYPE_ERR_INFO = "err_info";

    String TAG_TIMING_CATEGORY = "category";
    String TAG_TIMING_DURATION = "size";

    String TAG_CLEAN_CATEGORY = "category";
    /**
     * These three strings are the values declared for the clean category tag.
     */
    String CLEAN_CATEGORY_STORAGE = "storage";
    String CLEAN_CATEGORY_ZOMBIE = "zombie";
    String CLEAN_CATEGORY_CACHE = "cache";
    String TAG_CLEAN_PATH = "path";
    String TAG_CLEAN_SIZE = "size";

    String TAG_ZOMBIE_SIZE = "size";
    String TAG_ZOMBIE_PATH = "path";
    String TAG_ZOMBIE_EXTERNAL = "external";
    String TAG_ZOMBIE_ACCESS = "access";
    String TAG_ZOMBIE_ADJUSTED = "adjusted";
    String TAG_ZOMBIE_INSIDE_CIPS = "inside_cips";


    String TAG_IDLE_STAGE = "stage";

    String TAG_ZOMBIE_STATUS_COUNT = "count";
    String TAG_ZOMBIE_STATUS_SIZE = "size";

    String TAG_FREQUENCY_CATEGORY = "category";
    String TAG_FREQUENCY_CHANNEL = "channel";
    String TAG_FREQUENCY_SIZE = "size";
    String TAG_FREQUENCY_EFFECTIVE = "effective";
    String TAG_FREQUENCY_RECORD = "record";
    String TAG_FREQUENCY_FREQUENCY = "frequency";
    String TAG_FREQUENCY_WINDOW = "window";

    String TAG_BIG_FILE_PATH = "path";
    String TAG_BIG_FILE_CATEGORY = "category";
    String TAG_BIG_FILE_SIZE = "size";
    String TAG_BIG_FILE_WINDOW = "window";

    void report(String type, Map<String, Object> tag);
}
