/*
 * Callback contract with no arguments or result, run through execute().
 */
package com.meituan.tripBiz.library.hybrid.interfaces;

public interface VoidTask {
    void execute();
}
