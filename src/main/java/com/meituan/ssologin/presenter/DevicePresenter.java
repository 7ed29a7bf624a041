/*
 * Loads and deletes the user's devices through DeviceManagerImpl and reports each outcome to a
 * DeviceListView. Both calls run the same pipeline: the RxHelper thread transformer bound to the
 * view, a filter that hands 401 responses to the view and drops them, then a KNetObserver. That
 * observer registers its Disposable with the inherited set and maps status 200 to success and any
 * other status to an error callback. Transport failures reach the view with code -1.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.biz.impl.DeviceManagerImpl;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.DeviceListView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public class DevicePresenter extends BasePresenter {
    private DeviceApi deviceBiz;
    private DeviceListView view;

    public DevicePresenter(DeviceListView view) {
        this.view = view;
        deviceBiz = new DeviceManagerImpl();
    }

    public void loadDevices(String token) {
        // The 401 filter sits after the thread transformer, so a dropped 401 never reaches
        // onResult and the view hears about it only through onDevicesChanged.
        deviceBiz.queryDevices2(token)
                .compose(RxHelper.singleModeThread(view))
                .filter(createAuthFilter(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object result) {
                        this.handleListResponse((DeviceBaseResponse<DeviceListResponse>) result);
                    }

                    private void handleListResponse(DeviceBaseResponse<DeviceListResponse> response) {
                        // Only 200 is success; any other status that passed the filter takes its
                        // code and message from the error object.
                        if (response.getStatus() == 200) {
                            view.showDeviceList(response.getData().getDevices());
                        } else {
                            view.showErrorCode(response.getError().getCode(), response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // -1 is not an HTTP status, so the view can tell a transport failure from
                        // a server reply.
                        view.showErrorCode(-1, msg);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Registering here lets the inherited dispose() cancel this request.
                        disposables.add(d);
                    }
                });
    }

    // Lets the view handle a 401 response and drops it from the stream.
    private Predicate<DeviceBaseResponse> createAuthFilter(DeviceListView view) {
        return new Predicate<DeviceBaseResponse>() {
            @Override
            public boolean test(DeviceBaseResponse deviceBaseResponse) {
                // Returning false drops the item, so onResult is not called for a 401.
                if (deviceBaseResponse.getStatus() == 401) {
                    view.onDevicesChanged();
                    return false;
                }
                return true;
            }
        };
    }

    public void deleteDevice(String uuid, String deviceId) {
        deviceBiz.deleteDevice2(uuid, deviceId)
                .compose(RxHelper.singleModeThread(view))
                .filter(createAuthFilter(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object result) {
                        handleDeleteResponse((DeviceBaseResponse<DeleteDeviceResponse>) result);
                    }

                    private void handleDeleteResponse(DeviceBaseResponse<DeleteDeviceResponse> response) {
                        if (response.getStatus() == 200) {
                            view.showError(deviceId);
                        } else {
                            // A failed delete carries its message in data rather than in an error
                            // object, unlike the list call.
                            view.showDeleteError(response.getStatus(), response.getData().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showDeleteError(-1, msg);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Same registration as the list call, so dispose() also cancels a pending
                        // delete.
                        disposables.add(d);
                    }
                });
    }
}
