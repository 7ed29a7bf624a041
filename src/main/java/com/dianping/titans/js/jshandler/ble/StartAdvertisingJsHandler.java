/*
 * Handles a JavaScript request to start Bluetooth LE advertising. exec checks in turn the API
 * level, BLE hardware, Bluetooth state, advertising support, location service and location
 * permission, and answers with a distinct error at the first failure. It then builds advertising
 * parameters from the call's JSON and passes them, with this handler, to the shared BLE manager.
 * The parsed parameters are kept so onDestroy can stop the same advertising.
 */
package com.dianping.titans.js.jshandler.ble;

import android.os.Build;

import com.dianping.titans.ble.AdvertisingInfo;
import com.dianping.titans.ble.BluetoothUtils;
import com.dianping.titans.ble.TitansBleManager;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

import org.json.JSONObject;

public class StartAdvertisingJsHandler extends BaseJsHandler {

    /**
     * Stays null unless exec passes every check, so onDestroy then skips stopping.
     */
    private AdvertisingInfo args = null;

    @Override
    public void exec() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || !BluetoothUtils.hasBLESystemFeature(jsHost().getContext())) {
            jsCallbackError(KNBJsErrorInfo.Error_7_Api_Not_Support);
            return;
        }

        if (!BluetoothUtils.isBluetoothServiceEnable()) {
            jsCallbackError(547, "bluetooth not enable");
            return;
        }

        if (!BluetoothUtils.isSupportBleAdvertising()) {
            jsCallbackError(548, "bluetooth advertising not support");
            return;
        }

        if (!BluetoothUtils.isLocationServiceEnable(jsHost().getContext())) {
            jsCallbackError(546, "location service not enable");
            return;
        }

        if (!BluetoothUtils.hasLocationPermission(jsHost().getContext())) {
            jsCallbackError(550, "location permission not granted");
            return;
        }

        JSONObject object = jsBean().argsJson;
        // A missing argument object becomes empty, giving empty strings and a zero timeout for
        // isValid to judge.
        if (object == null) {
            object = new JSONObject();
        }
        args = new AdvertisingInfo(object.optString("data"), object.optString("serviceId"), object.optInt("timeout"));

        if (!args.isValid(true)) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
        } else {
            TitansBleManager.getInstance().startAdvertising(jsHost().getContext(), args, this);
        }
    }

    @Override
    public void onDestroy() {
        // Same API-level guard as exec, which starts nothing below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Stop the advertising started by exec, if any
        if (args != null && args.isValid(true)) {
            TitansBleManager.getInstance().stopAdvertisingInfo(jsHost().getContext(), args);
        }
    }
}
