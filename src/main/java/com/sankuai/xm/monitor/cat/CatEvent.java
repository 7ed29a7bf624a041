/*
 * Holds an immutable network event: the command, its result code and its duration in milliseconds.
 */
package com.sankuai.xm.monitor.cat;

/**
 * A network event for the CAT monitor: the command or URL, its result code and how long it took.
 */
public class CatEvent {
    private final String command;
    private final int code;
    private final long durationMillis;

    public CatEvent(String command, int code, long durationMillis) {
        this.command = command;
        this.code = code;
        this.durationMillis = durationMillis;
    }

    @Override
    public String toString() {
        // Prints all three fields, for example CatEvent{command=login, code=0, duration=120}.
        return "CatEvent{command=" + command + ", code=" + code + ", duration=" + durationMillis + '}';
    }
}
