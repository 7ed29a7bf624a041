/*
 * Contract for a session's key, type and current text, plus reading and clearing its stored copy.
 */
package com.meituan.android.common.performance.serialize;

public interface ISession {
    String getKey();

    String getType();

    String getSession();

    String getSessionFromDB();

    void clearDB();
}
