/*
 * Lets callers reach fields and methods regardless of their access. Both public methods walk from
 * the target's runtime class up to Object, stop at the first match and turn reflection failures
 * into unchecked exceptions. invokeMethod matches argument values to parameter types through
 * accepts, which uses box for primitives.
 */
package com.sankuai.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: set a field or call a method of an object by name, whatever its access,
 * looking in the object's class and then its superclasses.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    public static void setField(Object target, String name, Object value) {
        // The nearest declaration wins: a field in the runtime class hides a field of the same
        // name in a superclass. A null target throws NullPointerException here.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares a field of that name.
        throw new IllegalArgumentException("No field " + name + " in " + target.getClass());
    }

    /**
     * Calls the method of that name whose parameters accept the arguments (boxed primitives
     * match their primitive types) and returns its result.
     */
    public static Object invokeMethod(Object target, String name, Object... args) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            // getDeclaredMethods has no fixed order, so if two overloads of the name both accept
            // the arguments, which one runs is not fixed.
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        // Also covers an exception thrown by the called method itself, which
                        // arrives wrapped in InvocationTargetException.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + target.getClass());
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> param = params[i];
            // A null argument matches any reference parameter but no primitive one, since null
            // cannot be unboxed.
            if (args[i] == null) {
                if (param.isPrimitive()) {
                    return false;
                }
            } else if (!box(param).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
