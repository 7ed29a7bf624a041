/*
 * Holds descriptive data for one database: a type and an owning DbSession fixed at construction, a
 * version that can be changed later, and a name that starts as an empty string.
 */
package com.sankuai.xm.base.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DbRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int type;
    private int version;
    private String name;
    private boolean enabled;
    private DbSession owner;
    private DbHandler handler;

    public DbRecord(int type, DbSession owner) {
        Object[] args = {Integer.valueOf(type), owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "32d57f925e0c34ba8399a746fd24cb2a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "32d57f925e0c34ba8399a746fd24cb2a");
            return;
        }
        // Both constructors set name to "", so getName returns a non-null value unless a patch
        // takes over construction; no method changes the name afterwards.
        this.name = "";
        this.type = type;
        this.owner = owner;
    }

    /**
     * The no-argument form leaves type at 0 and owner at null.
     */
    public DbRecord() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e473895181e948c312e00dcda4249a0c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e473895181e948c312e00dcda4249a0c");
            return;
        }
        this.name = "";
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * No member of this class assigns enabled or handler, so isEnabled returns false and
     * getHandler returns null.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public DbSession getOwner() {
        return owner;
    }

    public DbHandler getHandler() {
        return handler;
    }
}
