/*
 * Keeps an in-memory map of receipt rows keyed by message UUID, mirroring the receipt_info table
 * reached through DBProxy. ensureLoaded schedules a full read of the table through loadOnQueue on
 * the DBProxy executor. queryReceipt first calls ensureLoaded, then schedules updateOrInsert,
 * which tries an update and falls back to insertReceipt when no row changed. Every write to the
 * map happens inside the lock, while the volatile loaded flag records whether the map reflects the
 * table. Each method first asks PatchProxy whether a patch replaces it and, if so, dispatches
 * there and skips its own body.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.SqlDatabase;
import com.sankuai.xm.base.tinyorm.ResultHolder;
import com.sankuai.xm.base.tinyorm.TinyOrm;
import com.sankuai.xm.im.cache.bean.DBReceipt;
import com.sankuai.xm.log.Logger2;

import java.util.HashMap;

public class ReceiptDBProxy {

    public static ChangeQuickRedirect patchRedirect;

    private DBProxy dbProxy;
    /**
     * 群回执消息缓存
     */
    private HashMap<String, DBReceipt> receipts;
    /**
     * Guards every access to receipts, which clear touches on the caller's thread and the other
     * methods touch inside DBProxy tasks.
     */
    private Object lock;
    /**
     * Set only after loadOnQueue obtains a non-null cursor and reads every row; it stays false
     * when the database or cursor is null or the read throws, so the next ensureLoaded tries
     * again.
     */
    private volatile boolean loaded;

    public ReceiptDBProxy(DBProxy dbProxy) {
        if (PatchProxy.isSupport(new Object[]{dbProxy}, this, patchRedirect, false, "d418be3e2580d48d9f7b0b0759303c91", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{dbProxy}, this, patchRedirect, false, "d418be3e2580d48d9f7b0b0759303c91");
            return;
        }
        this.dbProxy = dbProxy;
        this.receipts = new HashMap();
        this.lock = new Object();
        this.loaded = false;
    }

    /**
     * 清空
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "091207739510554ab2d1695b0ed0da13", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "091207739510554ab2d1695b0ed0da13");
            return;
        }
        synchronized (lock) {
            receipts.clear();
        }
        // Reset after the map is emptied so a later ensureLoaded reloads from the table; it is
        // written outside the lock and relies on volatile for visibility.
        this.loaded = false;
    }

    public boolean ensureLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6121023fce2fc3dbd0fcb5e4ade67e35", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6121023fce2fc3dbd0fcb5e4ade67e35")).booleanValue();
        }
        // Fast path that schedules no task.
        if (loaded) {
            return true;
        }
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "57008d2c05a82a269182cc440a45a090", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "57008d2c05a82a269182cc440a45a090");
                    return;
                }
                // Checked again inside the task because several calls can queue loads before the
                // first runs; only a task that still sees false reads the table.
                if (!loaded) {
                    loadOnQueue();
                }
            }
        }, true, null);
        // The flag is read after execute returns, so the result is true only if a load has
        // finished by then.
        return loaded;
    }

    public void queryReceipt(final DBReceipt receipt, final String[] ss, final Callback2<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, ss, callback}, this, patchRedirect, false, "aa51fc83854840b9320fc612fa5305c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{receipt, ss, callback}, this, patchRedirect, false, "aa51fc83854840b9320fc612fa5305c2");
            return;
        }
        this.ensureLoaded();
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "85eb90607ce5f61e315c2fa5f76ec5ad", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "85eb90607ce5f61e315c2fa5f76ec5ad");
                    return;
                }
                updateOrInsert(receipt, ss, callback);
            }
        }, callback);
    }

    private void insertReceipt(DBReceipt receipt, Callback2<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, callback}, this, patchRedirect, false, "fd4012cd9764846f469230890cde66ba", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{receipt, callback}, this, patchRedirect, false, "fd4012cd9764846f469230890cde66ba");
            return;
        }
        SqlDatabase database = dbProxy.getDatabase();
        // A row id of -1 is treated as a failed insert.
        long rowId = TinyOrm.getInstance().insert(database, receipt);
        // The callback runs before the cache is updated, so a callback that reads the map may not
        // see this receipt yet; failure is reported with code 10019.
        if (null != callback) {
            if (rowId != -1) {
                callback.onSuccess(receipt);
            } else {
                callback.onFailure(10019, "添加回执消息详情失败");
            }
        }
        synchronized (lock) {
            // Only a stored row enters the cache, replacing any entry with the same UUID.
            if (rowId != -1) {
                receipts.put(receipt.getMsgUuid(), receipt);
            }
        }
    }

    private void updateOrInsert(DBReceipt receipt, String[] ss, Callback2<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, ss, callback}, this, patchRedirect, false, "68366b4b13d44aeae5247d5d4ff35dbb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{receipt, ss, callback}, this, patchRedirect, false, "68366b4b13d44aeae5247d5d4ff35dbb");
            return;
        }
        SqlDatabase database = dbProxy.getDatabase();
        ResultHolder<Object> holder = new ResultHolder<>();
        // The holder receives an object from the update, and that object is cached instead of the
        // argument; ss is passed to TinyOrm unchanged.
        int rowCount = TinyOrm.getInstance().update(database, receipt, ss, holder);
        // If zero rows changed, for example for a receipt never stored before, control falls
        // through to an insert, which then reports to the callback.
        if (rowCount > 0) {
            DBReceipt dbReceipt = (DBReceipt) holder.get();
            if (dbReceipt != null) {
                synchronized (lock) {
                    receipts.put(receipt.getMsgUuid(), dbReceipt);
                }
            }
            if (callback != null) {
                // Reports the argument receipt, not the object from the holder.
                callback.onSuccess(receipt);
            }
        } else {
            insertReceipt(receipt, callback);
        }
    }

    private void loadOnQueue() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5f58ff5ab87bebf1638093acb0fe593f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5f58ff5ab87bebf1638093acb0fe593f");
            return;
        }
        Cursor cursor = null;
        try {
            SqlDatabase database = dbProxy.getDatabase();
            if (null != database) {
                // Reads every column and every row of receipt_info, with no selection or limit.
                cursor = database.queryWithLimit("receipt_info", null, null, null, null, null, null, null);
                if (null != cursor) {
                    synchronized (lock) {
                        // Cleared before parsing so that entries from an earlier load, or from
                        // rows since removed, are dropped.
                        receipts.clear();
                    }
                    if (cursor.getCount() <= 0) {
                        cursor.close();
                        // Set to null so the finally block does not close the cursor a second
                        // time.
                        cursor = null;
                        loaded = true;
                    } else {
                        while (cursor.moveToNext()) {
                            DBReceipt receipt = (DBReceipt) TinyOrm.getInstance().parse(DBReceipt.class, cursor);
                            // Rows that TinyOrm cannot parse are skipped, and when two rows share
                            // a UUID, the later row wins.
                            if (null != receipt) {
                                synchronized (lock) {
                                    receipts.put(receipt.getMsgUuid(), receipt);
                                }
                            }
                        }
                        loaded = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "ReceiptDBProxy::loadOnQueue = > exception");
            dbProxy.reportError("ReceiptDBProxy.loadOnQueue", e.toString());
            // After logging and reporting, the exception is rethrown with loaded still false, so
            // the map may hold only part of the rows until a later reload.
            throw new DBException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
