/*
 * Exposes VCardUtils.convertType as a static helper and returns its short result unchanged, unless
 * PatchProxy redirects the call.
 */
package com.sankuai.xm.ui.chatbridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.vcard.VCardUtils;

public class ChatBridgeUtils {
    public static ChangeQuickRedirect redirect;

    public static short convertShort(short type) {
        if (PatchProxy.isSupport(new Object[]{new Short(type)}, null, redirect, true, "286cf9abff408ea2d19a4dab98e7cf22", 6917529027641081856L)) {
            return ((Short) PatchProxy.accessDispatch(new Object[]{new Short(type)}, null, redirect, true, "286cf9abff408ea2d19a4dab98e7cf22")).shortValue();
        }
        return VCardUtils.convertType(type);
    }
}
