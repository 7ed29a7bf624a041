/*
 * Supplies a caller-owned list of fragments to a paging widget through FragmentPagerAdapter. The
 * constructor keeps the list, getCount reads its size for the page count, and getItem picks the
 * page for each position. Every method first offers its arguments to PatchProxy. When
 * PatchProxy.isSupport accepts the call, the dispatched result is returned and the body is
 * skipped.
 */
package com.dianping.communication.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Shared by all instances and handed to PatchProxy in each method; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain reference assignment, so later changes to the caller's list change the pages this
     * adapter reports.
     */
    private List<Fragment> fragments;

    public FragmentListAdapter(List<Fragment> list, FragmentManager fm) {
        super(fm);
        Object[] objArr = new Object[]{list, fm};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2fa00c34241ac92caffda9c7ca35a53", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2fa00c34241ac92caffda9c7ca35a53");
            return;
        }
        this.fragments = list;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3a3eb376479ff88d8eca97ec8b54e96", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3a3eb376479ff88d8eca97ec8b54e96")).intValue();
        } else if (this.fragments == null || this.fragments.isEmpty()) {
            return 0;
        } else {
            return this.fragments.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Object[] objArr = new Object[]{Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a67d04372c3cfe3f96336747aecdb20", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a67d04372c3cfe3f96336747aecdb20");
        }
        // The position comes from the pager and is expected to lie in 0..getCount()-1.
        return this.fragments.get(position);
    }
}
