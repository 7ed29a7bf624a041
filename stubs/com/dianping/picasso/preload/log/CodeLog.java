/*
 * Stand-in for the Picasso preload SDK's log sink, which the host fills.
 */
package com.dianping.picasso.preload.log;

public interface CodeLog {
    void i(Class cls, String message);

    void i(Class cls, String tag, String message);

    void e(Class cls, String message);

    void e(Class cls, String tag, String message);

    void print(String tag, String message);
}
