/*
 * Reflection helpers that the deserializer uses to create target objects and inspect List types.
 * newInstance prefers a no-argument constructor and otherwise falls back to allocateInstance.
 * allocateInstance builds the object through sun.misc.Unsafe without running any constructor, and
 * caches the Unsafe instance and method it looks up in static fields. implementsList and
 * getListElementType let readArray tell whether a class is a List and which element class a List
 * field declares.
 */
package com.meituan.mars.android.collector.utils.Json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public class ReflectionUtils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Both cache fields are filled together on the first allocateInstance call and reused on later
     * calls.
     */
    public static Method allocateInstanceMethod;
    public static Object unsafeInstance;

    public ReflectionUtils() {
    }

    public static Object newInstance(Class clazz) {
        Object[] objArr = {clazz};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "642a12ffee46cbe10d7615a4a0ae8fc2", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "642a12ffee46cbe10d7615a4a0ae8fc2");
        }
        Object result = null;
        Constructor constructor = null;
        try {
            // getDeclaredConstructor also finds private constructors; setAccessible below makes
            // them callable.
            constructor = clazz.getDeclaredConstructor(new Class[0]);
        } catch (NoSuchMethodException e) {
            // A class with only argument-taking constructors is allocated directly, so its fields
            // start at zero, false or null and its field initializers do not run.
            return allocateInstance(clazz);
        }
        if (constructor != null) {
            constructor.setAccessible(true);
            try {
                result = constructor.newInstance(new Object[0]);
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            } catch (InvocationTargetException e4) {
                e4.printStackTrace();
            }
        }
        return result;
    }

    // Creates an instance without calling a constructor, through sun.misc.Unsafe.
    public static Object allocateInstance(Class clazz) {
        Object[] objArr = {clazz};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1856015da7ab0b9f24ffaa4871bff4ca", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1856015da7ab0b9f24ffaa4871bff4ca");
        } else if (clazz.isInterface()) {
            // Interfaces can't be instantiated, so they are rejected before Unsafe is used.
            throw new RuntimeException("error");
        } else {
            try {
                if (allocateInstanceMethod == null || unsafeInstance == null) {
                    Field field_THE_ONE = Class.forName("sun.misc.Unsafe").getDeclaredField("THE_ONE");
                    field_THE_ONE.setAccessible(true);
                    unsafeInstance = field_THE_ONE.get(null);
                    allocateInstanceMethod = unsafeInstance.getClass().getDeclaredMethod("allocateInstance", new Class[]{Class.class});
                }
                return allocateInstanceMethod.invoke(unsafeInstance, new Object[]{clazz});
            } catch (Exception e) {
                // Any reflective failure, such as the Unsafe field not being found, is wrapped in
                // an unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }

    public static boolean implementsList(Class clazz) {
        Object[] objArr = {clazz};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ca6fe1281445164a442ae5456e469189", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ca6fe1281445164a442ae5456e469189")).booleanValue();
        }
        // Only interfaces named directly on clazz or one of its superclasses count, and the match
        // is by identity with List; ArrayList names List itself, so it returns true.
        Class[] interfaces = clazz.getInterfaces();
        for (Class class1 : interfaces) {
            if (class1 == List.class) {
                return true;
            }
        }
        // Recurses up the superclass chain until it passes Object, whose superclass is null.
        Class superclass = clazz.getSuperclass();
        if (superclass != null) {
            return implementsList(superclass);
        }
        return false;
    }

    public static Class getListElementType(Field field) {
        Object[] objArr = {field};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b902f314a5b329bb0e3a2e86a68230e8", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b902f314a5b329bb0e3a2e86a68230e8");
        }
        // The field must be declared with a type argument: List<Foo> gives Foo.class. A raw List
        // field fails the ParameterizedType cast, and a nested argument such as List<List<Foo>>
        // fails the Class cast; both throw ClassCastException.
        ParameterizedType type = (ParameterizedType) field.getGenericType();
        return (Class) type.getActualTypeArguments()[0];
    }
}
