/*
 * Uses reflection to read an int field from the class enclosing a binder's class, and to call the
 * binder's own getInterfaceDescriptor method.
 */
package com.meituan.android.common.fingerprint.utils;

import android.os.RemoteException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class BinderUtil {

    public static int getTransactionId(Object binder, String transactionIdField) throws RemoteException,
            NoSuchFieldException, IllegalAccessException {
        // Only nested classes have an enclosing class, so for a top-level binder class this lookup
        // throws a NullPointerException.
        Field idField = binder.getClass().getEnclosingClass().getDeclaredField(transactionIdField);
        idField.setAccessible(true);
        return (int) idField.get(binder);
    }

    public static String getInterfaceDescriptor(Object binder) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return (String) binder.getClass().getDeclaredMethod("getInterfaceDescriptor").invoke(binder);
    }
}
