/*
 * Shared static list of accelerometer samples; the fingerprint provider returns it, and sensor
 * registration stops once it holds five.
 */
package com.meituan.tripBiz.library.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;

import java.util.ArrayList;
import java.util.List;

public class AccelerometerInfoCache {

  public static final List<AccelerometerInfo> accelerometerInfos = new ArrayList<>();

}
