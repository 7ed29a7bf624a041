/*
 * Lets the page show or hide the native navigation bar. The message's flag goes to
 * onNavigationBarHidden on the activity when it implements OnWebviewChangedListener, and otherwise
 * to the JsBridge's webview-changed listener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

public class SetNavigationBarCommand extends JsAbstractWebviewCodeCommand {

    class NavigationBarFlag {
        public int flag;
    }
    
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        NavigationBarFlag locationData = null;
        locationData = new Gson().fromJson(message.getData(), NavigationBarFlag.class);
        JsNativeBridge bridge = getJsBridge();
        if (locationData != null && bridge != null) {
            Activity activity = bridge.getActivity();
            if (activity != null && activity instanceof OnWebviewChangedListener) {
                ((OnWebviewChangedListener) activity).onNavigationBarHidden(locationData.flag);
            } else if (bridge instanceof JsBridge) {
                OnWebviewChangedListener listener = ((JsBridge) bridge).getWebviewChangedListener();
                if (listener != null) {
                    listener.onNavigationBarHidden(locationData.flag);
                }
            }
        }

        // Status 10 and message success are reported even when the data was null or no listener
        // was found.
        CommonResponse locationResult = new CommonResponse();
        locationResult.status = 0;
        locationResult.message = "success";
        result.setStatus(10);
        return locationResult;
    }

}
