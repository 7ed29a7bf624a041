/*
 * Stand-in for the Shield page framework's monitor steps: the names under which a step monitor
 * records its steps. Only the step that the built files record is here.
 */
package com.dianping.shield.monitor;

public enum MonitorStep {
    SHIELD_STEP_FIRST("step1");

    private final String key;

    MonitorStep(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The other version's name of getKey. */
    public String getValue() {
        return key;
    }
}
