/*
 * Extends VCardEntity only to give it a readable toString, built from the inherited avatarUrl,
 * name, status and infoId fields.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.controller.vcard.entity.VCardEntity;

public class VCardInfo extends VCardEntity {
    public static ChangeQuickRedirect redirect;

    /**
     * status is cast to int before it is joined into the string, so it always prints as a number;
     * a status of 2, for example, gives status='2'.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "abe80895520764e3272197d03c7ee0bf", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "abe80895520764e3272197d03c7ee0bf");
        }
        return "VCardInfo{avatarUrl='" + avatarUrl + '\''
                + (", name='" + name + '\'')
                + ", status='" + ((int) status) + '\''
                + (", infoId='" + infoId + '\'') + '}';
    }

}
