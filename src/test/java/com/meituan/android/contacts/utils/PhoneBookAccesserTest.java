/*
 * Runs PhoneBookAccesser against a fake contacts provider under Robolectric. The test registers
 * the provider for the contacts authority, grants READ_CONTACTS, and hands onActivityResult the
 * picked contact's URI. The view interface passes startActivityForResult on to a real activity.
 * The listener is the add method of a list, so every PlaneContactData the accesser delivers lands
 * in picked.
 */
package com.meituan.android.contacts.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import com.meituan.android.contacts.model.bean.PlaneContactData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Picking a contact: once READ_CONTACTS is granted, the picked contact's name and first number
 * reach the listener, the number as digits only and cut to its last 11.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneBookAccesserTest {

    /** The phone's contacts: one contact, 7, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries are told apart by the phone content URI prefix, and anything else is
            // answered as a contact lookup.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The contact id is read from the first selection argument, so a phone query for
                // any other id gets an empty cursor.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"+86 138-1234-5678"});
                }
                return phones;
            }
            // Every non-phone query returns this same single row, so the picked URI's id only
            // matters once the phone numbers are fetched with it.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID});
            contact.addRow(new Object[]{"Zhang San", "7"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactReachesListener() {
        // Registering the provider under ContactsContract.AUTHORITY routes the resolver's contact
        // and phone queries to it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final List<PlaneContactData> picked = new ArrayList<>();
        PhoneBookAccesser accesser = new PhoneBookAccesser(picked::add, new PhoneBookAccesser.PhoneBookAccesserViewInterface() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        }, 101, 103, 102, "tips");

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // 101 is the first request code given to the constructor, and with it the accesser claims
        // this result and returns true.
        assertTrue(accesser.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(contact)));
        assertEquals(1, picked.size());
        assertEquals("Zhang San", picked.get(0).getName());
        // The stored number loses its plus sign, spaces and dashes to become 8613812345678,
        // thirteen digits, and keeping the last 11 drops the leading 86.
        assertEquals("13812345678", picked.get(0).getPhoneNum());
    }
}
