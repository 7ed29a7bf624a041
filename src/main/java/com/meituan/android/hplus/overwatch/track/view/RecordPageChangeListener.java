/*
 * Re-runs ViewTraversal over registered ViewPagers when pages change, so views on a newly shown
 * page are processed. attachViewPager records a pager in a weak-keyed map and attaches this
 * listener to it. onPageSelected and the idle scroll state then traverse every registered pager,
 * because these callbacks receive no pager reference. clear() forgets the registrations but leaves
 * the listener attached, so later callbacks traverse nothing until a pager is attached again.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.WeakHashMap;

public final class RecordPageChangeListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecordPageChangeListener instance;
    /**
     * Used as a weak set: the keys are the registered pagers, the values are placeholder objects,
     * and a pager with no other references can be garbage collected and drop out.
     */
    private WeakHashMap<ViewPager, Object> listenerWeakHashMap;

    public static RecordPageChangeListener getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "215195e5b5394e18e193e2368cb62fd4", 4611686018427387904L)) {
            return (RecordPageChangeListener) PatchProxy.accessDispatch(args, null, redirect, true, "215195e5b5394e18e193e2368cb62fd4");
        }
        if (instance == null) {
            synchronized (RecordPageChangeListener.class) {
                if (instance == null) {
                    instance = new RecordPageChangeListener();
                }
            }
        }
        return instance;
    }

    /**
     * Each constructed instance has its own empty map; only the instance from getInstance is
     * shared.
     */
    public RecordPageChangeListener() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b36ee4e541ae8e24e980008d638c0fe0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b36ee4e541ae8e24e980008d638c0fe0");
        } else {
            this.listenerWeakHashMap = new WeakHashMap<>();
        }
    }

    public void attachViewPager(ViewPager viewPager) {
        Object[] args = {viewPager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96edfa03da970bef4eeca71f8454b037", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "96edfa03da970bef4eeca71f8454b037");
            return;
        }
        // Re-attaching an already registered pager only replaces its placeholder, so each pager
        // appears once.
        this.listenerWeakHashMap.put(viewPager, new Object());
        // Removing first means a repeated attach leaves exactly one registration of this listener
        // on the pager instead of two.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "61c4725ad17e8ca19297125806f1d70c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "61c4725ad17e8ca19297125806f1d70c");
        } else {
            // Only the registry is emptied; pagers keep this listener attached, and their
            // callbacks then find no pagers to traverse.
            this.listenerWeakHashMap.clear();
        }
    }

    @Override // android.support.v4.view.ViewPager.e
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.e
    public void onPageSelected(int position) {
        Object[] args = {new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "089dac61b5c5a0b5498afe8feb4f076c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "089dac61b5c5a0b5498afe8feb4f076c");
            return;
        }
        // Every registered pager is traversed, not only the one whose page changed. A swipe that
        // settles usually reports onPageSelected and then idle, so traversal can run twice.
        for (ViewPager viewPager : this.listenerWeakHashMap.keySet()) {
            ViewTraversal.getInstance().traversal(viewPager);
        }
    }

    @Override // android.support.v4.view.ViewPager.e
    public void onPageScrollStateChanged(int state) {
        Object[] args = {new Integer(state)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d89bd773922faf37bf9c4f1c910df929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d89bd773922faf37bf9c4f1c910df929");
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Copying the keys into a HashSet makes the loop run over a snapshot, so entries
                // added to or dropped from the weak map during traversal do not disturb iteration.
                HashSet<ViewPager> hashSet = new HashSet<>(this.listenerWeakHashMap.keySet());
                for (ViewPager viewPager : hashSet) {
                    ViewTraversal.getInstance().traversal(viewPager);
                }
                return;
            // Dragging and settling states do nothing; traversal waits for the pager to come to
            // rest.
            default:
                return;
        }
    }
}
