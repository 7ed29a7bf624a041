/*
 * Deletes the group_list rows for one group id, running the delete through PersonalDBProxy.execute
 * and taking the database from that proxy when the task runs. It inherits notifyCallback from
 * DbCallbackHelper. The constructor, deleteByGid and its Runnable each check PatchProxy first and
 * skip their body when a redirect is taken.
 */
package com.sankuai.xm.imui.controller.group.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.controller.db.PersonalDBProxy;

public class GroupListDBProxy extends DbCallbackHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies both execute and getDatabase; it is set only by the constructor.
     */
    private PersonalDBProxy personalDBProxy;

    public GroupListDBProxy(PersonalDBProxy personalDBProxy) {
        Object[] objArr = {personalDBProxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af5746aeb476650cdf4b2452fc3fae7a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af5746aeb476650cdf4b2452fc3fae7a");
            // Returning here leaves personalDBProxy null for this instance.
            return;
        }
        this.personalDBProxy = personalDBProxy;
    }

    /**
     * Returns no result and passes null as execute's second argument, so failures are not reported
     * back to the caller.
     */
    public void deleteByGid(final long gid) {
        Object[] objArr = {new Long(gid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d79ec7de8615be55328534f00b163ff4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d79ec7de8615be55328534f00b163ff4");
        } else {
            this.personalDBProxy.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02b87a2934f2d6debd751f5c8461da50", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02b87a2934f2d6debd751f5c8461da50");
                        return;
                    }
                    // gid is bound as a string argument, e.g. 7L becomes "7", and any number of
                    // rows with that gid are removed.
                    GroupListDBProxy.this.personalDBProxy.getDatabase().delete("group_list", "gid=?", new String[]{String.valueOf(gid)});
                }
            }, null);
        }
    }
}
