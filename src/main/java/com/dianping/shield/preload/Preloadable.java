/*
 * Declares only the two hooks, which take and return nothing, so all state lives in the
 * implementer.
 */
package com.dianping.shield.preload;

/**
 * A part that can be made ahead of use and kept for reuse: prepare readies it before use,
 * release drops what it holds so that it can be reused.
 */
public interface Preloadable {
    void prepare();

    void release();
}
