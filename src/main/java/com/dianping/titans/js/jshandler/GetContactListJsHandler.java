/*
 * Returns the device's phone contacts to the JS caller, first obtaining READ_CONTACTS permission
 * if needed. exec queries at once when permission is held; otherwise it asks the host activity for
 * permission. The answer arrives in onRequestPermissionsResult, which either runs the query or
 * reports failure. The query runs on the KNB thread pool, can be paged by the limit and index
 * arguments, and replies with one {firstName, lastName, phone} object per phone row. Every reply
 * carries authorized and _apiVersion.
 */
package com.dianping.titans.js.jshandler;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.sankuai.meituan.android.knb.KNBRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContactListJsHandler extends BaseJsHandler {
    /**
     * Ties the request made in exec to the matching branch in onRequestPermissionsResult; results
     * with other codes are ignored here.
     */
    private int REQUEST_PERMISSION_CODE = 120;

    @Override
    public void exec() {
        if (isPermissionGranted(jsHost().getContext(), Manifest.permission.READ_CONTACTS)) {
            queryAndReturnContacts();
        } else if (jsHost().getActivity() != null){
            ActivityCompat.requestPermissions(jsHost().getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CODE);
        }else {
            // Without an activity the permission cannot be requested, so the failure reply is sent
            // right away.
            jsFailedCallback();
        }
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_PERMISSION_CODE){
            // An empty grantResults array counts as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                queryAndReturnContacts();
            }else {
                jsFailedCallback();
            }
        }
    }

    private void queryAndReturnContacts() {
        KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                int limit = 0;
                int index = 0;
                // index is read only when limit is present; otherwise both stay 0 and every row is
                // returned.
                if(jsBean().argsJson.has("limit")){
                    limit = jsBean().argsJson.optInt("limit");
                    index = jsBean().argsJson.optInt("index");
                }
                // A limit of 0 or less turns paging off, even when index is given.
                boolean hasLimit = limit > 0 ;
                String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                String sortOrder;
                if(hasLimit) {
                    // Paging is appended to the sort order because the query takes no separate
                    // limit argument; limit 20 and index 40 give "_id asc LIMIT 20 OFFSET 40",
                    // that is rows 41 to 60.
                    sortOrder = ContactsContract.CommonDataKinds.Phone._ID + " asc " + String.format("LIMIT %d OFFSET %d", limit, index);
                } else {
                    sortOrder = ContactsContract.CommonDataKinds.Phone._ID + " asc ";
                }
                JSONObject result = new JSONObject();
                ContentResolver contentResolver = jsHost().getContext().getContentResolver();
                Cursor cursor = null;
                boolean authorized = false;
                try {
                    cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            projections, null, null, sortOrder);
                    // authorized becomes true whenever the query returns without throwing, even if
                    // the cursor is null or empty; a thrown exception leaves it false and the list
                    // empty.
                    authorized = true;
                } catch (Exception e) {
                }
                JSONArray contactList = new JSONArray();
                if (cursor != null) {
                    // Each row is one phone number, so a contact with several numbers appears once
                    // per number; the full display name goes in firstName and lastName is always
                    // "".
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        String number = cursor.getString(1);
                        JSONObject iterm = new JSONObject();
                        try {
                            iterm.put("firstName", name);
                            iterm.put("lastName", "");
                            iterm.put("phone", number);
                            contactList.put(iterm);
                        } catch (JSONException e) {
                        }
                    }
                    cursor.close();
                }
                try {
                    // A JSON failure here still sends whatever fields were already put.
                    result.put("authorized", authorized);
                    result.put("contactList", contactList);
                    //每个js接口需要加的版本号
                    result.put("_apiVersion", getApiVersion());
                } catch (Exception e) {
                }
                jsCallback(result);
            }
        });
    }

    /**
     * Sent both when no activity can ask for permission and when the request is denied; it is the
     * only reply with status "fail" and errorCode "-100".
     */
    private void jsFailedCallback(){
        JSONObject result = new JSONObject();
        try {
            result.put("authorized", false);
            result.put("errorCode", "-100");
            result.put("errorMsg", "no auth");
            //每个js接口需要加的版本号
            result.put("_apiVersion", getApiVersion());
            result.put("status", "fail");
        } catch (JSONException e) {
            //ignore
        }
        jsCallback(result);
    }

    @Override
    public String getApiVersion() {
        // Sent as _apiVersion in both the success and the failure replies.
        return "1.1.0";
    }
}
