/*
 * Callback contract for a device list: showing entries, reporting errors with or without numeric
 * codes, and signalling that devices changed.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface DeviceListView extends IBaseView {

    void showDeviceList(List<DeviceListResponse.DeviceInfo> deviceList);

    void showDeleteError(int code, String message);

    void showError(String message);

    void showErrorCode(int code, String message);

    void onDevicesChanged();
}
