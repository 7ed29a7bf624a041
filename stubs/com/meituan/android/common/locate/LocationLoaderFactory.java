// Stand-in for the location SDK's loader factory: loaders that hand a caller location fixes.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

/**
 * Makes location loaders for a strategy.
 */
public interface LocationLoaderFactory {

    /** How a loader delivers: once on a refresh, or again and again on a timer. */
    enum LoadStrategy {
        refresh, timer
    }

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);
}
