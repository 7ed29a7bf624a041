/*
 * Contract exposing a size and whether loading has finished.
 */
package com.dianping.gcoptimize;

public interface PreloadSource {
    int getSize();
    boolean isLoaded();
}
