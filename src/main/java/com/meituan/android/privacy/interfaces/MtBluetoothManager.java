/*
 * Wraps BluetoothManager's connection queries behind an interface that tags each method with
 * privacy permission labels.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * @see android.bluetooth.BluetoothManager 类的包装接口
 */

public interface MtBluetoothManager {

    /**
     * Needs only the basic label, while both list queries below also carry the admin label.
     */
    @RequiresPermission("BlueTooth")
    int getConnectionState(BluetoothDevice device, int profile);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getConnectedDevices(int profile);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getDevicesMatchingConnectionStates(int profile, int[] states);

}
