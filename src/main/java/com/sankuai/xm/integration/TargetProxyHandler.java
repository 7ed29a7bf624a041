/*
 * Forwards every call on a dynamic proxy to the target given through setTarget. Callers hold only
 * the interface proxy. When no target is set, calls log a warning and return null.
 */
package com.sankuai.xm.integration;

import com.sankuai.xm.log.Logger2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetProxyHandler<T> implements InvocationHandler {

    protected T target;

    public void setTarget(T target) {
        this.target = target;
    }

    public boolean hasTarget() {
        return target != null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (!hasTarget()) {
            Logger2.warn(getTargetName(), "%s::%s proxy is not available.", getTargetName(), method.getName());
            return null;
        }

        try {
            // Unwrapping InvocationTargetException rethrows the target's own exception to the
            // proxy's caller instead of the reflective wrapper.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public final String getTargetName() {
        return getClass().getSimpleName();
    }
}
