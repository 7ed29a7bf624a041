/*
 * Stand-in for the Picasso JS core's value: what a bridge method hands back to the script. No
 * script engine runs in this build, so it only holds the Java value (a boolean, a string, a JSON
 * object or nothing) for the caller to read.
 */
package com.dianping.jscore;

import org.json.JSONObject;

public class Value {
    private final Object value;

    public Value() {
        this.value = null;
    }

    public Value(boolean value) {
        this.value = value;
    }

    public Value(String value) {
        this.value = value;
    }

    public Value(JSONObject value) {
        this.value = value;
    }
}
