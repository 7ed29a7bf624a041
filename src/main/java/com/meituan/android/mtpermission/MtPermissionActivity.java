/*
 * Runs a one-shot permission round. It reads the asked permissions from the intent, asks Android
 * only for those not yet held, and always ends by posting one MtPermissionEvent and finishing. The
 * denied list is rebuilt from the live permission state rather than taken from the grant results,
 * so the event reflects what is held when the screen closes. Intent extras control the optional
 * explanation dialog: its text, its button labels, whether the settings button shows, and which
 * package the settings page opens for.
 */
package com.meituan.android.mtpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.android.mtpermission.busevent.MtBusProvider;
import com.meituan.android.mtpermission.busevent.MtPermissionEvent;

import java.util.ArrayList;

/**
 * The screen that asks Android for the permissions that {@link MtInstance} passes, then posts the
 * result on the bus. When some are denied and a deny message is set, it explains first, with a
 * button that opens the app's settings page.
 */
public class MtPermissionActivity extends Activity {

    private static final int REQUEST_CODE = 10;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves null, which deniedOf treats as nothing to ask, so the screen
        // finishes at once with an empty list.
        permissions = getIntent().getStringArrayExtra("permissions");
        ArrayList<String> needed = deniedOf(permissions);
        if (needed.isEmpty()) {
            finishWith(needed);
        } else if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asked only on first creation and not again when the screen is recreated.
            requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        // Recomputed from the current state instead of from grantResults; for example, if camera
        // and audio are asked and only camera is granted, denied is [audio].
        final ArrayList<String> denied = deniedOf(permissions);
        String message = getIntent().getStringExtra("deny_message");
        // No dialog when everything is granted or no deny message was passed; the caller hears the
        // result at once.
        if (denied.isEmpty() || TextUtils.isEmpty(message)) {
            finishWith(denied);
            return;
        }
        // Not cancelable, so back or an outside touch cannot close it; one of the buttons must end
        // the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setNegativeButton(getIntent().getStringExtra("cancel_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(denied);
                    }
                });
        // The settings button is shown when this extra is absent.
        if (getIntent().getBooleanExtra("setting_button", true)) {
            builder.setPositiveButton(getIntent().getStringExtra("setting_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getIntent().getStringExtra("package_name"))));
                    // The denied list is posted right after settings opens, so a change the user
                    // makes there does not reach this event.
                    finishWith(denied);
                }
            });
        }
        builder.show();
    }

    private ArrayList<String> deniedOf(String[] asked) {
        ArrayList<String> denied = new ArrayList<>();
        if (asked != null) {
            for (String permission : asked) {
                // checkCallingOrSelfPermission answers for this process when it is not serving an
                // IPC call.
                if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private void finishWith(ArrayList<String> denied) {
        // Posted before finish, on the calling thread, which is the main thread on every path
        // here.
        MtBusProvider.getInstance().post(new MtPermissionEvent(denied));
        finish();
    }
}
