// Stand-in for the location SDK's strategy type: decides which fixes a loader hands on.
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MtLocationInfo;

/**
 * Whether a loader adopts a fix, and whether a fix is good enough to end the search.
 */
public interface LocationStrategy {

    boolean adopt(LocationInfo info);

    boolean adopt(MtLocationInfo mtInfo);

    boolean goodEnough(LocationInfo info);

    boolean goodEnough(MtLocationInfo mtInfo);

    String getName();

    void setConfig(LoadConfig config);

    LoadConfig getConfig();
}
