/*
 * Declares the greenDAO session type for region data, with slots for the configs and DAOs of
 * RegionDefDao and RegionLinkDao; its protected constructor passes null to AbstractDaoSession.
 */
package com.sankuai.meituan.model.dao.region;

import com.meituan.robust.ChangeQuickRedirect;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DaoConfig regionDefDaoConfig;
    private DaoConfig regionLinkDaoConfig;

    private RegionDefDao regionDefDao;
    private RegionLinkDao regionLinkDao;

    protected DaoSession() {
        super(null);
    }
}
