/*
 * Stores login accounts as rows of one table, account, in epassport.db at schema version 1, with
 * one row per business account id. saveUser does an insert-or-update: hasKey counts the rows with
 * the user's id, then insertUser or updateUser writes the columns built by getContentValues.
 * getAllUsers reads every row back into User objects through the same column names, and deleteAll
 * empties the table. Each public method opens the database itself through getReadableDatabase.
 */
package com.meituan.epassport.plugins.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.meituan.epassport.modules.login.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class SqlEpassportHelper extends SQLiteOpenHelper {
    /**
     * These column names are shared by onCreate, getContentValues and getAllUsers, so all three
     * must agree. Because onUpgrade does nothing, a schema change under a new version leaves
     * existing tables as they are.
     */
    private static final String TABLE_NAME = "account";
    public static final String ACCOUNT_ID = "biz_account_id";
    public static final String PART_TYPE = "part_type";
    public static final String PART_KEY = "part_key";
    //持久化登录用户的用户名
    public static final String USER_NAME = "login";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String EXPIRE_IN = "expire_in";
    public static final String REFRESH_IN = "refresh_in";

    //用户是否需要修改弱密码
    public static final String IS_WEAK_PASSWORD = "is_weak_password";

    public static final String DATABASE_NAME = "epassport.db";

    public SqlEpassportHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // biz_account_id is an integer primary key, so it is unique per row, and saveUser's upsert
        // depends on it.
        db.execSQL("create table " + TABLE_NAME + " ("
                + ACCOUNT_ID + " integer primary key, "
                + PART_TYPE + " integer, "
                + PART_KEY + " text, "
                + USER_NAME + " text, "
                + IS_WEAK_PASSWORD + " integer,"
                + ACCESS_TOKEN + " text, "
                + REFRESH_TOKEN + " text, "
                + EXPIRE_IN + " integer, "
                + REFRESH_IN + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
    }

    public boolean saveUser(User user) {
        boolean result = false;
        if (user == null) {
            return false;
        }
        SQLiteDatabase db = getReadableDatabase();
        int cnt = hasKey(user.getBizAcctId(), db);
        // A count of 0 inserts and a count of 1 updates. Any other count leaves result false. If
        // hasKey's query throws, it reports 0, so an insert is tried.
        if (cnt == 0) {
            if (insertUser(user, db)) {
                result = true;
            }
        } else if (cnt == 1) {
            if (updateUser(user, db)) {
                result = true;
            }
        }
        return result;
    }

    private boolean insertUser(@NonNull User user, SQLiteDatabase db) {
        boolean result = false;
        ContentValues values = new ContentValues();
        // insertOrThrow throws an SQLException on failure, and that exception leaves saveUser to
        // its caller.
        long rowId = db.insertOrThrow(TABLE_NAME, null, getContentValues(user));
        if (rowId != -1) {
            result = true;
        }
        return result;
    }

    private boolean updateUser(@NonNull User user, SQLiteDatabase db) {
        boolean result = false;
        // Rewrites every column, the id included, of the row matched by the user's id. The result
        // is true only when at least one row was affected.
        int affectedNum = db.update(TABLE_NAME, getContentValues(user),
                ACCOUNT_ID + "=?", new String[]{String.valueOf(user.getBizAcctId())});
        if (affectedNum > 0) {
            result = true;
        }
        return result;
    }

    public boolean deleteUser(User user, SQLiteDatabase db) {
        boolean result = false;
        // Works on a database supplied by the caller instead of opening one.
        int rowCnt = db.delete(TABLE_NAME, ACCOUNT_ID + "=?", new String[]{String.valueOf(user.getBizAcctId())});
        if (0 != rowCnt) {
            result = true;
        }
        return result;
    }

    @WorkerThread
    public List<User> getAllUsers() {
        SQLiteDatabase db = getReadableDatabase();
        List<User> users = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            // On an empty table, isAfterLast is already true, so the loop is skipped and an empty
            // list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int account = cursor.getInt(cursor.getColumnIndex(ACCOUNT_ID));
                int partType = cursor.getInt(cursor.getColumnIndex(PART_TYPE));
                String partKey = cursor.getString(cursor.getColumnIndex(PART_KEY));
                String userName = cursor.getString(cursor.getColumnIndex(USER_NAME));
                int isWeakPassword = cursor.getInt(cursor.getColumnIndex(IS_WEAK_PASSWORD));
                String accessToken = cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN));
                String refreshToken = cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN));
                int expireIn = cursor.getInt(cursor.getColumnIndex(EXPIRE_IN));
                int refreshIn = cursor.getInt(cursor.getColumnIndex(REFRESH_IN));
                // The arguments follow the User constructor's order. expireIn and refreshIn are
                // returned as stored, which is absolute seconds when the row was written through
                // DataSourcePlugins.addAccount.
                User user = new User(account, partType, partKey, userName, isWeakPassword, accessToken, refreshToken, expireIn, refreshIn);
                users.add(user);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // A read error ends the loop, and the users built so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return users;
    }

    public boolean deleteAll() {
        boolean result = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            // The rows are counted first so that an already empty table reports true. Otherwise
            // deleting zero rows would give false. If this query throws, the delete below still
            // runs.
            int count = cursor.getCount();
            //如果列表已经为空，返回真
            if (0 == count) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        int rowCnt = db.delete(TABLE_NAME, null, null);
        if (rowCnt > 0) {
            result = true;
        }
        return result;
    }

    private int hasKey(int id, SQLiteDatabase db) {
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts the rows with this id. The primary key limits this to 0 or 1, and 0 is
            // returned if the query throws.
            cursor = db.query(TABLE_NAME, null, ACCOUNT_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    private ContentValues getContentValues(User user) {
        ContentValues values = new ContentValues();
        // Puts one value per column created in onCreate, each read from the matching User getter.
        // Both insertUser and updateUser write through this map.
        values.put(ACCOUNT_ID, user.getBizAcctId());
        values.put(PART_TYPE, user.getPartType());
        values.put(PART_KEY, user.getPartKey());
        values.put(USER_NAME, user.getLogin());
        values.put(IS_WEAK_PASSWORD, user.getIsWeakPassword());
        values.put(ACCESS_TOKEN, user.getAccessToken());
        values.put(REFRESH_TOKEN, user.getRefreshToken());
        values.put(EXPIRE_IN, user.getExpireIn());
        values.put(REFRESH_IN, user.getRefreshIn());
        return values;
    }
}
