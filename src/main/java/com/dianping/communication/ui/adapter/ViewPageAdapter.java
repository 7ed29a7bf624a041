/*
 * Shows a caller-supplied list of ready-made views as pager pages. instantiateItem adds the view
 * at a position to the container and returns that same view as the page key. isViewFromObject
 * matches keys by identity, and destroyItem removes the view again. No page views are built or
 * recycled here; the list both holds the views and fixes the page count. Every method except
 * isViewFromObject first offers the call to PatchProxy.
 */
package com.dianping.communication.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference; it stays null when the no-argument constructor is used.
     */
    private ArrayList<View> views;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    public ViewPageAdapter() {
    }

    public ViewPageAdapter(ArrayList<View> views) {
        Object[] objArr = {views};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6da543ee662b438782d13ce0ee610ef2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6da543ee662b438782d13ce0ee610ef2");
            return;
        }
        this.views = views;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24e71cb9d57a7ca6ce1fbc97cb747c0c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24e71cb9d57a7ca6ce1fbc97cb747c0c")).intValue();
        }
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object[] objArr = {container, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01a2ff6d519aea1405ba84023288f4fe", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01a2ff6d519aea1405ba84023288f4fe");
        }
        // A view can have only one parent, so the pager's destroyItem call must remove it before
        // the same position is instantiated again.
        container.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Object[] objArr = {container, Integer.valueOf(position), object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c42a88651dfbb4fe38ee8f5a4848dbc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c42a88651dfbb4fe38ee8f5a4848dbc8");
            return;
        }
        // Removes by position rather than by the object argument; both name the same view, since
        // instantiateItem returned views.get(position).
        container.removeView(this.views.get(position));
    }
}
