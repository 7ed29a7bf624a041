/*
 * Wraps android.content.ContentResolver as an interface whose methods mirror the platform calls;
 * each @see line names the exact overload a method stands for. The calls fall into these groups:
 * queries returning a Cursor, file and stream opening that can throw FileNotFoundException, row
 * insert, update and delete, MIME type lookups, provider client acquisition, observer registration
 * and change notification, provider call methods, and persistable URI grants. Most lookups are
 * marked Nullable, so callers must check query, open, insert, getType, acquire and call results
 * for null. An observer passed to registerContentObserver is removed by passing the same instance
 * to unregisterContentObserver.
 */
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The labels sit on the type with partOf rather than allOf as on the Bluetooth scanner methods,
 * listing write and read labels for storage, contacts and calendar. No method carries a label of
 * its own, so this one annotation is the only permission tag for every call here. Query, insert,
 * update and delete also carry SuppressLint("MissingPermission"), which silences Android lint's
 * warning about platform permissions those provider calls may need; the open, stream and observer
 * methods do not.
 */
@RequiresPermission(partOf = {"Storage.write",
        "Storage.read",
        "Contacts.write",
        "Contacts.read",
        "Calendar.write",
        "Calendar.read"})
public interface MtContentResolver {
    /**
     * @see ContentResolver#query(Uri, String[], String, String[], String)
     */
    @Nullable
    @SuppressLint("MissingPermission")
    Cursor query(@android.support.annotation.NonNull Uri uri, @Nullable String[] projection,
                 @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder);

    /**
     * @see ContentResolver#query(Uri, String[], String, String[], String, CancellationSignal)
     */
    @Nullable
    @SuppressLint("MissingPermission")
    Cursor query(@android.support.annotation.NonNull Uri uri, @Nullable String[] projection,
                 @Nullable String selection, @Nullable String[] selectionArgs,
                 @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal);

    /**
     * @see ContentResolver#query(Uri, String[], Bundle, CancellationSignal)
     */
    @Nullable
    @SuppressLint("MissingPermission")
    Cursor query(@android.support.annotation.NonNull Uri uri, @Nullable String[] projection,
                 @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal);

    /**
     * @see ContentResolver#openAssetFileDescriptor(Uri, String)
     */
    @Nullable
    AssetFileDescriptor openAssetFileDescriptor(@android.support.annotation.NonNull Uri uri,
                                                @android.support.annotation.NonNull String mode)
            throws FileNotFoundException;

    /**
     * @see ContentResolver#openAssetFileDescriptor(Uri, String, CancellationSignal)
     */
    @Nullable
    AssetFileDescriptor openAssetFileDescriptor(@android.support.annotation.NonNull Uri uri,
                                                @android.support.annotation.NonNull String mode, @Nullable CancellationSignal cancellationSignal)
            throws FileNotFoundException;

    /**
     * @see ContentResolver#openFileDescriptor(Uri, String)
     */
    @Nullable
    ParcelFileDescriptor openFileDescriptor(@android.support.annotation.NonNull Uri uri,
                                            @android.support.annotation.NonNull String mode) throws FileNotFoundException;

    /**
     * @see ContentResolver#openFileDescriptor(Uri, String, CancellationSignal)
     */
    @Nullable
    ParcelFileDescriptor openFileDescriptor(@android.support.annotation.NonNull Uri uri,
                                            @android.support.annotation.NonNull String mode, @Nullable CancellationSignal cancellationSignal)
            throws FileNotFoundException;

    /**
     * @see ContentResolver#openTypedAssetFileDescriptor(Uri, String, Bundle)
     */
    @Nullable
    AssetFileDescriptor openTypedAssetFileDescriptor(@android.support.annotation.NonNull Uri uri,
                                                     @android.support.annotation.NonNull String mimeType, @Nullable Bundle opts)
            throws FileNotFoundException;

    /**
     * @see ContentResolver#openTypedAssetFileDescriptor(Uri, String, Bundle, CancellationSignal)
     */
    @Nullable
    AssetFileDescriptor openTypedAssetFileDescriptor(@android.support.annotation.NonNull Uri uri,
                                                     @android.support.annotation.NonNull String mimeType, @Nullable Bundle opts,
                                                     @Nullable CancellationSignal signal) throws FileNotFoundException;

    /**
     * @see ContentResolver#openInputStream(Uri)
     */
    @Nullable
    InputStream openInputStream(@android.support.annotation.NonNull Uri uri) throws FileNotFoundException;

    /**
     * @see ContentResolver#openOutputStream(Uri)
     */
    @Nullable
    OutputStream openOutputStream(@android.support.annotation.NonNull Uri uri)
            throws FileNotFoundException;

    /**
     * @see ContentResolver#openOutputStream(Uri, String)
     */
    @Nullable
    OutputStream openOutputStream(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mode)
            throws FileNotFoundException;

    /**
     * @see ContentResolver#insert(Uri, ContentValues)
     */
    @Nullable
    @SuppressLint("MissingPermission")
    Uri insert(@android.support.annotation.NonNull Uri url, @Nullable ContentValues values);

    /**
     * @see ContentResolver#update(Uri, ContentValues, String, String[])
     */
    @SuppressLint("MissingPermission")
    int update(@android.support.annotation.NonNull Uri uri, @Nullable ContentValues values, @Nullable String where,
               @Nullable String[] selectionArgs);

    /**
     * @see ContentResolver#delete(Uri, String, String[])
     */
    @SuppressLint("MissingPermission")
    int delete(@android.support.annotation.NonNull Uri url, @Nullable String where, @Nullable String[] selectionArgs);

    /**
     * @see ContentResolver#getType(Uri)
     */
    @Nullable
    String getType(@android.support.annotation.NonNull Uri url);

    /**
     * @see ContentResolver#getStreamTypes(Uri, String)
     */
    @Nullable
    String[] getStreamTypes(@android.support.annotation.NonNull Uri url, @android.support.annotation.NonNull String mimeTypeFilter);

    /**
     * @see ContentResolver#acquireContentProviderClient(Uri)
     */
    @Nullable
    ContentProviderClient acquireContentProviderClient(@android.support.annotation.NonNull Uri uri);

    /**
     * @see ContentResolver#acquireContentProviderClient(String)
     */
    @Nullable
    ContentProviderClient acquireContentProviderClient(@android.support.annotation.NonNull String name);

    /**
     * @see ContentResolver#registerContentObserver(Uri, boolean, ContentObserver)
     */
    void registerContentObserver(@android.support.annotation.NonNull Uri uri, boolean notifyForDescendants,
                                 @android.support.annotation.NonNull ContentObserver observer);

    /**
     * @see ContentResolver#unregisterContentObserver(ContentObserver)
     */
    void unregisterContentObserver(@android.support.annotation.NonNull ContentObserver observer);

    /**
     * @see ContentResolver#notifyChange(Uri, ContentObserver)
     */
    void notifyChange(@android.support.annotation.NonNull Uri uri, @Nullable ContentObserver observer);

    /**
     * @see ContentResolver#notifyChange(Uri, ContentObserver, boolean)
     */
    void notifyChange(@android.support.annotation.NonNull Uri uri, @Nullable ContentObserver observer,
                      boolean syncToNetwork);

    /**
     * @see ContentResolver#notifyChange(Uri, ContentObserver, int)
     */
    void notifyChange(@android.support.annotation.NonNull Uri uri, @Nullable ContentObserver observer,
                      int flags);

    /**
     * @see ContentResolver#call(Uri, String, String, Bundle)
     */
    @Nullable
    Bundle call(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String method, @Nullable String arg, @Nullable Bundle extras);

    /**
     * @see ContentResolver#call(String, String, String, Bundle)
     */
    @Nullable
    Bundle call(@android.support.annotation.NonNull String authority, @android.support.annotation.NonNull String method, @Nullable String arg,
                @Nullable Bundle extras);

    /**
     * @see ContentResolver#takePersistableUriPermission(Uri, int)
     */
    void takePersistableUriPermission(@android.support.annotation.NonNull Uri uri,
                                      int modeFlags);
}
