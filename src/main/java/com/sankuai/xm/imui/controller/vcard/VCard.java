/*
 * Builds a VCard by creating a VCardInfo from the given id, type and channel, then copying it into
 * a new VCard.
 */
package com.sankuai.xm.imui.controller.vcard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.vcard.VCardInfo;

@Deprecated
public class VCard extends VCardInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static VCard create(long infoId, int type, short channel) {
        if (PatchProxy.isSupport(new Object[]{new Long(infoId), new Integer(type), new Short(channel)}, null, changeQuickRedirect, true, "2472e77074eb1e5f341004e08b9f427f", 6917529027641081856L)) {
            return (VCard) PatchProxy.accessDispatch(new Object[]{new Long(infoId), new Integer(type), new Short(channel)}, null, changeQuickRedirect, true, "2472e77074eb1e5f341004e08b9f427f");
        }
        VCardInfo info = VCardInfo.newInstance(infoId, type, channel);
        VCard vCard = new VCard();
        // The caller gets a VCard instance rather than the VCardInfo from newInstance; its
        // contents come from copyFrom.
        vCard.copyFrom(info);
        return vCard;
    }
}
