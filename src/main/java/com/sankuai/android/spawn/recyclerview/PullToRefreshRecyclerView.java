/*
 * Wraps a RecyclerView as the refreshable view of the base class c and reports whether the list is
 * scrolled to either end. createRefreshableView delegates to createRecyclerView, which builds the
 * list, stores it in a field and gives it a fixed id. isReadyForPullDown and isReadyForPullUp read
 * that field and compare the first or last attached child with adapter positions and view edges.
 * The constructors, createRecyclerView and both pull checks first offer the call to PatchProxy and
 * skip the rest of their body when it is dispatched there.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshRecyclerView extends c {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by createRecyclerView; both pull checks dereference it, so they need that method to have
     * run first.
     */
    private RecyclerView recyclerView;

    /**
     * Overrides the base class hook by delegating to createRecyclerView, which also records the
     * view in recyclerView.
     */
    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        // super runs before the patch check, so the base constructor always executes; a dispatched
        // call skips only the empty remainder, and the other constructors follow the same order.
        super(context);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = context;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "63f1e04c6d3ce0e00ec6cfbba5c3de9b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "63f1e04c6d3ce0e00ec6cfbba5c3de9b");
            return;
        }
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = context;
        arrayOfObject[1] = attrs;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "663f3dd118164717f8988f15f0534484", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "663f3dd118164717f8988f15f0534484");
            return;
        }
    }

    public PullToRefreshRecyclerView(Context context, c.a mode) {
        super(context, mode);
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = context;
        arrayOfObject[1] = mode;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "bbcd478903bdb09327aa6f920a7317d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "bbcd478903bdb09327aa6f920a7317d1");
            return;
        }
    }

    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = context;
        arrayOfObject[1] = attrs;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "9c1b71b8d2cb7659cb8936931d6a7b00", 6917529027641081856L)) {
            return (RecyclerView) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "9c1b71b8d2cb7659cb8936931d6a7b00");
        }
        this.recyclerView = new RecyclerView(context, attrs);
        // Every instance gives its list the same id from this library's resources.
        this.recyclerView.setId(com.sankuai.android.spawn.R.id.recycle_view);
        return this.recyclerView;
    }

    @Override
    public boolean isReadyForPullDown() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "e36ceae04d59577d56cc7836e3fc3472", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "e36ceae04d59577d56cc7836e3fc3472")).booleanValue();
        }
        // With no attached children the list counts as being at the top. Otherwise the first
        // attached child must be adapter position 0 with its top edge at 0; scrolled 10 px down,
        // that top is -10 and the check fails.
        if (this.recyclerView.getChildCount() <= 0) {
            return true;
        }
        return (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(0)) == 0) && (this.recyclerView.getChildAt(0).getTop() == 0);
    }

    @Override
    public boolean isReadyForPullUp() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "fb13e67acab993327e3a212c01ed8d84", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "fb13e67acab993327e3a212c01ed8d84")).booleanValue();
        }
        // An empty list counts as being at the bottom.
        if (this.recyclerView.getChildCount() <= 0) {
            return true;
        }
        // Needs the last attached child to be at or past the adapter's final position, with its
        // bottom not below the view's bottom. With 20 items, a last child at position 19 whose
        // bottom is 1200 against a view bottom of 1200 passes.
        return (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1)) >= this.recyclerView.getAdapter().getItemCount() - 1) && (this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1).getBottom() <= this.recyclerView.getBottom());
    }
}
