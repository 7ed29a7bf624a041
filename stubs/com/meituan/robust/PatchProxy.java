/*
 * Stand-in for the hot-patch runtime's dispatcher (com.meituan.robust): the project holds none of
 * that SDK and no registry serves it. With no patch loaded (the redirect is null) isSupport answers
 * false, so every method's own body runs.
 */
package com.meituan.robust;

/**
 * Hands a method call to the class's patch, when one is loaded and replaces that method.
 */
public final class PatchProxy {

    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect redirect,
            boolean isStatic, String methodId, long methodNumber) {
        return redirect != null && redirect.isSupport(methodId, args);
    }

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect redirect,
            boolean isStatic, String methodId, long methodNumber, Class[] parameterTypes, Class returnType) {
        return isSupport(args, receiver, redirect, isStatic, methodId, methodNumber);
    }

    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect redirect,
            boolean isStatic, String methodId) {
        return redirect.accessDispatch(methodId, args);
    }

    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect redirect,
            boolean isStatic, String methodId, Class[] parameterTypes, Class returnType) {
        return accessDispatch(args, receiver, redirect, isStatic, methodId);
    }
}
