/*
 * Base adapter that holds a possibly null list and answers count and item lookups from it, leaving
 * each subclass to build a row view from only its position. getView forwards to the abstract
 * one-argument getView, getItem guards its index with getCount, and setData swaps the list those
 * two read. Most methods first consult PatchProxy with the shared static changeQuickRedirect and
 * return its dispatch result when a redirect is installed.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BasicGridLayoutAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> resource;

    public BasicGridLayoutAdapter(Context context) {
        // Starts with a null list, so getCount is 0 until setData supplies one; the patch check
        // here runs after the delegation and does not skip anything.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4ff0661aa28132bd40727d70a058779", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4ff0661aa28132bd40727d70a058779");
        }
    }

    public BasicGridLayoutAdapter(Context context, List<T> objects) {
        Object[] objArr = {context, objects};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "953ed389ad20cb1687fdc67558f3074a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "953ed389ad20cb1687fdc67558f3074a");
            return;
        }
        this.context = context;
        this.resource = objects;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override // android.widget.Adapter
    public T getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38c0c616a2f6954e85cfe6deff71187f", 4611686018427387904L)) {
            return (T)
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38c0c616a2f6954e85cfe6deff71187f");
        }
        // Any index at or past getCount yields null, including every index while the list is null
        // or empty; negative indexes reach List.get.
        if (position >= getCount()) {
            return null;
        }
        return this.resource.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] objArr = {Integer.valueOf(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // convertView and parent are dropped, so any view reuse is up to the subclass's
        // getView(int).
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2eee46aed6f4646a26414b07df8dc94d", 4611686018427387904L)
                ? (View) PatchProxy.accessDispatch(
                        objArr, this, changeQuickRedirect2, false, "2eee46aed6f4646a26414b07df8dc94d")
                : getView(position);
    }

    public abstract View getView(int i);

    /**
     * Only swaps the reference; an attached list view refreshes after notifyDataSetChanged is
     * called.
     */
    public void setData(List<T> collection) {
        this.resource = collection;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c0ef7030c98d967e37993ac1fa54ed9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(
                            objArr, this, changeQuickRedirect2, false, "1c0ef7030c98d967e37993ac1fa54ed9"))
                    .intValue();
        }
        // Null and empty lists both count as 0, which keeps getItem from touching a null list.
        if (this.resource == null || this.resource.isEmpty()) {
            return 0;
        }
        return this.resource.size();
    }
}
