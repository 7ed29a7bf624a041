/*
 * Empty generic base type that each wrapper extends, with the wrapped interface as T.
 */
package com.sankuai.xm.extendwrapper;

public abstract class TargetWrapper<T> {
}
