package com.meituan.android.yoda.model.behavior.entry;

/**
 * One recorded user action; its text is what the behaviour token carries.
 */
public interface Entry {

    /**
     * Gives the entry back to its type's pool.
     */
    void recycle();
}
