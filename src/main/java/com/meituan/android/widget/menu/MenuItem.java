/*
 * Empty marker interface with no members; SepMenuItem implements it.
 */
package com.meituan.android.widget.menu;

public interface MenuItem {
}
