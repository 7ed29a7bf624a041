/*
 * A plain record that a diagnosis command fills: notes and stack-trace strings are appended in
 * order, and named objects are kept in the order they were first added.
 */
package com.meituan.android.common.holmes.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one diagnosis command found, under the key of the step before it: notes, errors and the
 * objects it copied out of the running app, by name.
 */
public class Data {
    public final String key;
    public final String type;
    public final List<String> infos = new ArrayList<>();
    public final List<String> errors = new ArrayList<>();
    /**
     * A LinkedHashMap keeps names in first-insert order; adding a name again replaces its object
     * but keeps its position.
     */
    public final Map<String, Object> originalObjects = new LinkedHashMap<>();

    public Data(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public void addInfo(String info) {
        infos.add(info);
    }

    public void addError(Throwable throwable) {
        // Only the stack-trace text of the throwable is kept, so errors holds strings alone.
        errors.add(Log.getStackTraceString(throwable));
    }

    public void addOriginalObject(String name, Object object) {
        originalObjects.put(name, object);
    }
}
