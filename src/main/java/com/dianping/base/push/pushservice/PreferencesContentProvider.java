/*
 * Lets other processes read and write named preference stores through a content provider, with the
 * store name and key carried as URI query parameters. onCreate registers the paths string, int and
 * long under the authority "<package>.dppush" as codes 1 to 3. query and insert use that code to
 * pick the typed getter or put on PreferencesStore. query answers with a one-row cursor, insert
 * reads the new value from the "value" entry, and delete removes the key on any path. Each call
 * opens the store again by name.
 */
package com.dianping.base.push.pushservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreferencesContentProvider extends ContentProvider {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Single column shared by every cursor that query returns, so callers always read the result
     * from column "value".
     */
    private static final String[] projection = { "value" };
    private Context context;
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, patchRedirect, false, "8827ff6c45ea7f6fd7a183524548ed5c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, patchRedirect, false, "8827ff6c45ea7f6fd7a183524548ed5c")).booleanValue();
        }
        // Cached because query, insert and delete all need it to open stores, so onCreate must run
        // before them.
        context = getContext();
        String authority = context.getPackageName() + ".dppush";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "string", 1);
        uriMatcher.addURI(authority, "int", 2);
        uriMatcher.addURI(authority, "long", 3);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        Object[] params = {uri, columns, selection, selectionArgs, sortOrder};
        if (PatchProxy.isSupport(params, this, patchRedirect, false, "7a85004771f21bfad3c1a27887432d45", 4611686018427387904L)) {
            return (Cursor) PatchProxy.accessDispatch(params, this, patchRedirect, false, "7a85004771f21bfad3c1a27887432d45");
        }
        String name = uri.getQueryParameter("name");
        String key = uri.getQueryParameter("key");
        String defValue = uri.getQueryParameter("defValue");

        MatrixCursor cursor = new MatrixCursor(projection, 1);
        // Example: ".../int?name=cfg&key=count&defValue=0" matches code 2 and returns
        // getInt("count", 0) from store "cfg".
        switch (uriMatcher.match(uri)) {
            case 1:
                String value = PreferencesStore.open(context, name).getString(key, defValue);
                cursor.newRow().add(value);
                break;
            case 2:
                // defValue is parsed before the lookup, so a missing or non-numeric defValue
                // throws NumberFormatException even when the key is stored.
                int intValue = PreferencesStore.open(context, name).getInt(key, Integer.parseInt(defValue));
                cursor.newRow().add(intValue);
                break;
            case 3:
                long longValue = PreferencesStore.open(context, name).getLong(key, Long.parseLong(defValue));
                cursor.newRow().add(longValue);
                break;
        }

        // For a path matching none of the three codes, the cursor has the "value" column but no
        // rows.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Object[] params = {uri, contentValues};
        if (PatchProxy.isSupport(params, this, patchRedirect, false, "9ae6d2ace35e85bdbbb630091a7b21b6", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(params, this, patchRedirect, false, "9ae6d2ace35e85bdbbb630091a7b21b6");
        }
        String name = uri.getQueryParameter("name");
        String key = uri.getQueryParameter("key");
        // An unmatched path writes nothing, and the method always returns null instead of a row
        // URI.
        switch (uriMatcher.match(uri)) {
            case 1:
                PreferencesStore.open(context, name).put(key, contentValues.getAsString("value"));
                break;
            case 2:
                PreferencesStore.open(context, name).put(key, contentValues.getAsInteger("value").intValue());
                break;
            case 3:
                PreferencesStore.open(context, name).put(key, contentValues.getAsLong("value").longValue());
                break;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Object[] params = {uri, selection, selectionArgs};
        if (PatchProxy.isSupport(params, this, patchRedirect, false, "dd957a06c7f9f218cd96262d8889fd46", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, patchRedirect, false, "dd957a06c7f9f218cd96262d8889fd46")).intValue();
        }
        String name = uri.getQueryParameter("name");
        String key = uri.getQueryParameter("key");
        // The matcher is not consulted here, so any path carrying name and key removes the entry,
        // and 1 is returned whether or not the key existed.
        PreferencesStore.open(context, name).remove(key);
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Updates are not supported and always report zero rows, so writes go through insert.
        return 0;
    }
}
