/*
 * Null-or-empty test: a null array and a zero-length array both count as empty.
 */
package com.meituan.android.mtpermission.util;

/**
 * Checks of the permission request's arguments.
 */
public class ObjectUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
