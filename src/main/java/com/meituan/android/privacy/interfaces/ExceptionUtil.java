/*
 * Offers a static helper that always throws a bare, unchecked RuntimeException.
 */
package com.meituan.android.privacy.interfaces;

public class ExceptionUtil {
    public static void throwException(){
        throw new RuntimeException();
    }
}
