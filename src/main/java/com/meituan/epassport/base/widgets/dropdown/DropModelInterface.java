/*
 * Gives a dropdown item its display text through getShowName.
 */
package com.meituan.epassport.base.widgets.dropdown;

public interface DropModelInterface {
    String getShowName();
}
