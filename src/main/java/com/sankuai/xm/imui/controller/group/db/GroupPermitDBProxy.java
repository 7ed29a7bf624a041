/*
 * Stores group permission records through a personal database proxy, handing each write to the
 * proxy's execute as a task together with the caller's callback. addOrUpdate upserts a whole list
 * inside one transaction, and removeByGroupId deletes the group_permit rows of one group. Both
 * report through the inherited notifyCallback with code 0 when the work finished and 10019
 * otherwise. The constructor, both public methods and both task bodies first ask PatchProxy
 * whether a replacement is registered; if one is, they dispatch to it and skip their own body.
 */
package com.sankuai.xm.imui.controller.group.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.base.db.SqlDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmManager;
import com.sankuai.xm.imui.controller.db.PersonalDBProxy;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import java.util.List;

public class GroupPermitDBProxy extends DbCallbackHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of execute, getDatabase and releaseDatabase for every operation here; it is assigned
     * only on the constructor's non-redirected path.
     */
    private PersonalDBProxy dbProxy;

    public GroupPermitDBProxy(PersonalDBProxy dbProxy) {
        Object[] objArr = {dbProxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33eb9c61fc3381b5b9cebf5647cc3329", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33eb9c61fc3381b5b9cebf5647cc3329");
        } else {
            this.dbProxy = dbProxy;
        }
    }

    /**
     * The writes run on whatever the proxy's execute uses, so this method returns before any row
     * is written and the outcome arrives only through callback.
     */
    public void addOrUpdate(final List<GroupPermit> list, final Callback2<Void> callback) {
        Object[] objArr = {list, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a99920946983e18973a76470c4d91df", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a99920946983e18973a76470c4d91df");
        } else {
            this.dbProxy.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "b7af4c87d96aaedea7301ed192fa67e5", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "b7af4c87d96aaedea7301ed192fa67e5");
                        return;
                    }
                    SqlDatabase database = GroupPermitDBProxy.this.dbProxy.getDatabase();
                    boolean success = false;
                    try {
                        try {
                            database.beginTransaction();
                            try {
                                // An empty list still begins and ends a transaction with nothing
                                // in it, and reports 0.
                                for (GroupPermit groupPermit : list) {
                                    TinyOrmManager.getInstance().insertOrUpdate(database, groupPermit);
                                }
                                // This is reached only if every insertOrUpdate returned normally,
                                // so a throw on any permit leaves the transaction unmarked when it
                                // ends.
                                database.setTransactionSuccessful();
                            } finally {
                                // The inner finally closes the transaction before the outer catch
                                // sees the exception, so the transaction is never left open.
                                database.endTransaction();
                            }
                            // This is set only after endTransaction returns, so an exception from
                            // endTransaction itself also yields 10019.
                            success = true;
                        } catch (Exception e) {
                            // The exception is logged and not rethrown, so the caller learns of
                            // the failure only from the callback code.
                            MonitorStatistics.logException("imui", "GPermitDBProxy::addOrUpdate", e);
                        }
                    } finally {
                        // Running in finally returns the database and fires the callback even when
                        // a Throwable that the catch does not match escapes.
                        GroupPermitDBProxy.this.dbProxy.releaseDatabase(database);
                        // 0 reports success, 10019 a database failure
                        GroupPermitDBProxy.this.notifyCallback(callback, null, success ? 0 : 10019, "addOrUpdate");
                    }
                }
            }, callback);
        }
    }

    /**
     * The delete is a single statement with no transaction and no catch, so an exception still
     * reports 10019 through finally and then propagates out of run.
     */
    public void removeByGroupId(final long groupId, final Callback2<Void> callback) {
        Object[] objArr = {new Long(groupId), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd77dfc384f7c1b094f593cf1d0d7aee", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd77dfc384f7c1b094f593cf1d0d7aee");
        } else {
            this.dbProxy.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "a78817702751876e53196ff6f8cac402", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "a78817702751876e53196ff6f8cac402");
                        return;
                    }
                    boolean success = false;
                    try {
                        // The id goes in as a bound string argument, so groupId 42 matches rows
                        // with gid 42; deleting zero rows still counts as success because the
                        // result is ignored.
                        GroupPermitDBProxy.this.dbProxy.getDatabase().delete("group_permit", "gid=?", new String[]{String.valueOf(groupId)});
                        success = true;
                    } finally {
                        GroupPermitDBProxy.this.notifyCallback(callback, null, success ? 0 : 10019, "addOrUpdate");
                    }
                }
            }, callback);
        }
    }
}
