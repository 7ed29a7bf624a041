/*
 * Answers a page's getUserInfo request synchronously with a user id and uuid taken from a
 * user-info listener. If the bridge's activity implements OnGetUserInfoListener, that activity is
 * used; otherwise the listener registered on the bridge is used. When neither yields data, the
 * response falls back to a fixed error payload, so the returned object never has null data.
 */
package com.meituan.android.mtnb.account;

import android.app.Activity;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

public class GetUserInfoCommand extends JsAbstractWebviewCodeCommand {
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        JsBridge jsBridge = getJsBridge();

        UserInfoResponse userInfoResponse = new UserInfoResponse();
        if (jsBridge != null) {
            Activity activity = jsBridge.getActivity();

            // The activity wins over the bridge's listener whenever it implements the interface.
            if (activity != null &&
                    activity instanceof OnGetUserInfoListener) {
                OnGetUserInfoListener listener = (OnGetUserInfoListener) activity;
                UserInfo userInfo = new UserInfo();
                userInfo.userId = listener.getMUserId();
                userInfo.uuid = listener.getUuid();
                userInfoResponse.data = userInfo;
            } else if (jsBridge != null) {
                OnGetUserInfoListener listener = jsBridge.getUserInfoListener();
                if (listener != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = listener.getMUserId();
                    userInfo.uuid = listener.getUuid();
                    userInfoResponse.data = userInfo;
                }
            }
        }
        // Failure gives status 1, message "failed", userId "-1" and an empty uuid. Success gives
        // status 0.
        if (userInfoResponse.data == null) {
            userInfoResponse.status = 1;
            userInfoResponse.message = "failed";
            UserInfo errInfo = new UserInfo();
            errInfo.userId = "-1";
            errInfo.uuid = "";
            userInfoResponse.data = errInfo;
        } else {
            userInfoResponse.status = 0;
            userInfoResponse.message = "success";
        }
        return userInfoResponse;
    }

    /**
     * Returned as-is from onExecute; its public fields are the shape the page receives.
     */
    private static class UserInfoResponse {
        public int status;
        public String message;
        public UserInfo data;
    }

    private static class UserInfo {
        public String userId;
        public String uuid;
    }
}
