/*
 * Declares two RxJava calls keyed by a QR code string: listing devices, and deleting one device by
 * id. Each wraps its payload in DeviceBaseResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

public interface DeviceApi {
    io.reactivex.Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String qrCode);

    io.reactivex.Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice2(String qrCode, String deviceId);
}
