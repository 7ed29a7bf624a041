/*
 * Two constants with no fields or methods; ENABLED has ordinal 0 and DISABLED ordinal 1.
 */
package com.meituan.epassport.base.staterx;

/**
 * Whether a watched view's input lets its target be used.
 */
public enum State {
    ENABLED,
    DISABLED
}
