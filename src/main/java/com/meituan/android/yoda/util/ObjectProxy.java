/*
 * Wraps an object in a java.lang.reflect.Proxy so that calls through its interfaces are reported
 * to a listener before they reach the object. proxy gathers the interfaces and builds a
 * ListenerHandler holding the target, the listener and weakly held extra arguments. The handler
 * answers equals, hashCode and toString itself and forwards every other call.
 */
package com.meituan.android.yoda.util;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ObjectProxy {

    public interface IProxyListener {
        void trigger(Method method, Object[] args, Object[] extraArgs);
    }

    public static ObjectProxy get() {
        return new ObjectProxy();
    }

    public <T> T proxy(@NonNull T target, @NonNull IProxyListener proxyListener, Object[] extraArgs) {
        ListenerHandler handler = new ListenerHandler(target, proxyListener, extraArgs);

        // Only interfaces declared directly by the class and its superclasses are gathered, and
        // the set drops any declared more than once in the chain.
        Set<Class<?>> clazzSet = new HashSet<>();
        Class<?> cls = target.getClass();
        while (cls != null) {
            clazzSet.addAll(Arrays.asList(cls.getInterfaces()));
            cls = cls.getSuperclass();
        }

        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(),
                clazzSet.toArray(new Class[clazzSet.size()]),
                handler);
    }

    private static class ListenerHandler implements InvocationHandler {
        private Object target;
        private IProxyListener mListener;
        /**
         * The listener receives this array of WeakReference objects as extraArgs, not the original
         * values, or null when no extras were given.
         */
        private WeakReference[] extraObjArray;

        public ListenerHandler(Object target, IProxyListener listener, Object[] extraArgs) {
            this.target = target;
            this.mListener = listener;
            if (null != extraArgs) {
                extraObjArray = new WeakReference[extraArgs.length];
            }
            if (null != extraArgs) {
                for (int i = 0; i < extraArgs.length; i++) {
                    extraObjArray[i] = new WeakReference(extraArgs[i]);
                }
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("equals".equals(method.getName())) {
                // Equality is by identity with the wrapped target, so the proxy equals its target
                // but not another proxy of it.
                if (target == args[0]) {
                    return true;
                }
                return false;
            } else if ("hashCode".equals(method.getName())) {
                return target.hashCode();
            } else if ("toString".equals(method.getName())) {
                return target.toString();
            }
            // The listener runs before the target, with the same arguments.
            mListener.trigger(method, args, extraObjArray);
            return method.invoke(target, args);
        }
    }
}
