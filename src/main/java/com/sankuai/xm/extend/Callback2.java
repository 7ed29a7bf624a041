/*
 * Declares a single no-argument, no-result callback run through execute().
 */
package com.sankuai.xm.extend;

public interface Callback2 {
    void execute();
}
