/*
 * Wraps one string as a dropdown item: the constructor stores it and getShowName returns it
 * unchanged, null included.
 */
package com.meituan.epassport.base.widgets.dropdown;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDropModel implements DropModelInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor, and no setter exists here, so the shown name stays fixed for
     * the object's life.
     */
    private String name;

    public BaseDropModel(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22fb84d46aec52e9c76e66360de77e0b", 6917529027641081856L)) {
            this.name = name;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22fb84d46aec52e9c76e66360de77e0b");
        }
    }

    @Override
    public String getShowName() {
        return this.name;
    }
}
