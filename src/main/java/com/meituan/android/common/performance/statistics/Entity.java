/*
 * Base type for one cached statistics record, which turns itself into the JSON object that gets
 * reported.
 */
package com.meituan.android.common.performance.statistics;

import org.json.JSONObject;

/**
 * One record held in a statistics cache; the cache manager reports each record as its JSON.
 */
public abstract class Entity {

    public abstract JSONObject toJson();
}
