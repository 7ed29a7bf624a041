/*
 * Handles a JavaScript bridge command that returns the device's phone contacts to the web page.
 * onExecute prepares a response with status 0 and "ok", then getContactData checks the contacts
 * permissions: when one is granted it fills response.data at once, so the returned response
 * already carries the list. Otherwise it stores a listener in MTNB under a key and starts a
 * permission activity with that key. The listener's callback fills the same response and pushes it
 * with toNotify.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;

import java.util.ArrayList;
import java.util.List;

public class GetContactsCommand extends JsAbstractWebviewCodeCommand {
    @Override
    public Object onExecute(final JsNativeCommandResult jsNativeCommandResult) {
        jsNativeCommandResult.setStatus(10);
        final GetContactsResponse response = new GetContactsResponse();
        response.status = 0;
        response.message = "ok";
        // getContactData's return value is ignored because it writes response.data itself on the
        // granted path; when there is no activity, data stays null.
        getContactData(new OnGetContactPermissionListener() {
            @Override
            public void onGetContactPermission(boolean result) {
                ContactData data = new ContactData();
                if (result) {
                    data.authoried = true;
                    // getContacts gets true here, so its guard only rejects a null activity, which
                    // would leave authoried true with a null list.
                    data.contactList = getContacts(getJsBridge().getActivity(), true);
                } else {
                    data.authoried = false;
                    data.contactList = null;
                }
                response.data = data;
                // The user answered the permission request: the page gets the contacts now.
                toNotify(jsNativeCommandResult, response);
            }
        }, response);
        return response;
    }

    /**
     * 获取联系人数据
     */
    private ContactData getContactData(OnGetContactPermissionListener listener, GetContactsResponse response) {
        Activity activity = getJsBridge().getActivity();
        if (activity == null) {
            return null;
        }
        // Either permission is enough, so holding only WRITE_CONTACTS also takes the direct read
        // path.
        if (ActivityCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // get contacts
            ContactData data = new ContactData();
            data.authoried = true;
            data.contactList = getContacts(activity, true);
            response.data = data;
            return data;
        } else {
            // 请求权限，结果通过保存的listener回调
            String listenerKey = String.valueOf(listener.hashCode());
            MTNB.addListenerObject(listenerKey, listener);
            Intent intent = new Intent("com.meituan.android.mtnb.request_permission");
            intent.putExtra(RequestPermissionActivity.REQUEST_CONTACTS, listenerKey);
            activity.startActivity(intent);
            return null;
        }
    }

    /**
     * 获取联系人列表
     *
     * @param authoried 是否被授权
     */
    private List<ContactItem> getContacts(Activity activity, boolean authoried) {
        if (activity == null || !authoried) {
            // 未被授权或者Activity不存在
            return null;
        }
        // get contacts
        String[] phoneCols = new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor phones = activity.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneCols, null, null, null);
        List<ContactItem> phoneItems = new ArrayList<>();
        // A null or empty cursor yields an empty list, not null; moveToFirst is needed because a
        // fresh cursor sits before the first row.
        if (phones != null && phones.getCount() > 0) {
            phones.moveToFirst();
            do {
                ContactItem item = new ContactItem();
                item.firstName = "";
                // Indexes follow phoneCols: 1 is the display name, 2 the number; the whole name
                // lands in lastName, and a contact with two numbers gives two items.
                item.lastName = phones.getString(1);// 联系人姓名
                item.phone = phones.getString(2);// 联系人电话
                phoneItems.add(item);
            } while (phones.moveToNext());
        }
        if (phones != null) {
            phones.close();
        }
        return phoneItems;
    }

    /**
     * status and message stay 0 and "ok" even on denial; the outcome is carried by data.authoried.
     */
    class GetContactsResponse {
        public int status;
        public String message;
        public ContactData data;
    }

    class ContactData {
        public boolean authoried;
        public List<ContactItem> contactList;
    }

    class ContactItem {
        public String firstName;
        public String lastName;
        public String phone;
    }
}
