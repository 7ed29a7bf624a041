/*
 * Stand-in for the unified device id SDK's callback: hears the device id.
 */
package com.meituan.android.common.unionid.oneid.cache;

public interface IOneIdCallback {

    void call(String oneId);
}
