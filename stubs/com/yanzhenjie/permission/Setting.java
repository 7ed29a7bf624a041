/*
 * Stand-in for the runtime-permission library's settings request (shrunk names as called):
 * a(Action) sets what runs on coming back, b() opens the app's system settings page. This
 * stand-in cannot see the return from that page, so the action runs once the page is opened.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Setting {

    public interface Action {
        void onAction();
    }

    private final Context context;
    private Action comeback;

    Setting(Context context) {
        this.context = context;
    }

    public Setting a(Action action) {
        comeback = action;
        return this;
    }

    public void b() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (comeback != null) {
            comeback.onAction();
        }
    }
}
