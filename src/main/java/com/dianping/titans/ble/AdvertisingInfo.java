/*
 * Holds one page request to advertise over BLE and turns its text fields into what the platform
 * builders need. serviceUuid parses the id and dataBytes decodes the hex, and each gives null on
 * bad input. isValid combines both checks with the timeout rule. TitansBleManager builds its
 * advertisement data from these same two methods.
 */
package com.dianping.titans.ble;

import android.os.ParcelUuid;
import android.text.TextUtils;

import java.util.UUID;

/**
 * What a page asks to advertise over BLE: hex service data under a service UUID (16-bit short
 * form or full), for at most {@code timeout} milliseconds (0: until stopped).
 */
public class AdvertisingInfo {
    /**
     * Tail of the Bluetooth base UUID: a 4-character id such as "180f" becomes
     * "0000180f-0000-1000-8000-00805f9b34fb".
     */
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    public final String data;
    public final String serviceId;
    public final int timeout;

    public AdvertisingInfo(String data, String serviceId, int timeout) {
        this.data = data;
        this.serviceId = serviceId;
        this.timeout = timeout;
    }

    /** Whether the service id is a UUID and the timeout not negative; with checkData, the data hex too. */
    public boolean isValid(boolean checkData) {
        if (timeout < 0 || serviceUuid() == null) {
            return false;
        }
        // With checkData false, a request with no data passes.
        return !checkData || dataBytes() != null;
    }

    /** The service UUID, or null when the id is none. */
    public ParcelUuid serviceUuid() {
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }
        // Only length 4 counts as the short form, and any other length is parsed as a full UUID.
        // UUID.fromString throws on bad text, which becomes null.
        String id = serviceId.length() == 4 ? "0000" + serviceId + BASE_UUID_TAIL : serviceId;
        try {
            return new ParcelUuid(UUID.fromString(id));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The service data, or null when it is empty or no even-length hex. */
    public byte[] dataBytes() {
        if (TextUtils.isEmpty(data) || data.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit gives -1 for a non-hex character, which is caught below; upper and
            // lower case both pass.
            int high = Character.digit(data.charAt(2 * i), 16);
            int low = Character.digit(data.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // Example: "0aFf" gives 0x0a, then 0xff, which is stored as -1 in the signed byte.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
