/*
 * Invokes a public method by name through reflection. Every lookup or call failure is logged via
 * Logger2 and turned into null. A null result therefore also comes from a void method or one that
 * returns null.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.log.Logger2;

import java.lang.reflect.Method;

/**
 * Calls a method by name, for methods that not every platform version has.
 */
public class ReflectUtils {

    /**
     * Calls the target's public method with the given parameter types (null for none) and returns
     * its result; null when the method is missing or fails.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null || name == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and needs the exact
            // parameter types: int.class and Integer.class differ. A null array means a
            // no-argument method.
            Method method = target.getClass().getMethod(name, types == null ? new Class<?>[0] : types);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            Logger2.error(e, "ReflectUtils.invokeMethod " + name);
            return null;
        }
    }
}
