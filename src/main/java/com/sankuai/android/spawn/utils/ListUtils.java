/*
 * Static helpers for building, merging and null-checking lists, each first checking the same
 * PatchProxy hotfix hook so a patch can supply the result instead.
 */
package com.sankuai.android.spawn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    /**
     * Robust hotfix redirect; when a patch is installed, calls are dispatched to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> List<T> newList(T... items) {
        Object[] args = {items};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1ea9ca971a500f4980e9c54dcb4a6044", 6917529027641081856L)) {
            // The patch result is cast unchecked to the declared return type.
            return (List<T>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1ea9ca971a500f4980e9c54dcb4a6044");
        }
        // A null array yields null, not an empty list.
        if (items == null) {
            return null;
        }
        // Copying into an ArrayList gives a growable list, unlike the fixed-size view from
        // Arrays.asList.
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static <T> List<T> mergeLists(List<T> first, List<T> second) {
        Object[] args = {first, second};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c78f7684c9f997b34526b58696d52c32", 6917529027641081856L)) {
            return (List<T>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c78f7684c9f997b34526b58696d52c32");
        }
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-filled with first.size() nulls; first must be non-null.
        List<T> all = new ArrayList<T>(Arrays.asList((T[]) new Object[first.size()]));
        Collections.copy(all, first);
        // Every element equal to one in second is dropped, then second is appended in its order:
        // first [a,b,c] with second [b,d] gives [a,c,b,d], and duplicates within second remain.
        all.removeAll(second);
        all.addAll(second);
        return all;
    }

    /**
     * Return whether a {@code List} is {@code null} or empty.
     */
    public static <T> boolean isNullOrEmpty(List<T> list) {
        Object[] args = {list};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5d77e39f365105c4cbdde26ab43819c2", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5d77e39f365105c4cbdde26ab43819c2");
        }
        return list == null || list.isEmpty();
    }
}
