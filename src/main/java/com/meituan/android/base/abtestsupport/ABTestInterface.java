package com.meituan.android.base.abtestsupport;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The A/B tests of the app: the strategy in force for each experiment key, loaded from the A/B test
 * service.
 */
public interface ABTestInterface {

    /** The strategy in force for the key, or null when none is known. */
    String getStrategy(String key);

    /** The call factory that {@link #load} sends its request through. */
    ABTestInterface setRawCallFactory(RawCall.Factory factory);

    /** Asks the service for this device's strategies in the city, and keeps them. */
    void load(long cityId, String uuid);
}
