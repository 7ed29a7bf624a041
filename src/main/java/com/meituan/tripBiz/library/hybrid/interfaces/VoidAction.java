/*
 * Callback contract with no arguments or result, run through invoke().
 */
package com.meituan.tripBiz.library.hybrid.interfaces;

public interface VoidAction {
    void invoke();
}
