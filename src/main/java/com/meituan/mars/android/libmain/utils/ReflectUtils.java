/*
 * Static helpers that reach classes, constructors, methods and fields by name through
 * java.lang.reflect, turning off access checks before each use. Callers pass class, method or
 * field names as strings plus argument values. The instance helpers derive parameter types from
 * the runtime classes of those values, while invokeStaticMethod takes them explicitly. No
 * exception is caught here, so lookup, access and invocation failures reach the caller through the
 * throws clauses, and every method first checks the PatchProxy redirect guard.
 */
package com.meituan.mars.android.libmain.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object getStaticField(String className, String fieldName)
            throws Exception {
        if (PatchProxy.isSupport(new Object[]{className, fieldName}, null, changeQuickRedirect, true, "a55836f161bd2615612c6fda7e72ec08", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{className, fieldName}, null, changeQuickRedirect, true, "a55836f161bd2615612c6fda7e72ec08");
        }
        Class<?> c = Class.forName(className);
        // getField finds only public fields, including inherited ones; the argument to get is
        // ignored for a static field, so passing the Class object works.
        Field field = c.getField(fieldName);
        field.setAccessible(true);
        return field.get(c);
    }

    public static int getStaticIntField(String className, String fieldName)
            throws Exception {
        if (PatchProxy.isSupport(new Object[]{className, fieldName}, null, changeQuickRedirect, true, "42c2d5558eb193350117a78903236f70", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{className, fieldName}, null, changeQuickRedirect, true, "42c2d5558eb193350117a78903236f70");
        }
        // Unboxing fails with ClassCastException if the field is not an Integer and with
        // NullPointerException if it holds null.
        return (Integer) getStaticField(className, fieldName);
    }

    public static Object newInstance(String className, Object... args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{className, args}, null, changeQuickRedirect, true, "b6e957da2d21722539c9b8a797440186", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{className, args}, null, changeQuickRedirect, true, "b6e957da2d21722539c9b8a797440186");
        }
        Class<?> newClass = Class.forName(className);
        // Parameter types are the exact runtime classes of the arguments, with no mapping of boxed
        // types to primitives, so a constructor taking int is not found when it is passed an
        // Integer; a null argument throws NullPointerException here, and getConstructor only sees
        // public constructors.
        Class[] argsClass = new Class[args.length];
        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }
        Constructor<?> cons = newClass.getConstructor(argsClass);
        if (!cons.isAccessible()) {
            cons.setAccessible(true);
        }
        return cons.newInstance(args);
    }

    public static Object invokeMethod(Object owner, String methodName,
                                      Object... args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{owner, methodName, args}, null, changeQuickRedirect, true, "340bf0aeafc0d4c7fc712749bbb3ab4f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{owner, methodName, args}, null, changeQuickRedirect, true, "340bf0aeafc0d4c7fc712749bbb3ab4f");
        }
        Class ownerClass = owner.getClass();

        Class[] argsClass = new Class[args.length];

        // Integer and Long arguments are looked up as int and long, so invokeMethod(obj, "f", 3,
        // 5L) searches for f(int, long) and can't reach a method declared with Integer or Long
        // parameters; any other argument type, including a subclass of the declared type, must
        // match exactly.
        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
            if (argsClass[i] == Integer.class) {
                argsClass[i] = int.class;
            }
            if (argsClass[i] == Long.class) {
                argsClass[i] = long.class;
            }
        }

        // getDeclaredMethod searches only the owner's own runtime class, not its superclasses.
        Method method = ownerClass.getDeclaredMethod(methodName, argsClass);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(owner, args);
    }

    public static int invokeIntMethod(Object owner, String methodName,
                                      Object... args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{owner, methodName, args}, null, changeQuickRedirect, true, "743221db383d47d68d2a2eb35a4ad638", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{owner, methodName, args}, null, changeQuickRedirect, true, "743221db383d47d68d2a2eb35a4ad638");
        }
        Class ownerClass = owner.getClass();

        Class[] argsClass = new Class[args.length];

        // Unlike invokeMethod, only Integer is mapped to its primitive here; a Long argument stays
        // Long.
        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
            if (argsClass[i] == Integer.class) {
                argsClass[i] = int.class;
            }
        }

        Method method = ownerClass.getDeclaredMethod(methodName, argsClass);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }


        // The cast fails if the target returns something other than an Integer, and unboxing fails
        // if it returns null.
        return (Integer) method.invoke(owner, args);
    }


    public static Object invokeStaticMethod(String className, String methodName,
                                            Object[] args, Class<?>[] argsType) throws Exception {
        if (PatchProxy.isSupport(new Object[]{className, methodName, args, argsType}, null, changeQuickRedirect, true, "b1d07c906e0b4bf9a523cc76b96161cc", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{className, methodName, args, argsType}, null, changeQuickRedirect, true, "b1d07c906e0b4bf9a523cc76b96161cc");
        }
        Class cls = Class.forName(className);
        // argsType must list the declared parameter types in order and line up with args, since no
        // type is derived from the values here.
        Method method = cls.getDeclaredMethod(methodName, argsType);

        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        // The null receiver is ignored for a static method.
        return method.invoke(null, args);
    }

    public static <T> T getField(Object owner, String fieldName) throws Exception {
        if (PatchProxy.isSupport(new Object[]{owner, fieldName}, null, changeQuickRedirect, true, "e37127b9d16fe6c211bce4b5026761b8", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{owner, fieldName}, null, changeQuickRedirect, true, "e37127b9d16fe6c211bce4b5026761b8");
        }
        // Looks up the field on the owner's runtime class only, so fields declared in superclasses
        // are not found; the unchecked cast to T means a wrong type surfaces as ClassCastException
        // at the caller's assignment.
        Field field = owner.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

}
