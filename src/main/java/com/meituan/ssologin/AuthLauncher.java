/*
 * Adds the callback to AuthManager's shared list, then starts AuthorizationActivity, passing the
 * client id and a show-UI flag as intent extras under fixed keys.
 */
package com.meituan.ssologin;

import android.app.Activity;
import android.content.Intent;

import com.meituan.ssologin.callback.AuthCallback;
import com.meituan.ssologin.view.activity.AuthorizationActivity;

/**
 * Starts an authorization with the stored ticket-granting cookie; the callback hears the ssoid.
 */
public final class AuthLauncher {

    private AuthLauncher() {
    }

    public static void startAuthorization(Activity activity, String clientId, AuthCallback callback) {
        // A null callback is dropped by addCallback, but the page still starts.
        AuthManager.instance.addCallback(callback);
        Intent intent = new Intent(activity, AuthorizationActivity.class);
        intent.putExtra("key_client_id", clientId);
        intent.putExtra("key_show_ui", true);
        activity.startActivity(intent);
    }
}
