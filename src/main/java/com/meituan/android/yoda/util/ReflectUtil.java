/*
 * Reflection helpers that signal failure by their return value instead of throwing.
 * reflectGetValue reads a field, even a private one, from an object and returns null on bad
 * arguments or any error. invokeStaticMethod calls a public no-argument method named by strings
 * and returns an empty string on any exception. Both first defer to an installed Robust patch.
 */
package com.meituan.android.yoda.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T reflectGetValue(Object target, Class cls, String fieldName) {
        Object[] args = {target, cls, fieldName};
        ChangeQuickRedirect redirect = ReflectUtil.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "b1731e133e8e6bfee528c0c054d33ad1",
                4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, true,
                    "b1731e133e8e6bfee528c0c054d33ad1");
        }

        // A null target or class, or a null or empty name, skips the lookup and returns null.
        if (target != null && cls != null && !TextUtils.isEmpty(fieldName)) {
            try {
                // getDeclaredField searches only cls itself, so for an inherited field the
                // declaring superclass must be passed as cls.
                Field uiField = cls.getDeclaredField(fieldName);
                uiField.setAccessible(true);
                // This cast is unchecked, so a mismatch with T shows up at the caller's assignment
                // rather than here.
                return (T) uiField.get(target);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Object invokeStaticMethod(String classPath, String methodName) {
        Object[] args = {classPath, methodName};
        ChangeQuickRedirect redirect = ReflectUtil.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "e9e9a0a6808178d86aae72b6e8e61d7a",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(args, null, redirect, true,
                    "e9e9a0a6808178d86aae72b6e8e61d7a");
        }
        try {
            Class<?> clazz = Class.forName(classPath);
            // getMethod finds only public methods with no parameters, including inherited ones.
            Method method = clazz.getMethod(methodName);
            // The Class object passed as the receiver is ignored for a static method; an instance
            // method fails here and falls through to the empty-string result.
            return method.invoke(clazz);
        } catch (Exception e) {
            // fall through to the empty-string result
        }

        return "";
    }

}
