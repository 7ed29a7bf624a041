// Stand-in for the location SDK's fix from its own (network) locator; nothing here makes one.
package com.meituan.android.common.locate;

/**
 * A fix of the SDK's own locator: whether it is a cached one, and when it was got (elapsedRealtime, ms).
 */
public class MtLocationInfo {
    public boolean isCachedLocation;
    public long locationGotTime;
}
