/*
 * Serves a device identifier to other processes through a ContentProvider whose authority is the
 * host package name plus ".UUIDprovider". onCreate registers each path with the shared UriMatcher
 * under the same index constants that buildUri turns back into URIs, so the two must stay in step.
 * query picks a lookup strategy by path and answers with buildCursor's one-row cursor, or null.
 * update stores an identifier for the saveself and saveall paths.
 */
package com.meituan.uuid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.unionid.oneid.statstics.StatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MTCommonDataProvider extends ContentProvider {

    /**
     * Match codes used by onCreate's registrations, buildUri's switch and the switches in query
     * and update. They must be distinct because they are case labels in the same switches, and 10
     * for the delegate path leaves 7 to 9 unused.
     */
    private static final int INDEX_UUID_NEW    = 6;
    private static final int INDEX_UUID        = 0;
    private static final int INDEX_UUID_QUERY  = 1;
    private static final int INDEX_UUID_SAVE   = 2;
    private static final int INDEX_UUID_SAVESELF = 3;
    private static final int INDEX_UUID_SAVEALL  = 4;
    private static final int INDEX_UUID_REGISTER = 5;

    private static final int INDEX_DELEGATE = 10;

    /**
     * Static, so all instances share one matcher. It starts empty and matches only after onCreate
     * adds the paths, so an earlier URI or an unregistered path yields -1, which no case handles.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Checked by PatchProxy.isSupport at the top of each guarded method; when it reports a
     * redirect, accessDispatch supplies the result instead of the body. getType, insert and delete
     * have no such guard.
     */
    public static ChangeQuickRedirect patchRedirect;

    static {
        uriMatcher = new UriMatcher(-1);
    }

    public static final Uri buildUri(String packageName, int uriIndex) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(uriIndex)}, null, patchRedirect, true, "620b6c0fb9048c66872d53357bc109b2", 6917529027641081856L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{packageName, new Integer(uriIndex)}, null, patchRedirect, true, "620b6c0fb9048c66872d53357bc109b2");
        }
        String uriPath;
        switch (uriIndex) {
            case INDEX_UUID_NEW:
                uriPath = "/uuid_new";
                break;
            case INDEX_UUID:
                uriPath = "/uuid";
                break;
            case INDEX_UUID_QUERY:
                uriPath = "/query";
                break;
            case INDEX_UUID_SAVE:
                uriPath = "/save";
                break;
            case INDEX_UUID_SAVESELF:
                uriPath = "/saveself";
                break;
            case INDEX_UUID_SAVEALL:
                uriPath = "/saveall";
                break;
            case INDEX_DELEGATE:
                uriPath = "/delegate";
                break;
            default:
                uriPath = "/query";
        }
        return Uri.parse("content://" + packageName + ".UUIDprovider" + uriPath);
    }

    /**
     * Wraps one identifier as a cursor with a single column named "uuid" and a single row; a null
     * uuid still yields that row, holding null.
     */
    public static Cursor buildCursor(String uuid){
        if (PatchProxy.isSupport(new Object[]{uuid}, null, patchRedirect, true, "09dfacf3fe11894ab860931d9384616d", 6917529027641081856L)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uuid}, null, patchRedirect, true, "09dfacf3fe11894ab860931d9384616d");
        }
        String[] columnNames = new String[]{"uuid"};
        MatrixCursor cursor = new MatrixCursor(columnNames);
        cursor.addRow(new Object[]{uuid});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0577d163b537cc41bfb1d93fd003af06", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0577d163b537cc41bfb1d93fd003af06")).booleanValue();
        }
        // Registration needs the runtime package name, so it happens here rather than in the
        // static block. Any exception from addURI makes onCreate report failure.
        String packageName = getContext().getPackageName();
        try {
            uriMatcher.addURI(packageName + ".UUIDprovider", "uuid_new", INDEX_UUID_NEW);
            uriMatcher.addURI(packageName + ".UUIDprovider", "uuid", INDEX_UUID);
            uriMatcher.addURI(packageName + ".UUIDprovider", "query", INDEX_UUID_QUERY);
            uriMatcher.addURI(packageName + ".UUIDprovider", "save", INDEX_UUID_SAVE);
            uriMatcher.addURI(packageName + ".UUIDprovider", "saveself", INDEX_UUID_SAVESELF);
            uriMatcher.addURI(packageName + ".UUIDprovider", "saveall", INDEX_UUID_SAVEALL);
            uriMatcher.addURI(packageName + ".UUIDprovider", "register", INDEX_UUID_REGISTER);
            uriMatcher.addURI(packageName + ".UUIDprovider", "delegate", INDEX_DELEGATE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Synchronized, so lookups on one instance run one at a time, and every argument except uri is
     * ignored. The result is null for an unknown path, a matcher exception or a failed lookup.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (PatchProxy.isSupport(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, patchRedirect, false, "1db2709461faf1dcd45a24fb2179b2e7", 6917529027641081856L)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, patchRedirect, false, "1db2709461faf1dcd45a24fb2179b2e7");
        }
        String uuid = null;
        Pair<String,Long> uuidWithTs = null;
        Context context = ContextHelper.resolve(getContext());
        int match = -1;
        try {
            match = uriMatcher.match(uri);
        } catch (Exception ex) {
            return null;
        }
        switch (match) {
            // The delegate path tries its sources in a fixed order and stops at the first success.
            // Each success is passed to UuidRecorder before it is returned, which the uuid, query
            // and uuid_new paths do not do.
            case INDEX_DELEGATE:
                //第一优先级
                uuid = UuidHelper.getLocalUuid(context);
                if (UuidHelper.isValidUuid(uuid)) {
                    UuidRecorder.getInstance().record(context, uuid);
                    return buildCursor(uuid);
                }
                //第二优先级，按当前包名取
                String saveuuid = UuidHelper.getUuidOfPackage(this.getContext().getPackageName());
                if(UuidHelper.isValidUuid(saveuuid)){
                    UuidRecorder.getInstance().record(context,saveuuid);
                    return buildCursor(saveuuid);
                }
                //第三优先级，去其他app取
                List<String> meituanPackageNames = AppPackageList.getPackageNames(context, AppPackageList.getSource(getContext()));
                String currentAppPackageName = context.getPackageName();
                meituanPackageNames.remove(currentAppPackageName);
                if (meituanPackageNames.size() == 0){
                    meituanPackageNames.addAll(AppPackageList.defaultPackageNames);
                    meituanPackageNames.remove(currentAppPackageName);
                }
                // This pass and the next walk the same list in the same order, so every package is
                // tried with getUuidOfPackage before any is tried with loadUuidOfPackage.
                for (String pkgName : meituanPackageNames) {
                    uuid = UuidHelper.getUuidOfPackage(pkgName);
                    if (UuidHelper.isValidUuid(uuid)) {
                        UuidRecorder.getInstance().record(context, uuid);
                        return buildCursor(uuid);
                    }
                }
                //第四优先级，再次遍历其他app
                for (String packageName : meituanPackageNames) {
                    String bkUuid = UuidHelper.loadUuidOfPackage(context,packageName);
                    if(UuidHelper.isValidUuid(bkUuid)){
                        UuidRecorder.getInstance().record(context,bkUuid);
                        return buildCursor(bkUuid);
                    }
                }
                //第五优先级
                uuid = UuidHelper.loadStoredUuid(context);
                if (UuidHelper.isValidUuid(uuid)){
                    UuidRecorder.getInstance().record(context,uuid);
                    return buildCursor(uuid);
                }
                //第六优先级
                uuidWithTs = UuidHelper.getUuidPair(context, (Pair) null, (StatUtil) null);
                if (uuidWithTs != null && UuidHelper.isValidUuid(uuidWithTs.first)) {
                    UuidRecorder.getInstance().record(context, uuidWithTs.first);
                    return buildCursor(uuidWithTs.first);
                }
                //第七优先级，再取一次，只要求id非空
                uuidWithTs = UuidHelper.getUuidPair(context, (Pair) null, (StatUtil) null);
                if (uuidWithTs != null && !TextUtils.isEmpty(uuidWithTs.first)) {
                    UuidRecorder.getInstance().record(context, uuidWithTs.first);
                    return buildCursor(uuidWithTs.first);
                }
                // Reached only when all seven levels fail, leaving query to return null.
                break;
            // The uuid_new, uuid and query paths behave alike: one getUuid call, any non-empty
            // result returned, nothing recorded.
            case INDEX_UUID_NEW:
                uuid = UuidHelper.getUuid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    return buildCursor(uuid);
                }
                break;
            case INDEX_UUID:
            case INDEX_UUID_QUERY:
                uuid = UuidHelper.getUuid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    return buildCursor(uuid);
                }
                break;
            // The register path makes one getUuidPair call with the same non-empty test as the
            // delegate path's last level, and records what it returns.
            case INDEX_UUID_REGISTER:
                uuidWithTs = UuidHelper.getUuidPair(context, (Pair) null, (StatUtil) null);
                if (uuidWithTs != null && !TextUtils.isEmpty(uuidWithTs.first)) {
                    UuidRecorder.getInstance().record(context, uuidWithTs.first);
                    return buildCursor(uuidWithTs.first);
                }
                break;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes through insert and delete have no effect: insert returns no URI and delete always
     * reports zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns the number of stores made, 1 or 0. Only the saveself and saveall paths ever store
     * anything.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{uri, values, selection, selectionArgs}, this, patchRedirect, false, "650e1193967349d2a2932ceeb41dfda9", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, values, selection, selectionArgs}, this, patchRedirect, false, "650e1193967349d2a2932ceeb41dfda9")).intValue();
        }
        Context context = ContextHelper.resolve(getContext());
        int match = uriMatcher.match(uri);
        switch (match) {
            case INDEX_UUID_SAVESELF:
                // saveself stores only when the value passes isValidUuid and checkCaller, given
                // this provider, returns true; if either fails it returns 0.
                String uuid = values.getAsString("uuid");
                if (UuidHelper.isValidUuid(uuid) && UuidHelper.checkCaller(this)) {
                    UuidHelper.saveUuid(context, uuid);
                    return 1;
                }
                return 0;
            // saveall skips both checks and reports 1 for any value, including the null that
            // getAsString gives when the "uuid" key is absent.
            case INDEX_UUID_SAVEALL:
                UuidHelper.saveAllUuid(context, values.getAsString("uuid"));
                return 1;
            default:
                return 0;
        }
    }
}
