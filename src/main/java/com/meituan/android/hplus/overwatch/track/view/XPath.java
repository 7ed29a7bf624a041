/*
 * Builds a text path that locates a view through the chain of its ancestors, and resolves such a
 * path back to a live view. getXPath climbs from the view through initXPath and records, for each
 * level, the class name, a position and a resource id. It prints one line per level, outermost
 * first. The public getViewByXPath overloads parse that text with transformXPath into ViewNode
 * entries, then descend from a root: either the given one or each current window root from
 * WindowInspector. At each level they match class names. List and RecyclerView levels store
 * adapter positions and ViewPager levels store the current page, so lookup converts them back
 * using the scroll and page state at lookup time.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meituan.android.hplus.overwatch.track.util.ReflectUtil;
import com.meituan.android.hplus.overwatch.track.util.ViewUtils;
import com.meituan.android.hplus.overwatch.track.window.WindowInfo;
import com.meituan.android.hplus.overwatch.track.window.WindowInspector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似于XML 的 XPath定位
 */
public final class XPath {
    /**
     * Length of the "@+id/" marker, skipped to reach the id text.
     */
    private static final int ID_OFFSET = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 得到view的xpath路径
     *
     * @param view View
     * @return View 的 xpath路径
     */
    public static String getXPath(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "52070afe2bb73ed7c2eedc1940d657cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "52070afe2bb73ed7c2eedc1940d657cd");
        } else if (view == null) {
            return "";
        } else {
            List<ViewNode> initXPath = initXPath(view);
            StringBuilder sb = new StringBuilder();
            // Each level becomes one line of the form className[index] @+id/viewId followed by a
            // newline; for example, a TextView at child 3 gives "android.widget.TextView[3] @+id/"
            // plus its resource id. The topmost view, whose parent is not a ViewGroup, gets no
            // line of its own.
            for (int i = 0; i < initXPath.size(); i++) {
                ViewNode viewNode = initXPath.get(i);
                sb.append(viewNode.className);
                sb.append("[");
                sb.append(viewNode.index);
                sb.append("] ");
                sb.append("@+id/");
                sb.append(viewNode.viewId);
                sb.append("\n");
            }
            return sb.toString();
        }
    }

    /**
     * 计算view的xpath路径
     *
     * @param view View
     * @return xpath路径列表
     */
    private static List<ViewNode> initXPath(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c7816f6a8bad9aea5a51196bb7185c0e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, null, redirect, true, "c7816f6a8bad9aea5a51196bb7185c0e");
        } else if (view == null) {
            return null;
        } else {
            ArrayList nodes = new ArrayList();
            // Climbing stops at the first parent that is null or not a ViewGroup, so the window's
            // root view never appears as a node.
            while (view.getParent() != null && (view.getParent() instanceof ViewGroup)) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                int indexOfChild = viewGroup.indexOfChild(view);
                if (viewGroup instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) viewGroup;
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        // Turns the on-screen child index into an adapter position: child 2 under
                        // a list whose first visible item is 10 is stored as 12. Only
                        // LinearLayoutManager offsets are applied; other layout managers keep the
                        // raw child index.
                        indexOfChild += ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    }
                } else if (viewGroup instanceof ListView) {
                    indexOfChild += ((ListView) viewGroup).getFirstVisiblePosition();
                } else if (viewGroup instanceof ViewPager) {
                    // For a ViewPager the page number replaces the child index, because its
                    // children are not ordered by page.
                    indexOfChild = ((ViewPager) viewGroup).getCurrentItem();
                }
                // Inserting at the front makes the list run from the outermost ancestor down to
                // the view itself.
                nodes.add(0, new ViewNode(indexOfChild, view.getClass().getName(), ViewUtils.getResourceId(view)));
                view = (View) view.getParent();
            }
            return nodes;
        }
    }

    /**
     * 根据xpath路径查找指定view
     *
     * @param xpath 路径
     * @return 指定view
     */
    public static View getViewByXPath(String xpath) {
        Object[] args = {xpath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3fb60886f45b405d236f62b907e04116", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "3fb60886f45b405d236f62b907e04116");
        }
        // Returns null when no window root yields a match.
        return getViewByXPath(transformXPath(xpath));
    }

    /**
     * 根据xpath路径查找指定view
     *
     * @param xpath 路径
     * @param view  容器
     * @return 指定view
     */
    public static View getViewByXPath(String xpath, View view) {
        Object[] args = {xpath, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "40330cc3aad6db9d25b6e2a1b0b573ae", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "40330cc3aad6db9d25b6e2a1b0b573ae");
        }
        // Searches under the given view only; that view is the level above the first line of the
        // path.
        return getViewByXPath(transformXPath(xpath), view);
    }

    /**
     * 根据xpath路径查找指定view
     *
     * @param nodeList XPath
     * @return 指定的View
     */
    private static View getViewByXPath(List<ViewNode> nodeList) {
        Object[] args = {nodeList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "eb382108a592b58befc577d163f56650", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "eb382108a592b58befc577d163f56650");
        } else if (nodeList == null || nodeList.isEmpty()) {
            return null;
        } else {
            // Windows are tried in the order WindowInspector returns them, and the first root that
            // yields a match wins.
            List<WindowInfo> currentRootViews = WindowInspector.getInstance().getCurrentRootViews();
            for (int i = 0; i < currentRootViews.size(); i++) {
                View viewByXPath = getViewByXPath(nodeList, currentRootViews.get(i).rootView);
                if (viewByXPath != null) {
                    return viewByXPath;
                }
            }
            return null;
        }
    }

    /**
     * 据xpath路径查找指定view
     *
     * @param nodeList Xpath
     * @param rootView 根视图
     * @return 指定的view
     */
    private static View getViewByXPath(List<ViewNode> nodeList, View rootView) {
        Object[] args = {nodeList, rootView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6dc6fc0137c5c0c0934d10eff94b4bac", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "6dc6fc0137c5c0c0934d10eff94b4bac");
        } else if (nodeList == null || nodeList.isEmpty()) {
            return null;
        } else {
            View current = rootView;
            View target = null;
            // Node i is matched against the children of current, so the first node is a direct
            // child of the root; the loop stops early if current becomes null.
            for (int i = 0; i < nodeList.size() && current != null; i++) {
                // When current is not a ViewGroup, the remaining nodes are passed over and the
                // last matched view is returned.
                if (current instanceof ViewGroup) {
                    int index = nodeList.get(i).index;
                    if (current instanceof ViewPager) {
                        // ViewPager 的子 view 顺序与页序无关，按当前页查找
                        ViewPager viewPager = (ViewPager) current;
                        // The stored index is ignored here. The child taken is the one whose
                        // LayoutParams position field, read by reflection, equals the current
                        // item; decor children are skipped, and a failed read skips that child.
                        for (int j = 0; j < viewPager.getChildCount(); j++) {
                            View childAt = viewPager.getChildAt(j);
                            ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) childAt.getLayoutParams();
                            if (!layoutParams.isDecor) {
                                try {
                                    if (((Integer) ReflectUtil.getField("position", layoutParams)).intValue() == viewPager.getCurrentItem()) {
                                        target = childAt;
                                        break;
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        }
                    } else {
                        if (current instanceof RecyclerView) {
                            RecyclerView recyclerView = (RecyclerView) current;
                            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                // Reverses the offset added in initXPath: a stored 12 with first
                                // visible item 10 gives child index 2.
                                index -= ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            }
                        } else if (current instanceof ListView) {
                            index -= ((ListView) current).getFirstVisiblePosition();
                        }
                        // ViewGroup.getChildAt returns null for an index outside the children,
                        // which the check below turns into a failed lookup.
                        target = ((ViewGroup) current).getChildAt(index);
                    }
                    // Only the class name is compared; viewId plays no part in matching.
                    if (target == null || !target.getClass().getName().equals(nodeList.get(i).className)) {
                        return null;
                    }
                    current = target;
                }
            }
            return target;
        }
    }

    /**
     * 转换为ViewNode列表
     *
     * @param xpath xpath 路径
     * @return ViewNode列表
     */
    private static List<ViewNode> transformXPath(String xpath) {
        Object[] args = {xpath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "87aa13e7b73bcdbbfa2e23262929fd00", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, null, redirect, true, "87aa13e7b73bcdbbfa2e23262929fd00");
        }
        // String.split drops trailing empty strings, so the final newline written by getXPath adds
        // no empty line.
        String[] lines = xpath.split("\n");
        ArrayList nodes = new ArrayList();
        for (String line : lines) {
            // 91 and 93 are the character codes of '[' and ']'. Example:
            // "android.widget.TextView[3] @+id/title" gives className "android.widget.TextView",
            // index text "3" and viewId "title".
            String className = line.substring(0, line.indexOf(91));
            String indexText = line.substring(line.indexOf(91) + 1, line.indexOf(93));
            String viewId = line.substring(line.indexOf("@+id/") + ID_OFFSET);
            try {
                // A non-numeric index throws NumberFormatException here and that line is dropped,
                // leaving the rest of the list intact.
                nodes.add(new ViewNode(Integer.parseInt(indexText), className, viewId));
            } catch (Exception unused) {
            }
        }
        return nodes;
    }

    /**
     * One level of a path: index holds a child index, an adapter position or a page number
     * depending on the parent; viewId is stored and printed but not used for lookup.
     */
    static class ViewNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int index;
        public String className;
        public String viewId;

        public ViewNode(int index, String className, String viewId) {
            this.index = index;
            this.className = className;
            this.viewId = viewId;
        }
    }
}
