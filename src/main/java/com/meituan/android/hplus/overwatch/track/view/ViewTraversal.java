/*
 * Walks a view tree breadth-first from a given root. Each visited view goes to a fixed list of
 * editors, and a ViewGroup's children are queued unless a registered interceptor blocks them. The
 * editors are created once by init, which the constructor calls, and a shared instance comes from
 * getInstance. The interceptor list and the work queue are instance fields that every traversal
 * call reuses. The queue is empty again whenever traversal returns normally, because the loop only
 * ends when poll finds nothing.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.overwatch.track.view.editor.AbsListViewEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.CommonEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.EditTextEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.RecyclerEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.ScrollViewEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.ViewGroupEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.ViewPagerEditor;
import com.meituan.android.hplus.overwatch.track.view.editor.WebViewEditor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class ViewTraversal {
    /**
     * Static hook checked at the top of each method; when PatchProxy.isSupport accepts the call,
     * accessDispatch handles it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ViewTraversal instance;
    private List<ViewEditor> editorList;
    private List<ViewInterceptor> blockList;
    /**
     * FIFO of views still to visit; using a queue rather than a stack is what makes the walk go
     * level by level.
     */
    private Queue<View> viewQueue;

    public ViewTraversal() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5272178b2ec791518f65abbd4cc17b82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5272178b2ec791518f65abbd4cc17b82");
            return;
        }
        // The lists must exist before init runs, because init appends the editors to editorList.
        this.editorList = new LinkedList();
        this.blockList = new LinkedList();
        this.viewQueue = new ArrayDeque();
        init();
    }

    public static ViewTraversal getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "84e9bb6bc1ddb594e25c0b0f63f31ae2", 4611686018427387904L)) {
            return (ViewTraversal) PatchProxy.accessDispatch(args, null, redirect, true, "84e9bb6bc1ddb594e25c0b0f63f31ae2");
        }
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ViewTraversal.class) {
                if (instance == null) {
                    instance = new ViewTraversal();
                }
            }
        }
        return instance;
    }

    /**
     * Visit order for a root R with children A and B, where A holds C: R, A, B, C. A null root
     * returns at once.
     */
    public void traversal(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "933b6e8c5855e9d1c796b023f02d1507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "933b6e8c5855e9d1c796b023f02d1507");
            return;
        }
        while (view != null) {
            Iterator<ViewEditor> it = this.editorList.iterator();
            while (it.hasNext()) {
                // Each editor runs on every visited view, root included, in the order init added
                // them.
                it.next().edit(view);
            }
            if (view instanceof ViewGroup) {
                boolean blocked = false;
                // Interceptors are asked in list order and the first that returns true stops the
                // loop; with no interceptors, children are always queued.
                for (ViewInterceptor viewInterceptor : this.blockList) {
                    blocked = viewInterceptor.shouldBlockChildren(view);
                    if (blocked) {
                        break;
                    }
                }
                if (!blocked) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    // Children are queued in index order, so siblings are visited left to right
                    // after everything already queued.
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        this.viewQueue.add(viewGroup.getChildAt(i));
                    }
                }
            }
            // poll returns null on an empty queue, which ends the walk.
            view = this.viewQueue.poll();
        }
    }

    private void init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d967d4475843ff0f93104e5c564bad04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d967d4475843ff0f93104e5c564bad04");
            return;
        }
        // The order of these additions is the order in which edit is applied to each view.
        this.editorList.add(new AbsListViewEditor());
        this.editorList.add(new CommonEditor());
        this.editorList.add(new EditTextEditor());
        this.editorList.add(new RecyclerEditor());
        this.editorList.add(new ViewGroupEditor());
        this.editorList.add(new ViewPagerEditor());
        this.editorList.add(new WebViewEditor());
        this.editorList.add(new ScrollViewEditor());
    }
}
