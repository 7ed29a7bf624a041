/*
 * Final-field carrier passed to MethodEndCommand.execute. Either value may be null, so a null
 * return value alone doesn't mean the method threw.
 */
package com.meituan.android.common.holmes.commands.method;

/**
 * A watched method at its end: what it returned, or what it threw.
 */
public class MethodEndArgs {
    private final Object returnValue;
    private final Throwable returnException;

    public MethodEndArgs(Object returnValue, Throwable returnException) {
        this.returnValue = returnValue;
        this.returnException = returnException;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public Throwable getReturnException() {
        return returnException;
    }
}
