/*
 * Logging contract with four levels, each taking a tag, message and varargs; error also accepts a
 * Throwable.
 */
package com.sankuai.xm.extend;

public interface Logger2 {
    void debug(Object tag, String msg, Object... args);

    void info(Object tag, String msg, Object... args);

    void warn(Object tag, String msg, Object... args);

    void error(Object tag, String msg, Object... args);

    void error(Object tag, Throwable t);

    void error(Object tag, Throwable t, String msg, Object... args);
}
