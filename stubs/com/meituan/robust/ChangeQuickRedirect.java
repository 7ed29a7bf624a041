/*
 * Stand-in for the hot-patch runtime's redirect type (com.meituan.robust): the project holds none
 * of that SDK and no registry serves it. A loaded patch sets a class's changeQuickRedirect field
 * to one of these; no patch is loaded in this build, so every field stays null.
 */
package com.meituan.robust;

/**
 * A patch for one class: says which methods it replaces and runs them.
 */
public interface ChangeQuickRedirect {

    /** Whether the patch replaces the method with this id. */
    boolean isSupport(String methodId, Object[] args);

    /** Runs the patch's version of the method with this id and returns its result. */
    Object accessDispatch(String methodId, Object[] args);
}
