/*
 * Subclasses keep the data given to setData and report the width and height for it.
 */
package com.dianping.shield.dynamic.objects;

/**
 * What a dynamic cell's view shows: its data, and the size that the data's computed view needs.
 */
public abstract class DynamicViewModel {

    public abstract void setData(Object model);

    public abstract Object getData();

    public abstract int getHeight();

    public abstract int getWidth();
}
