/*
 * Keeps one process-wide instance whose running map ties each service id to the AdvertiseCallback
 * the platform needs to stop that advertisement. startAdvertising first stops any advertisement
 * under the same id, then builds non-connectable, low-latency settings and data from
 * AdvertisingInfo, starts it and records the callback. The page is answered later from that
 * callback, or at once when no advertiser exists or the start is refused. Both public methods are
 * synchronized on the instance, so the map is only touched under its lock.
 */
package com.dianping.titans.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the BLE advertisements that pages start, one per service id, and answers the page's
 * handler when the device has started one or failed to.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TitansBleManager {
    /** The longest advertising timeout the platform takes, in milliseconds. */
    private static final int MAX_TIMEOUT = 180000;
    private static final int ERROR_ADVERTISE_FAILED = 549;

    private static final TitansBleManager INSTANCE = new TitansBleManager();

    /**
     * Maps each service id to the callback passed to startAdvertising; stopAdvertising needs that
     * same object.
     */
    private final Map<String, AdvertiseCallback> running = new HashMap<>();

    public static TitansBleManager getInstance() {
        return INSTANCE;
    }

    /** Starts advertising {@code info}, in place of one already running under its service id. */
    public synchronized void startAdvertising(Context context, AdvertisingInfo info, final BaseJsHandler handler) {
        BluetoothLeAdvertiser advertiser = advertiser();
        if (advertiser == null) {
            handler.jsCallbackError(548, "bluetooth advertising not support");
            return;
        }
        // Stops the earlier advertisement under this id first; otherwise the put below would
        // overwrite its callback and leave it running with no way to stop it. The call reenters
        // this object's lock, which Java allows.
        stopAdvertisingInfo(context, info);
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false)
                .setTimeout(Math.min(info.timeout, MAX_TIMEOUT))
                .build();
        AdvertiseData data = new AdvertiseData.Builder()
                .addServiceUuid(info.serviceUuid())
                .addServiceData(info.serviceUuid(), info.dataBytes())
                .build();
        AdvertiseCallback callback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                handler.jsCallback();
            }

            @Override
            public void onStartFailure(int errorCode) {
                handler.jsCallbackError(ERROR_ADVERTISE_FAILED, "advertising failed: " + errorCode);
            }
        };
        try {
            advertiser.startAdvertising(settings, data, callback);
            // Recorded only when the start returned without throwing.
            running.put(info.serviceId, callback);
        } catch (SecurityException e) {
            // Android 12+ asks for the BLUETOOTH_ADVERTISE permission at run time.
            handler.jsCallbackError(ERROR_ADVERTISE_FAILED, "bluetooth advertise permission not granted");
        }
    }

    /** Stops the advertisement running under {@code info}'s service id, if any. */
    public synchronized void stopAdvertisingInfo(Context context, AdvertisingInfo info) {
        // The entry is removed even when no advertiser is available, so the map forgets the id
        // either way.
        AdvertiseCallback callback = running.remove(info.serviceId);
        BluetoothLeAdvertiser advertiser = advertiser();
        if (callback != null && advertiser != null) {
            advertiser.stopAdvertising(callback);
        }
    }

    private static BluetoothLeAdvertiser advertiser() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeAdvertiser();
    }
}
