/*
 * Abstract RecyclerView adapter base that keeps its own list of items for subclasses to bind; both
 * constructors leave items non-null.
 */
package com.meituan.hotel.android.compat.template.base;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/***
 * 基础的 universal recyclerView 的adapter
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect patchRedirect;
    protected List<T> items;

    public BaseListAdapter() {
        // Delegating with null gives an empty item list.
        this(null);
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63b011f9a9fc3ac504fcbccff3a9ce2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "63b011f9a9fc3ac504fcbccff3a9ce2b");
            return;
        }
    }

    public BaseListAdapter(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "d265ef1353c915d7ebf720732ae48a49", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "d265ef1353c915d7ebf720732ae48a49");
            return;
        }
        // Copying into a fresh list means later changes to the caller's list do not reach the
        // adapter; a null list leaves it empty.
        this.items = new ArrayList();
        if (list != null) {
            items.addAll(list);
        }
    }
}
