/*
 * Final-field carrier for MethodStartCommand.execute. The args array is held and returned as
 * given, so changing its elements changes what every holder sees.
 */
package com.meituan.android.common.holmes.commands.method;

/**
 * A watched method at its start: the object it runs on (null for a static method) and its
 * arguments.
 */
public class MethodStartArgs {
    private final Object source;
    private final Object[] args;

    public MethodStartArgs(Object source, Object[] args) {
        this.source = source;
        this.args = args;
    }

    public Object getSource() {
        return source;
    }

    public Object[] getArgs() {
        return args;
    }
}
