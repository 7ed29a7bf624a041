/*
 * Collection emptiness check in which null also counts as empty.
 */
package com.facebook.react.util;

import java.util.Collection;

@Deprecated
public class ArrayUtil {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
