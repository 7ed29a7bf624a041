/*
 * Reads and deletes rows of the at_me_info table in the database that the given PersonalDBProxy
 * holds. Each method wraps its SQL in a Runnable handed to personalDBProxy.execute, and the
 * Runnable fetches the SqlDatabase from that proxy when it runs. The two query methods map every
 * cursor row to an AtMeInfo through OrmEngine, collect them in a ValueHolder and hand the holder's
 * value to callback.onSuccess from a finally block. The constructor, every method and every
 * Runnable first ask PatchProxy.isSupport; when it returns true, accessDispatch takes the call and
 * the body below is skipped.
 */
package com.sankuai.xm.imui.controller.group.db;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.base.db.SqlDatabase;
import com.sankuai.xm.base.tinyorm.OrmEngine;
import com.sankuai.xm.base.tinyorm.ValueHolder;
import com.sankuai.xm.imui.controller.db.PersonalDBProxy;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import java.util.ArrayList;
import java.util.List;

public class AtMeInfoDBProxy {

    /**
     * Static handle read by each PatchProxy check in the outer class; each anonymous Runnable
     * declares its own field of the same name, which shadows this one inside run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies both the place work runs (execute) and the database (getDatabase); it is assigned
     * only in the constructor.
     */
    private PersonalDBProxy personalDBProxy;

    public AtMeInfoDBProxy(PersonalDBProxy personalDBProxy) {
        Object[] objArr = {personalDBProxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect is taken, the method returns before assigning the field, so
        // personalDBProxy stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd811a4ee49c08a95fa4b223af34a097", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd811a4ee49c08a95fa4b223af34a097");
            return;
        }
        this.personalDBProxy = personalDBProxy;
    }

    /**
     * Passes null as the second argument to execute and has no result, so the caller is told
     * nothing about how many rows went or whether the delete failed.
     */
    public void deleteByGid(final long gid) {
        Object[] objArr = {new Long(gid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09cd38523562334dc6c34e10d1a2065f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09cd38523562334dc6c34e10d1a2065f");
        } else {
            this.personalDBProxy.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9f2cc0f541752c0dc2a6be844678273", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9f2cc0f541752c0dc2a6be844678273");
                        return;
                    }
                    // gid is bound as a selection argument rather than joined into the where text,
                    // e.g. 42L becomes the string "42".
                    AtMeInfoDBProxy.this.personalDBProxy.getDatabase().delete("at_me_info", "gid=?", new String[]{String.valueOf(gid)});
                }
            }, null);
        }
    }

    /**
     * The result arrives only through callback.onSuccess, never as a return value and never
     * through onFailure.
     */
    public void queryByGid(final long gid, final Callback2<List<AtMeInfo>> callback) {
        Object[] objArr = {new Long(gid), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "360e823470998256389b38f1b0ffcf20", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "360e823470998256389b38f1b0ffcf20");
        } else {
            this.personalDBProxy.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aefc587db31862f2a62cdeba5e7edf5", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aefc587db31862f2a62cdeba5e7edf5");
                        return;
                    }
                    // The list is created only when getCount() is above zero, so a group with no
                    // rows yields the unset holder's value, not an empty list.
                    ValueHolder<List<AtMeInfo>> holder = new ValueHolder<>();
                    SqlDatabase database = AtMeInfoDBProxy.this.personalDBProxy.getDatabase();
                    Cursor cursor = null;
                    try {
                        // No ordering, grouping or having clause is passed, so rows come back in
                        // whatever order the database returns them.
                        cursor = database.query("at_me_info", null, "gid = ?", new String[]{gid + ""}, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            List<AtMeInfo> arrayList = new ArrayList<>();
                            // A fresh cursor sits before its first row, so moveToNext visits every
                            // row; three matching rows give a three-element list.
                            while (cursor.moveToNext()) {
                                arrayList.add((AtMeInfo) OrmEngine.getInstance().fromCursor(AtMeInfo.class, cursor));
                            }
                            holder.set(arrayList);
                        }
                    } catch (Exception e) {
                        // The error is reported and swallowed; since holder.set runs only after
                        // the loop, rows read before a failure are dropped.
                        MonitorStatistics.reportException("imui", "AtMeInfoDBProxy::query", e);
                    } finally {
                        // The cursor is closed before the callback runs, so it is released even if
                        // onSuccess throws.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        // Because this runs in finally, success, no rows and a caught exception
                        // all reach onSuccess, and the caller cannot tell an error from an empty
                        // result.
                        if (callback != null) {
                            callback.onSuccess(holder.get());
                        }
                    }
                }
            }, callback);
        }
    }

    /**
     * Works like queryByGid but with no selection, so every at_me_info row is loaded.
     */
    public void queryAll(final Callback2<List<AtMeInfo>> callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ae1b35cba0447943cfa7d7b914dfac5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ae1b35cba0447943cfa7d7b914dfac5");
        } else {
            this.personalDBProxy.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bcefeff03c687fa81db03b632e4bd9e5", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bcefeff03c687fa81db03b632e4bd9e5");
                        return;
                    }
                    ValueHolder<List<AtMeInfo>> holder = new ValueHolder<>();
                    SqlDatabase database = AtMeInfoDBProxy.this.personalDBProxy.getDatabase();
                    Cursor cursor = null;
                    try {
                        // All selection and clause arguments are null, so the whole table is read
                        // in one pass.
                        cursor = database.query("at_me_info", null, null, null, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            List<AtMeInfo> arrayList = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                arrayList.add((AtMeInfo) OrmEngine.getInstance().fromCursor(AtMeInfo.class, cursor));
                            }
                            holder.set(arrayList);
                        }
                    } catch (Exception e) {
                        // The tag differs from queryByGid's, so the report shows which query
                        // failed.
                        MonitorStatistics.reportException("imui", "AtMeInfoDBProxy::queryAll", e);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        if (callback != null) {
                            callback.onSuccess(holder.get());
                        }
                    }
                }
            }, callback);
        }
    }
}
