package com.dianping.codelog;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.Utils.DBHelper;
import com.dianping.codelog.Utils.LogConfig;
import com.dianping.codelog.Utils.LogEntryFactory;
import com.dianping.codelog.Utils.LogSender;
import com.dianping.codelog.Utils.LogUtil2;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Code logs: each entry (category, level, text) is kept in the codelog database; an error sends
 * the kept entries on to the network log and empties the database, and report sends one at once.
 */
public class CodeLogApp {
    private static final String CHANNEL = "codelog";
    private static final String KEY_CLIENT_ID = "client_id";
    private static volatile CodeLogApp instance;
    private volatile DBHelper dbHelper;

    public static CodeLogApp getInstance() {
        if (instance == null) {
            synchronized (CodeLogApp.class) {
                if (instance == null) {
                    instance = new CodeLogApp();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return ContextSingleton.getInstance();
    }

    /** This install's id in the logs, made once and kept. */
    public String getClientId() {
        CIPStorageCenter storage = CIPStorageCenter.instance(getContext(), CHANNEL);
        String id = storage.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            storage.setString(KEY_CLIENT_ID, id);
        }
        return id;
    }

    private synchronized DBHelper db() {
        if (dbHelper == null && getContext() != null) {
            dbHelper = new DBHelper(getContext());
        }
        return dbHelper;
    }

    private static String category(Class<?> cls, String tag) {
        String name = cls == null ? "" : cls.getName();
        return TextUtils.isEmpty(tag) ? name : name + "#" + tag;
    }

    private void write(String level, Class<?> cls, String tag, String msg) {
        if (!LogConfig.isLogEnabled()) {
            return;
        }
        String category = category(cls, tag);
        boolean error = LogConfig.getErrorLevel().equals(level);
        if (error) {
            LogUtil2.logError(category, msg);
        } else {
            LogUtil2.logInfo(category, msg);
        }
        DBHelper db = db();
        if (db == null) {
            return;
        }
        try {
            db.insertLog(level, System.currentTimeMillis(), category, msg);
            if (error && LogConfig.isUploadEnabled()) {
                for (JSONObject log : db.getAllLogs()) {
                    LogSender.sendLog(log);
                }
                db.deleteAll();
            }
        } catch (RuntimeException e) {
            // A log that cannot be kept is dropped; logging never breaks its caller.
            e.printStackTrace();
        }
    }

    public static void info(Class<?> cls, String msg) {
        getInstance().write(LogConfig.getNormalLevel(), cls, null, msg);
    }

    public static void infoWithTag(Class<?> cls, String tag, String msg) {
        getInstance().write(LogConfig.getNormalLevel(), cls, tag, msg);
    }

    public static void log(Class<?> cls, String msg) {
        info(cls, msg);
    }

    public static void log(Class<?> cls, String tag, String msg) {
        infoWithTag(cls, tag, msg);
    }

    public static void error(Class<?> cls, String msg) {
        getInstance().write(LogConfig.getErrorLevel(), cls, null, msg);
    }

    public static void error(Class<?> cls, String tag, String msg) {
        errorWithTag(cls, tag, msg);
    }

    public static void errorWithTag(Class<?> cls, String tag, String msg) {
        getInstance().write(LogConfig.getErrorLevel(), cls, tag, msg);
    }

    public static void logError(Class<?> cls, String msg) {
        error(cls, msg);
    }

    public static void logError(Class<?> cls, String tag, String msg) {
        errorWithTag(cls, tag, msg);
    }

    /** Sends one entry to the network log at once, without keeping it. */
    public static void report(Class<?> cls, String tag, String msg) {
        LogSender.sendLog(LogEntryFactory.create(LogConfig.getErrorLevel(), System.currentTimeMillis(), category(cls, tag), msg));
    }
}
