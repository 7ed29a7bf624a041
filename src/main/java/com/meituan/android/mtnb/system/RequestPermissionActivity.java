/*
 * Asks the user for contacts permissions on behalf of GetContactsCommand and reports the outcome
 * to its waiting listener. onCreate takes the listener out of MTNB by the key in the intent extra,
 * then requests both contacts permissions. onRequestPermissionsResult turns the grant results into
 * one boolean, calls the listener and finishes the activity.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.mtnb.MTNB;

public class RequestPermissionActivity extends Activity {
    private static final int REQUEST_CONTACT_PERMISSION = 0;
    public static final String REQUEST_CONTACTS = "request_contacts_permission";
    private OnGetContactPermissionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String listenerKey = getIntent().getStringExtra(REQUEST_CONTACTS);
            // Removing the listener on lookup means it is delivered at most once. A missing key or
            // an object of another type leaves listener null; the request still goes ahead, and no
            // one is told the result.
            Object callbackListener = MTNB.getAndRemoveListenerObject(listenerKey);
            if (callbackListener instanceof OnGetContactPermissionListener) {
                listener = (OnGetContactPermissionListener) callbackListener;
            }
        }
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
        }, REQUEST_CONTACT_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACT_PERMISSION) {
            // Both permissions must be granted for true; a granted read with a denied write
            // reports false.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                requestCallback(true);
            } else {
                requestCallback(false);
            }
            // Only a result for this activity's own request code finishes it.
            finish();
        }
    }

    private void requestCallback(boolean isAgree) {
        if (listener != null) {
            listener.onGetContactPermission(isAgree);
        }
    }
}
