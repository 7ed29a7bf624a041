/*
 * Wraps Android's BluetoothLeScanner as an interface whose methods mirror the platform scan calls.
 * Each method carries a RequiresPermission annotation naming the privacy labels it is tagged with.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * @see android.bluetooth.le.BluetoothLeScanner 类的包装接口
 */

public interface MtBluetoothLeScanner {

    /**
     * Every startScan overload is tagged with all three labels, including the one-time location
     * label.
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    void startScan(final List<ScanFilter> filters, final ScanSettings settings,
                   final ScanCallback callback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    void startScan(final ScanCallback callback);

    /**
     * This overload reports results through the PendingIntent rather than a callback, and returns
     * the platform's int status, where zero means success.
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    int startScan(@Nullable List<ScanFilter> filters, @Nullable ScanSettings settings,
                  @NonNull PendingIntent callbackIntent);

    /**
     * Stopping is tagged with the admin label only, so it lists fewer labels than starting. Pass
     * the same callback that started the scan.
     */
    @RequiresPermission("BlueTooth.admin")
    void stopScan(ScanCallback callback);

    @RequiresPermission("BlueTooth.admin")
    void stopScan(PendingIntent callbackIntent);

}
