/*
 * Defines a one-method text logging callback; DEFAULT throws every message away.
 */
package com.meituan.android.httpdns;

public interface Logger {

    public final static Logger DEFAULT = new Logger() {
        @Override
        public void log(String text) {
            //NOP
        }
    };

    void log(String text);
}
