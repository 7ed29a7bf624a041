/*
 * Lets a screen pick one contact from the system phone book and get back its name and phone
 * number, with the READ_CONTACTS permission checked before the contact is read. The host calls
 * startContact, then forwards its onActivityResult and onRequestPermissionsResult here. A
 * successful pick is stored in contactsIntent and the permission helper is run. doPermissionThing
 * then queries the contact and passes a PlaneContactData to the listener. doPermissionDeniedThing
 * opens a message screen, and startAppSetting opens the app's system settings page, whose result
 * is also routed back through onActivityResult.
 */
package com.meituan.android.contacts.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.activity.MessageActivity;
import com.meituan.android.contacts.model.bean.PlaneContactData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneBookAccesser implements IDoPermissionSomething{
    /**
     * Every method first calls PatchProxy.isSupport with its arguments; when that is true, the
     * call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnContactSelectedListener listener;
    private PhoneBookAccesserViewInterface view;
    private AndroidMPermission androidMPermission;
    private String permissionMsg;
    /**
     * Holds the pick result between onActivityResult and doPermissionThing; each successful pick
     * overwrites it and nothing clears it.
     */
    private Intent contactsIntent;
    public static final int DEFAULT_CODE_TO_CONTACTS = 101;
    public static final int DEFAULT_CODE_TO_SETTINGS = 103;
    /**
     * Numbers with more digits than this are cut to their last PHONE_LENGTH digits in
     * accessContactsInfo.
     */
    public static final int PHONE_LENGTH = 11;
    /**
     * These codes are static, so each new instance overwrites them for static callers. Each
     * instance matches its own results against the codes it was created with.
     */
    public static int requestCodeToContacts = DEFAULT_CODE_TO_CONTACTS;
    public static int requestCodeToSettings = DEFAULT_CODE_TO_SETTINGS;
    /**
     * Per-instance copies that onActivityResult and startAppSetting use, so later instances cannot
     * change what this one matches.
     */
    private int contactsRequestCode = DEFAULT_CODE_TO_CONTACTS;
    private int settingsRequestCode = DEFAULT_CODE_TO_SETTINGS;


    public void startContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14bef5504e4b0363e6fa8ea440e62422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14bef5504e4b0363e6fa8ea440e62422");
            return;
        }
        Intent intent = getIntent();
        try {
            // If no app handles the pick action, the exception is only logged and no result will
            // arrive.
            view.startActivityForResult(intent, contactsRequestCode);
        } catch (Exception e) {
            Log.e("", e.getMessage());//ActivityNotFoundException 找不到通讯录
        }
    }

    public static Intent getIntent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6c8e4b0f1f2ee37a1c290ff8de790d7f", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6c8e4b0f1f2ee37a1c290ff8de790d7f");
        }
        // On success, the chosen contact's URI comes back as the result intent's data, which
        // accessContactsInfo reads.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK"); // Action
        intent.setData(ContactsContract.Contacts.CONTENT_URI); // Data
        return intent;
    }

    /**
     * The host must forward its own activity results and permission results to this class, because
     * the intents are launched through it.
     */
    public interface PhoneBookAccesserViewInterface {
        void startActivityForResult(Intent intent, int requestCode);
        Activity getActivity();
    }

    /**
     * Returns true only when the result was consumed here. A cancelled pick under the default
     * codes (requestCode 101, RESULT_CANCELED) matches neither branch and returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "93c3550ff5b41a16ea50da931e31126e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "93c3550ff5b41a16ea50da931e31126e");
        }
        if (null == view.getActivity()) {
            return false;
        }
        if (requestCode == contactsRequestCode && resultCode == Activity.RESULT_OK) {
            contactsIntent = data;
            // The contact is not read here; doPermissionThing reads the stored intent, so the
            // permission check stands between the pick and the query.
            androidMPermission.execute();
            return true;
        } else if (requestCode == settingsRequestCode) {
            // Forwarded whatever the resultCode is, since returning from the settings page can
            // mean the user changed the permission.
            androidMPermission.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "3f8675a97bf2a1ce5ac60007d2239a6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "3f8675a97bf2a1ce5ac60007d2239a6c");
            return;
        }
        androidMPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void doPermissionThing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "236d5f8c5a21be4bd8e38f339f200746", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "236d5f8c5a21be4bd8e38f339f200746");
            return;
        }
        accessContactsInfo(contactsIntent);
    }

    private void accessContactsInfo(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "1a076b3ea3545b9c8ae6ea1fe5605027", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "1a076b3ea3545b9c8ae6ea1fe5605027");
            return;
        }
        // Any missing piece (no intent, no URI, failed lookup) ends the flow quietly, and the
        // listener is not called.
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri == null) return;
        String[] contacts = getPhoneContact(view.getActivity(), uri); // 获取联系人信息
        if (contacts == null) return;
        PlaneContactData data = new PlaneContactData();
        data.setName(contacts[0]);
        // Example: digits "008612345678901" (15 long) exceed 11, so substring(4, 15) keeps
        // "12345678901". Numbers of 11 digits or fewer, and null, pass through as is.
        if ((contacts[1] != null) && (contacts[1].length() > PHONE_LENGTH)) {
            String lastDigits = contacts[1].substring(contacts[1].length() - PHONE_LENGTH, contacts[1].length());
            data.setPhoneNum(lastDigits);
        } else {
            data.setPhoneNum(contacts[1]);
        }
        // The listener may be null, in which case the lookup still runs but its result is dropped.
        if (null != listener) {
            listener.onContactSelected(data);
        }
    }

    public interface OnContactSelectedListener {
        void onContactSelected(PlaneContactData data);
    }


    /**
     * 获取联系人
     * 此方式只能获取第一个电话和名字
     **/
    private String[] getPhoneContact(Context context, Uri contactData) {
        if (PatchProxy.isSupport(new Object[]{context, contactData}, this, changeQuickRedirect, false, "ea4e6512b4cbc47087e6510b916b872e", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{context, contactData}, this, changeQuickRedirect, false, "ea4e6512b4cbc47087e6510b916b872e");
        }
        // Index 0 holds the display name and index 1 the digits of the first number; either can
        // stay null.
        String[] result = new String[2];
        Cursor cursor = null;
        Cursor phone = null;
        try {
            //获得contentResolver
            ContentResolver contentResolver = context.getContentResolver();
            // A null projection returns every column of the picked contact row.
            cursor = contentResolver.query(contactData, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // The return value is not checked. An empty cursor makes getString throw, which the
            // catch logs, and the partly filled result is still returned.
            cursor.moveToFirst();
            //获取联系人姓名
            result[0] = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //获取联系人ID号
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // Looks up phone rows by contact ID; only the first row is read, so further numbers
            // are ignored.
            phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId},
                    null);
            if (phone == null) {
                return null;
            }
            phone.moveToFirst();
            String phoneNumber = phone
                    .getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (phoneNumber != null) {
                // Removes every non-digit, so "+1 (555) 010-2030" becomes "15550102030".
                result[1] = phoneNumber.replaceAll("[^\\d]*", "");
            }


        } catch (Exception e) {
            // Exceptions are swallowed, so callers get null only when a cursor is null, and
            // otherwise a possibly partial array.
            Log.e("", e.getMessage());
        } finally {
            // Each cursor is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
            try {
                if (phone != null)
                    phone.close();
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
        }

        return result;
    }

    @Override
    public void doPermissionDeniedThing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "713316b075803a5fed31fd3f4a8b81ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "713316b075803a5fed31fd3f4a8b81ed");
            return;
        }
        // The host may no longer have an Activity, and without one no screen can be opened.
        if (null == view.getActivity()) {
            return;
        }
        Resources resources = view.getActivity().getResources();
        // The body text is the caller's permissionMsg from the constructor, and the title comes
        // from a fixed string resource.
        MessageActivity.startActivity(view.getActivity(), resources.getString(R.string.trip_hplus_contacts_tips_title), permissionMsg);
    }

    @Override
    public void startAppSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b02bc083d9cac2dacfbe92b226cda3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b02bc083d9cac2dacfbe92b226cda3b");
            return;
        }
        if (view == null) {
            return;
        }
        // Opens this app's system details page. The result comes back under settingsRequestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", view.getActivity().getPackageName(), null));
        view.startActivityForResult(intent, settingsRequestCode);
    }

    /**
     * view.getActivity() must be non-null here, because it supplies resources and the context for
     * the permission helper.
     */
    public PhoneBookAccesser(OnContactSelectedListener listener, PhoneBookAccesserViewInterface view, int codeToContacts, int codeToSettings, int codeToPermission, String permissionMsg){
        if (PatchProxy.isSupport(new Object[]{listener, view, new Integer(codeToContacts), new Integer(codeToSettings), new Integer(codeToPermission), permissionMsg}, this, changeQuickRedirect, false, "db882e7b33ed92f6270ab5122f54c66e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener, view, new Integer(codeToContacts), new Integer(codeToSettings), new Integer(codeToPermission), permissionMsg}, this, changeQuickRedirect, false, "db882e7b33ed92f6270ab5122f54c66e");
            return;
        }
        this.listener = listener;
        this.view = view;
        Resources resources = view.getActivity().getResources();
        requestCodeToContacts = codeToContacts;
        requestCodeToSettings = codeToSettings;
        contactsRequestCode = codeToContacts;
        settingsRequestCode = codeToSettings;
        // Passes this as the callback, so the helper's outcome arrives in doPermissionThing,
        // doPermissionDeniedThing or startAppSetting.
        androidMPermission = new AndroidMPermission(view.getActivity(), Manifest.permission.READ_CONTACTS, resources.getString(R.string.trip_hplus_contacts_contacts_authority_tips), this);
        androidMPermission.setRequestPermissionCode(codeToPermission);
        // Uses the same code startAppSetting launches with, so onActivityResult can route that
        // result back to the helper.
        androidMPermission.setRequestAppSettingsCode(settingsRequestCode);
        this.permissionMsg = permissionMsg;
    }
}
