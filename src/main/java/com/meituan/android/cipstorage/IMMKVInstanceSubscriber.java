/*
 * Callback with one no-argument method, onInstanceInvalid, for implementers to react to.
 */
package com.meituan.android.cipstorage;

public interface IMMKVInstanceSubscriber {
    void onInstanceInvalid();
}
