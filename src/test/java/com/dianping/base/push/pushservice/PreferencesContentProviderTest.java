/*
 * Writes, reads and deletes one long preference through the content provider, and checks that an
 * absent key reads as the default passed in the query.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The push preferences, shared between processes through the manifest's provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesContentProviderTest {
    private static final String BASE = "content://com.meituan.tripBizApp.dppush/";

    private String read(ContentResolver resolver, String type, String defValue) {
        // The path names the value type, and name, key and defValue go in the query.
        Uri uri = Uri.parse(BASE + type + "?name=push&key=k&defValue=" + defValue);
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The value comes back as text in the first column, even for a long.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void valuesWrittenByTypeAreReadBackAndRemoved() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // An unset key gives back the default.
        assertEquals("none", read(resolver, "string", "none"));
        ContentValues values = new ContentValues();
        values.put("value", 42L);
        resolver.insert(Uri.parse(BASE + "long?name=push&key=k"), values);
        assertEquals("42", read(resolver, "long", "0"));
        // After the delete, the default 7 is returned instead of the removed 42.
        resolver.delete(Uri.parse(BASE + "long?name=push&key=k"), null, null);
        assertEquals("7", read(resolver, "long", "7"));
    }
}
